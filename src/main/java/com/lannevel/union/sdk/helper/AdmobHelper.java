/*
 * Connects the mediation layer to Google Mobile Ads for rewarded video and native feed ads.
 * initSdk must run first, because fetchRewardAd refuses every request until the initialization
 * callback has set sInit. A successful fetchRewardAd keeps one current RewardedAd in rewardedAd1
 * and its wrapper in callbacks, and showRewardVideoAd later shows that stored ad and routes its
 * events to the wrapper's interaction listener. fetchFeedAd builds an AdLoader whose loaded ads
 * are gathered in mNativeAds and handed to the listener as UnionFeedAd wrappers. Each stage is
 * reported to UnionAdTracker under the source code "gg", and failed reward loads can go to a
 * BackupListener instead of the caller.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionFeedAdImpl;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.ManifestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdmobHelper {
    /**
     * Set only from the initialization-complete callback, so it stays false while
     * MobileAds.initialize is still running, and fetchRewardAd rejects requests during that time.
     */
    private static boolean sInit = false;
    /**
     * The most recently requested rewarded ad; each fetchRewardAd call replaces it, and
     * showRewardVideoAd shows only this instance.
     */
    private static RewardedAd rewardedAd1 = null;
    /**
     * Maps each requested RewardedAd to the wrapper handed to the caller, so show-time callbacks
     * can reach the interaction listener the caller sets on that wrapper after loading.
     */
    private static HashMap<RewardedAd, UnionRewardVideoAd> callbacks = new HashMap<RewardedAd, UnionRewardVideoAd>(4);

    public static void initSdk(final Context context, boolean isTestMode) {
        // Without the application id meta-data in the manifest the SDK is never initialized, and
        // later reward requests fail with the not-initialized tracker code.
        String appId = ManifestUtils.getMetadata(context, "com.google.android.gms.ads.APPLICATION_ID");
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // sInit turns true only once initialization completes, so this check stops only calls made
        // after a completed initialization.
        if (sInit) {
            return;
        }
        final OnInitializationCompleteListener listener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("UAD_LOG", "Admob onInitializationComplete ");
                sInit = true;
            }
        };
        // MobileAds.initialize is always issued on the main thread; from a worker thread the call
        // is posted to the main looper, so nothing has been initialized yet when this method
        // returns.
        boolean mainthread = Looper.myLooper() == Looper.getMainLooper();
        if (mainthread) {
            MobileAds.initialize(context, listener);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MobileAds.initialize(context, listener);
                }
            });
        }


    }


    public static boolean couldShow(String tag, String source) {
        return false;
    }


    /**
     * Starts an asynchronous load and returns the RewardedAd at once; the result arrives later
     * through listener.onLoad or onError, or through backupListener on failure. On a null slot or
     * before init, the listener always gets 60001, while the tracker gets 60006 whenever init has
     * not completed and 60001 only for a null slot after init, with slot id 0 when the slot is
     * null.
     */
    public static RewardedAd fetchRewardAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final BackupListener backupListener, final String tag, final String payload) {
        if (adSlot == null || !sInit) {
            if (listener != null) {
                listener.onError(60001, "请求Admob激励视频广告错误");
            }
            UnionAdTracker.error(adSlot == null ? 0 : adSlot.getSlotId(), "gg", sInit ? 60001 : 60006, "", payload);
            Log.e("UAD_LOG", "请求Admob激励视频广告错误 60001");
            return null;
        }
        // payload is carried into the tracker calls and into AdInfo, so each event of this request
        // can be matched to it.
        UnionAdTracker.realSlot(adSlot, "gg", payload);
        rewardedAd1 = new RewardedAd(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId());
        final AdInfo adInfo = new AdInfo(adSlot.getSlotId(), adSlot.getUnitId());
        adInfo.setOrigin(tag);
        adInfo.setAppId(adSlot.getAppId());
        adInfo.setSource("gg");
        adInfo.isForce = adSlot.isForce();
        adInfo.payload = payload;
        Log.d("UAD_LOG", "fetchRewardAd " + adInfo);
        final UnionRewardVideoAd unionRewardVideoAd = new UnionRewardAdImpl(adInfo, "gg");
        // The wrapper is stored against the new RewardedAd before loading starts, so
        // showRewardVideoAd can find it through callbacks.
        callbacks.put(rewardedAd1, unionRewardVideoAd);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // A successful load is recorded as both a fill and a show event before the caller
                // is notified.
                UnionAdTracker.fill(adInfo);
                UnionAdTracker.show(adInfo);
                Log.d("UAD_LOG", "Admob Ad successfully loaded. ");
                if (listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.d("UAD_LOG", "Admob Ad failed to load. " + errorCode);
                UnionAdTracker.error(adSlot.getSlotId(), "gg", 60007, String.valueOf(errorCode), payload);
                // The backup path comes first: while backupListener exists and has not yet
                // reported an error, the failure goes to it and the caller's listener is not told.
                // Otherwise the listener gets 60008 for ERROR_CODE_NO_FILL and 60007 for any other
                // SDK code, e.g. an internal error becomes 60007.
                if (backupListener != null && !backupListener.isCallError()) {
                    backupListener.onBackupList("gg", adInfo);
                } else if (listener != null) {
                    int requestErrorCode = 60007;
                    if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                        requestErrorCode = 60008;
                    }
                    listener.onError(requestErrorCode, "请求Admob激励视频广告失败 " + errorCode);
                }
            }
        };
        rewardedAd1.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd1;
    }


    /**
     * Start of the current rewarded display, set when the ad opens and subtracted on close to give
     * the exposure duration in milliseconds.
     */
    private static long exposureTime;

    /**
     * Shows only the ad held in rewardedAd1, whatever info is passed; info is used just for
     * tracking. If that ad is missing or not yet loaded, the call only logs and no listener is
     * notified.
     */
    public static void showRewardVideoAd(Activity activity, final AdInfo info) {
        Log.d("UAD_LOG", "admob showRewardVideoAd " + info);
        if (rewardedAd1 != null && rewardedAd1.isLoaded()) {
            // The interaction listener is read from the wrapper at each event rather than here, so
            // one set by the caller after onLoad is still reached.
            final UnionRewardVideoAd unionRewardVideoAd = callbacks.get(rewardedAd1);

            final RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    exposureTime = System.currentTimeMillis();
                    UnionAdTracker.impress(info);
                    Log.d("UAD_LOG", "admob onRewardedAdOpened.");
                    if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                        unionRewardVideoAd.getAdInteractionListener().onAdShow();
                    }

                }

                @Override
                public void onRewardedAdClosed() {
                    // Completion and close are both tracked at close time, followed by the time
                    // elapsed since onRewardedAdOpened.
                    UnionAdTracker.complete(info);
                    UnionAdTracker.close(info);
                    UnionAdTracker.exposure(info, System.currentTimeMillis() - exposureTime);
                    Log.d("UAD_LOG", "admob onRewardedAdClosed.");
                    if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                        unionRewardVideoAd.getAdInteractionListener().onAdClose();
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    UnionAdTracker.reward(info);
                    Log.d("UAD_LOG", "admob onUserEarnedReward.");
                    if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                        // The reward is reported as verified with amount 0 and name "0" whatever
                        // the RewardItem holds, and is followed by onVideoComplete.
                        unionRewardVideoAd.getAdInteractionListener().onRewardVerify(true, 0, "0");
                        unionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                    }
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // info may be null here, so the slot id falls back to 0 and the payload to an
                    // empty string.
                    UnionAdTracker.error(info != null ? info.getSlotId() : 0L, "gg", 60009, String.valueOf(errorCode), info != null ? info.payload : "");
                    Log.d("UAD_LOG", "admob onRewardedAdFailedToShow.");
                    if (unionRewardVideoAd != null && unionRewardVideoAd.getAdInteractionListener() != null) {
                        unionRewardVideoAd.getAdInteractionListener().onVideoError();
                    }
                }
            };
            rewardedAd1.show(activity, adCallback);
        } else {
            Log.d("UAD_LOG", "The rewarded ad wasn't loaded yet.");
        }
    }


    /**
     * Builds a separate RewardedAd for info's unit id and starts loading it; load results are only
     * logged.
     */
    private static RewardedAd createAndLoadRewardedAd(Activity activity, final AdInfo info) {
        UnionRewardVideoAd unionRewardVideoAd = new UnionRewardAdImpl(info, "gg");
        callbacks.put(rewardedAd1, unionRewardVideoAd);
        RewardedAd rewardedAd = new RewardedAd(activity, info.getUnitId());
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.d("UAD_LOG", "admob createAndLoadRewardedAd.");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.d("UAD_LOG", "admob createAndLoadRewardedAd FAIL. " + errorCode);
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }


    /**
     * Native ads collect here while a feed load is running and are cleared once they have been
     * delivered, so each delivery includes only the ads from its own load.
     */
    private static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Static so the loaded-ad callback can ask whether loading has finished; that callback reads
     * whichever loader the latest fetchFeedAd call built.
     */
    private static AdLoader adLoader;

    /**
     * Loads native ads for adSlot and delivers them in one listener.onLoad call as UnionFeedAd
     * wrappers. A null slot gets 60001 at once; a load failure gets -1 on the listener and 60008
     * in the tracker. Unlike fetchRewardAd, backupListener is not consulted on either path.
     */
    public static void fetchFeedAd(final UnionAdSlot adSlot, final List<UnionFeedAd> unionFeedAdList, final UnionFeedAd.UnionFeedAdListener listener, final BackupListener backupListener, final String tag) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求Admob信息流广告错误");
            }
            UnionAdTracker.error(0L, "gg", 60001, "");
            Log.e("UAD_LOG", "请求Admob信息流广告错误 60001");
            return;
        }
        // adCount is only logged; the request below goes through loadAd, which asks the SDK for a
        // single ad.
        Log.d("UAD_LOG", adSlot + " 请求Admob信息流广告 adCount = " + adSlot.getAdCount());
        UnionAdTracker.realSlot(adSlot, "gg");
        adLoader = new AdLoader.Builder(AdTool.getAdTool().getContext(), adSlot.getUnitId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        mNativeAds.add(unifiedNativeAd);
                        // Deliver the collected ads once the loader has finished
                        if (!adLoader.isLoading()) {
                            List<UnionFeedAd> ads = new ArrayList<>();
                            for (int i = 0; i < mNativeAds.size(); i++) {
                                UnifiedNativeAd ad = mNativeAds.get(i);
                                // Each AdInfo is parsed from the native ad itself and then given
                                // the slot's display settings, so every delivered ad carries the
                                // same template and express view size.
                                final AdInfo info = AdInfo.parse(adSlot.getSlotId(), adSlot.getUnitId(), ad);
                                info.setOrigin(tag);
                                info.setAppInfo(adSlot.getAppInfo());
                                info.setWebInfo(adSlot.getWebInfo());
                                info.setTemplate(adSlot.getTemplate());
                                info.setExpressViewWidth(adSlot.getExpressViewWidth());
                                info.setExpressViewHeight(adSlot.getExpressViewHeight());
                                final UnionFeedAd unionFeedAd = new UnionFeedAdImpl(ad, info);
                                // Wrappers are collected only when there is a listener to take
                                // them, yet every ad is still tracked as a fill.
                                if (listener != null) {
                                    ads.add(unionFeedAd);
                                }
                                UnionAdTracker.fill(info);
                                Log.d("UAD_LOG", "请求Admob信息流自渲染广告成功 " + unionFeedAd.toString());
                                // getAdChoicesInfo() may be null, in which case an empty text is logged.
                                Log.d("UAD_LOG", ad.getHeadline() + " " + (ad.getAdChoicesInfo() != null ? ad.getAdChoicesInfo().getText() : "") + "请求Admob信息流自渲染广告成功 " + ad.getBody());
                            }
                            mNativeAds.clear();
                            if (listener != null) {
                                listener.onLoad(ads);
                            }
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    // These overrides only defer to the base AdListener, so clicks and impressions
                    // of native ads are not tracked here.
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (listener != null) {
                            listener.onError(-1, "请求Admob信息流广告无返回数据 " + errorCode);
                        }
                        UnionAdTracker.error(adSlot.getSlotId(), "gg", 60008, String.valueOf(errorCode));
                        Log.e("UAD_LOG", "请求Admob信息流广告无返回数据 " + errorCode);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();
        // Results arrive through the two listeners above, not through this call.
        adLoader.loadAd(new AdRequest.Builder().build());

    }


}
