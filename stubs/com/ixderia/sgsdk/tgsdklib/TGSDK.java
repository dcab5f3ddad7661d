// Stand-in for the TGSDK ad SDK core (not served here): it loads the ad-source adapters bundled
// with the app (com.ixderia.sgsdk.adsdk) through TGSDKAD, hands them the preloads and shows, and
// the adapters call the app's listeners themselves.
package com.ixderia.sgsdk.tgsdklib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.AdNetworks;

public class TGSDK {
    private static final TGSDK instance = new TGSDK();
    private static final Map<String, String> config = new ConcurrentHashMap<>();
    private static ITGADListener adListener;
    public boolean debugEnv;
    /** The app's id from its manifest (TGSDK_APPID). */
    public String appID = "";

    public static TGSDK getInstance() {
        return instance;
    }

    public void runAtUIThread(Runnable runnable) {
        AdNetworks.answer(runnable);
    }

    public static void setDebugModel(boolean debugModel) {
        instance.debugEnv = debugModel;
    }

    public static void setSDKConfig(String key, String value) {
        config.put(key, value);
    }

    public static String getSDKConfig(String key) {
        return config.get(key);
    }

    public static void setUserGDPRConsentStatus(String status) {
        config.put("gdpr", status);
    }

    public static String getUserGDPRConsentStatus() {
        return config.get("gdpr");
    }

    public static void setIsAgeRestrictedUser(String restricted) {
        config.put("age_restricted", restricted);
    }

    public static String getIsAgeRestrictedUser() {
        return config.get("age_restricted");
    }

    public static void initialize(Activity activity, final TGSDKServiceResultCallBack callBack) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            instance.appID = String.valueOf(info.metaData.get("TGSDK_APPID"));
        } catch (Exception e) {
            TGSDKUtil.warning("no TGSDK_APPID");
        }
        final boolean ok = !TGSDKAD.getInstance().sources().isEmpty();
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSuccess(null, new HashMap<String, String>());
                } else {
                    callBack.onFailure(null, "no ad source");
                }
            }
        });
    }

    /** Each source loads its award video, interstitial video and interstitial. */
    public static void preloadAd(Activity activity, ITGPreloadListener listener) {
        for (ITGSDKAD source : TGSDKAD.getInstance().sources()) {
            for (TGAdType type : new TGAdType[]{TGAdType.TGAdType3rdAward, TGAdType.TGAdType3rdVideo, TGAdType.TGAdType3rdCP}) {
                source.preload(activity, TGSDKAD.getInstance(), new TGSDKADConfig(type, ""), listener);
            }
        }
    }

    public static void setADMonitorListener(ITGADMonitorListener listener) {
        for (ITGSDKAD source : TGSDKAD.getInstance().sources()) {
            source.setADMonitorListener(listener);
        }
    }

    public static void setADListener(ITGADListener listener) {
        adListener = listener;
        for (ITGSDKAD source : TGSDKAD.getInstance().sources()) {
            source.setADListener(listener);
        }
    }

    public static boolean couldShowAd(String placementId) {
        return TGSDKAD.getInstance().couldShow(placementId, null);
    }

    public static boolean couldShowAd(String placementId, String dsp) {
        return TGSDKAD.getInstance().couldShow(placementId, dsp);
    }

    public static void showAd(Activity activity, String placementId) {
        showAd(activity, placementId, null);
    }

    public static void showAd(Activity activity, String placementId, String dsp) {
        if (!TGSDKAD.getInstance().show(activity, placementId, dsp) && adListener != null) {
            adListener.onShowFailed(placementId, dsp, "not ready");
        }
    }
}
