// Stand-in for the TGSDK ad SDK core (not served here). No ad work: a preload makes the placement's award video ready (or fails when the test marks
// "tgsdk" as failing); a show answers shown, awarded, completed and closed.
package com.ixderia.sgsdk.tgsdklib;

import android.app.Activity;

import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.AdNetworks;

public class TGSDK {
    private static final String DSP = "standin";
    private static final Set<String> ready = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> config = new ConcurrentHashMap<>();
    private static ITGADListener adListener;
    private static ITGADMonitorListener monitorListener;
    private static boolean debug;

    public static void setDebugModel(boolean debugModel) {
        debug = debugModel;
    }

    public static void setSDKConfig(String key, String value) {
        config.put(key, value);
    }

    public static void setUserGDPRConsentStatus(String status) {
        config.put("gdpr", status);
    }

    public static void setIsAgeRestrictedUser(String restricted) {
        config.put("age_restricted", restricted);
    }

    public static void initialize(Activity activity, final TGSDKServiceResultCallBack callBack) {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(null, new HashMap<String, String>());
            }
        });
    }

    public static void preloadAd(Activity activity, final ITGPreloadListener listener) {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("tgsdk")) {
                    listener.onPreloadFailed("", "no fill");
                    return;
                }
                ready.add(DSP);
                listener.onPreloadSuccess("");
                listener.onAwardVideoLoaded(DSP);
            }
        });
    }

    public static void setADMonitorListener(ITGADMonitorListener listener) {
        monitorListener = listener;
    }

    public static void setADListener(ITGADListener listener) {
        adListener = listener;
    }

    public static boolean couldShowAd(String placementId) {
        return !ready.isEmpty();
    }

    public static boolean couldShowAd(String placementId, String dsp) {
        return !ready.isEmpty();
    }

    public static void showAd(Activity activity, String placementId) {
        showAd(activity, placementId, DSP);
    }

    public static void showAd(Activity activity, final String placementId, final String dsp) {
        if (ready.isEmpty()) {
            if (adListener != null) {
                adListener.onShowFailed(placementId, dsp, "not ready");
            }
            return;
        }
        ready.clear();
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onShowSuccess(placementId, dsp);
                }
                if (monitorListener != null) {
                    monitorListener.onADAward(true, placementId);
                    monitorListener.onADComplete(placementId, dsp);
                }
                if (adListener != null) {
                    adListener.onADClose(placementId, dsp, true);
                }
            }
        });
    }
}
