/*
 * Connects the mediation layer to the Audience Network SDK for rewarded video. initSdk initializes
 * the SDK on the main thread when an "fb" app id is configured. fetchRewardAd destroys any earlier
 * ad, stores a new wrapper in callbacks under the unit id and keeps the new RewardedVideoAd in a
 * static field whose single listener handles load, error, impression, reward and close events.
 * showRewardVideoAd finds the wrapper again through the current ad's placement id and shows the ad
 * only if it is loaded and still valid. Events are reported to UnionAdTracker under the source
 * code "fb".
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

import java.util.HashMap;

public class FacebookHelper {

    private final static String TAG = FacebookHelper.class.getSimpleName() + "UAD_LOG";
    /**
     * Only one rewarded ad exists at a time; each fetch destroys the previous one before creating
     * the next.
     */
    private static RewardedVideoAd rewardedVideoAd;
    /**
     * Wrappers keyed by unit id as text, read back in showRewardVideoAd through the current ad's
     * placement id.
     */
    private static HashMap<String, UnionRewardVideoAd> callbacks = new HashMap<String, UnionRewardVideoAd>(4);

    public static void initSdk(final Context context, boolean isTestMode) {
        // The configured id is only checked for presence and is not passed to the SDK.
        String appInfo = AdUnionTool.getAdTool().getAppId("fb");
        if (TextUtils.isEmpty(appInfo)) return;

        // Repeated calls after the SDK has been initialized return here.
        if (AudienceNetworkAds.isInitialized(context)) {
            return;
        }


        final AudienceNetworkAds.InitListener initListener = new AudienceNetworkAds.InitListener() {
            @Override
            public void onInitialized(AudienceNetworkAds.InitResult result) {
                Log.i("UAD_LOG", "AudienceNetworkAds onSdkInitialized " + result);
            }
        };

        // The debugger is switched on before initialization when isTestMode is true.
        if (isTestMode) {
            AdSettings.turnOnSDKDebugger(context);
        }

        // As in AdmobHelper, initialization runs directly on the main thread or is posted to its
        // looper.
        boolean mainthread = Looper.myLooper() == Looper.getMainLooper();
        if (mainthread) {
            AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(initListener)
                    .initialize();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AudienceNetworkAds.buildInitSettings(context)
                            .withInitListener(initListener)
                            .initialize();
                }
            });
        }

    }


    /**
     * Unlike the Admob path, a null slot only notifies the listener and records nothing in the
     * tracker, and no initialization check is made. tag serves as the payload, going to realSlot,
     * AdInfo.payload and error tracking.
     */
    public static void fetchRewardAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final BackupListener backupListener, final String tag) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求facebook激励视频广告错误");
            }
            return;
        }
        // Destroying the old ad first means a fetch made before an earlier ad was shown discards
        // that ad; only the newest can be shown.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        UnionAdTracker.realSlot(adSlot, "fb", tag);
        AdInfo adInfo = new AdInfo(adSlot.getSlotId(), adSlot.getUnitId());
        adInfo.setAppId(adSlot.getAppId());
        adInfo.setSource("fb");
        adInfo.payload = tag;
        adInfo.isForce = adSlot.isForce();
        Log.d("UAD_LOG", "fetchRewardAd " + adInfo);
        // This instance is placed in callbacks under the unit id; the load listener tells the caller
        // of the load or error, and the ad's listener of its show.
        final UnionRewardVideoAd unionRewardVideoAd = new UnionRewardAdImpl(adInfo, "fb");
        callbacks.put(adSlot.getUnitId() + "", unionRewardVideoAd);
        rewardedVideoAd = new RewardedVideoAd(AdTool.getAdTool().getContext(), adSlot.getUnitId());
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (backupListener != null) {
                    // setCallback(true) is called on the backup listener before the load is
                    // tracked as a fill and passed to the caller.
                    backupListener.setCallback(true);
                }
                UnionAdTracker.fill(adInfo);
                if (listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                UnionAdTracker.error(adInfo.getSlotId(), "fb", 60007, adError.getErrorCode() + " " + adError.getErrorMessage(), tag);
                // As in AdmobHelper, a backup listener that has not reported an error takes the
                // failure; otherwise the caller gets 60007 with the SDK message, with no separate
                // no-fill code.
                if (backupListener != null && !backupListener.isCallError()) {
                    backupListener.onBackupList("fb", adInfo);
                } else if (listener != null) {
                    listener.onError(60007, "请求facebook激励视频广告失败 " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                UnionAdTracker.click(adInfo);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The impression marks the start of exposure; onRewardedVideoClosed subtracts it
                // to get the duration in milliseconds.
                exposureTime = System.currentTimeMillis();
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onAdShow();
                }
                UnionAdTracker.impress(adInfo);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // The reward is reported when the video completes, as verified with amount 0 and
                // name "0", and reward and completion are tracked here rather than at close.
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onRewardVerify(true, 0, "0");
                    unionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                }
                UnionAdTracker.reward(adInfo);
                UnionAdTracker.complete(adInfo);
            }

            @Override
            public void onRewardedVideoClosed() {
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onAdClose();
                }
                UnionAdTracker.close(adInfo);
                UnionAdTracker.exposure(adInfo, System.currentTimeMillis() - exposureTime);
            }
        });
        rewardedVideoAd.loadAd();
    }


    /**
     * Shared only with this class's listener: set on impression, read on close.
     */
    private static long exposureTime;

    /**
     * info is not used; the ad shown is whichever rewardedVideoAd the last fetch created. If it is
     * missing, not loaded or invalidated, the wrapper's listener gets onVideoError and nothing is
     * shown. With no ad, placementId is null and the lookup key becomes the text "null".
     */
    public static void showRewardVideoAd(Activity activity, final AdInfo info) {
        String placementId = rewardedVideoAd != null ? rewardedVideoAd.getPlacementId() : null;
        final UnionRewardVideoAd unionRewardVideoAd = callbacks.get(placementId + "");
        Log.d("UAD_LOG", placementId + " showRewardVideoAd " + unionRewardVideoAd);
        if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
            if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                unionRewardVideoAd.getAdInteractionListener().onVideoError();
            }
            return;
        }
        // Check if ad is already expired or invalidated, and do not show ad if that is the case.
        if (rewardedVideoAd.isAdInvalidated()) {
            if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                unionRewardVideoAd.getAdInteractionListener().onVideoError();
            }
            return;
        }
        Log.d(TAG, "showRewardVideoAd " + rewardedVideoAd);
        rewardedVideoAd.show();
        return;
    }
}
