/*
 * Connects TGSDK to the union ad layer for rewarded video. initSdk initializes the SDK once on a
 * background thread, and its preload listener stores the most recent rewarded dsp in a static
 * field. fetchRewardAd needs that initialization, saves its listeners in static fields, installs
 * global monitor and ad listeners on TGSDK, and hands out a UnionRewardAdImpl when an ad can be
 * shown. showRewardVideoAd tries real-time-bidding dsp sources first and then the plain placement,
 * and falls back to the backup listener saved by the last fetch. Because the TGSDK listeners and
 * static fields are replaced on each fetch, only the latest fetch receives events.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.ManifestUtils;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class YomobHelper {

    public static final String KEY_LIQUID_UUID = "LiquidRewardedVideoAdUuid";

    public static final String KEY_LIQUID_PAYLOAD = "LiquidRewardedVideoAdPayload";
    /**
     * Saved on each successful fetch entry; showRewardVideoAd uses the saved backup listener when
     * nothing can be shown.
     */
    private static UnionRewardVideoAd.UnionRewardVideoAdListener mListener;
    private static BackupListener mBackupListener;
    private static long exposureTime;
    /**
     * Set at the end of the init thread, once initialize and preload have been issued rather than
     * once they succeed. A fetch that runs before then takes the error branch.
     */
    private static boolean sInit;

    /**
     * The last rewarded dsp reported by preload. A fetch copies it into its AdInfo and then clears
     * it, so each reported value is attached to at most one fetch.
     */
    private static String dsp = "";
    private static String mBackupInfo, mPayload;
    /**
     * Filled by the monitor's fetch-failed callback, appended to failure messages and trackers,
     * then cleared after a failed fetch.
     */
    private static String errorMessage = "";

    /**
     * The app id is read from the manifest metadata key TGSDK_APPID, and nothing happens when it
     * is empty.
     */
    public static void initSdk(final Activity activity, final boolean debugMode) {
        String appId = ManifestUtils.getMetadata(activity, "TGSDK_APPID");
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The init work is guarded only by sInit, so two overlapping calls could both pass
                // this check before the flag is set.
                if (!sInit) {
                    TGSDK.setDebugModel(debugMode);
                    Log.i("TGSDK", "debugMode " + debugMode);
                    TGSDK.setSDKConfig("disableCheckPermissions", "yes");

                    TGSDK.initialize(activity,new TGSDKServiceResultCallBack(){
                        @Override
                        public void onFailure(Object result, String retMsg) {
                            UnionAdTracker.init("ymb", 0, retMsg);
                            Log.e("UAD_LOG", "Yomob广告SDK初始化失败");
                        }

                        @Override
                        public void onSuccess(Object result, Map<String, String> resultDataMap) {
                            UnionAdTracker.init("ymb", 1, "");
                            Log.d("UAD_LOG", "Yomob广告SDK初始化成功");
                        }

                    });
                    // Consent and age flags are always set to the same fixed answers after
                    // initialize is called.
                    TGSDK.setUserGDPRConsentStatus("yes");
                    TGSDK.setIsAgeRestrictedUser("no");
                    TGSDK.preloadAd(activity, new ITGPreloadListener() {
                        @Override
                        public void onPreloadSuccess(String placementId) {
                            Log.d("UAD_LOG", "Yomob配置拉取成功, 场景ID: " + placementId);
                        }

                        @Override
                        public void onPreloadFailed(String placementId, String errorMsg) {
                            Log.d("UAD_LOG", "Yomob配置拉取失败, " + placementId + " : " + errorMsg);
                        }

                        @Override
                        public void onAwardVideoLoaded(String dsp) {
                            Log.d("UAD_LOG", "Yomobon AwardVideoLoaded, " + dsp);
                            YomobHelper.dsp = dsp;
                        }

                        @Override
                        public void onInterstitialLoaded(String dsp) {
                            Log.d("UAD_LOG", "Yomobon onInterstitialLoaded, " + dsp);
                        }

                        @Override
                        public void onInterstitialVideoLoaded(String dsp) {
                            Log.d("UAD_LOG", "Yomobon onInterstitialVideoLoaded, " + dsp);
                        }
                    });
                    sInit = true;
                }
            }
        }).start();
    }

    /**
     * 激励视频广告拉取
     *
     * @param adSlot
     * @param source
     * @param listener
     */
    public static void fetchRewardAd(final UnionAdSlot adSlot, final String source, final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                     final BackupListener backupListener, final String origin, final String payload) {
        // Both a non-null slot and completed initialization are required; anything else goes to
        // the error branch at the end.
        if(adSlot != null && sInit) {

            mListener = listener;
            mBackupListener = backupListener;
            mBackupInfo = origin;
            mPayload = payload;

            //推广位映射
            UnionAdTracker.realSlot(adSlot, "ymb",payload);

            // The monitor listener is installed globally, so later failure reports are tied to
            // this fetch's slot and payload.
            TGSDK.setADMonitorListener(new ITGADMonitorListener() {
                @Override
                public void onADFetchFailed(String placementId, String errorString) {
                    errorMessage = placementId + ":" + errorString;
                    Log.d("UAD_LOG", "请求Yomob激励视频广告失败_ " + errorMessage);
                    UnionAdTracker.error(adSlot.getSlotId(), "ymb", 60007,errorMessage,payload);
                }

                @Override
                public void onADAward(boolean isSuccess, String placementId) {
                }

                @Override
                public void onADComplete(String s, String s1) {
                }

                @Override
                public void onADSkip(String placementId) {

                }
            });

            final AdInfo adInfo = new AdInfo(adSlot.getSlotId(),adSlot.getUnitId());
            adInfo.setOrigin(origin);
            adInfo.setAppId(adSlot.getAppId());
            adInfo.setSource("ymb");
            adInfo.setDsp(dsp);
            adInfo.isForce = adSlot.isForce();
            adInfo.payload = payload;
            dsp = "";

            Log.d("UAD_LOG", "UnitId=" + adSlot.getUnitId());

            // For source ymb, availability of the default placement is checked; for any other
            // source, the named source is checked. For example, source "abc" calls
            // couldShowAd(unitId, "abc").
            boolean flag = "ymb".equalsIgnoreCase(source)&&TGSDK.couldShowAd(adSlot.getUnitId())||
                    !"ymb".equalsIgnoreCase(source)&&TGSDK.couldShowAd(adSlot.getUnitId(), source);

            if(flag) {
                final UnionRewardVideoAd unionRewardVideoAd = new UnionRewardAdImpl(adInfo, source);
                // The global ad listener is bound to this fetch's ad object. The interaction
                // listener is read at each callback, so a listener attached after onLoad still
                // receives events.
                TGSDK.setADListener(new ITGADListener() {
                    @Override
                    public void onShowSuccess(String placementId, String dsp) {

                        Log.i("UAD_LOG", placementId + " onShowSuccess " + dsp);

                        // Shared with every other show; onADClose subtracts it to get the exposure
                        // time.
                        exposureTime = System.currentTimeMillis();

                        if (unionRewardVideoAd.getAdInteractionListener() != null) {
                            unionRewardVideoAd.getAdInteractionListener().onAdShow();
                        }
                        adInfo.setDsp(dsp);
                        UnionAdTracker.impress(adInfo);
                    }

                    @Override
                    public void onShowFailed(String placementId, String dsp, String errorStr) {
                        Log.i("UAD_LOG", placementId + " onShowFailed " + dsp);

                        if (unionRewardVideoAd.getAdInteractionListener() != null) {
                            unionRewardVideoAd.getAdInteractionListener().onVideoError();
                        }
                    }

                    @Override
                    public void onADClick(String placementId, String dsp) {
                        Log.i("UAD_LOG", placementId + " onADClick " + dsp);
                        if (unionRewardVideoAd.getAdInteractionListener() != null) {
                            unionRewardVideoAd.getAdInteractionListener().onAdVideoBarClick();
                        }

                        UnionAdTracker.click(adInfo);

                    }

                    @Override
                    public void onADClose(String placementId, String dsp, boolean b) {
                        Log.i("UAD_LOG", placementId + " onADClose " + dsp);
                        if (unionRewardVideoAd.getAdInteractionListener() != null) {
                            // Close reports the reward according to the SDK's close flag.
                            unionRewardVideoAd.getAdInteractionListener().onRewardVerify(b, 0, "");
                            // Completion and reward tracking follow the same close flag, so a
                            // close with false reports only close and exposure.
                            if (b) {
                                unionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                            }
                            unionRewardVideoAd.getAdInteractionListener().onAdClose();
                        }

                        if (b) {
                            UnionAdTracker.reward(adInfo);
                            UnionAdTracker.complete(adInfo);
                        }
                        UnionAdTracker.close(adInfo);
                        UnionAdTracker .exposure(adInfo,System.currentTimeMillis()-exposureTime);

                    }
                });

                if(listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                }

                Log.d("UAD_LOG", "请求" + source + "激励视频广告成功 dsp = " + adInfo.getDsp());
                // The return skips the failure tracking below, which runs for both the backup path
                // and the error path.
                return;

            } else if(backupListener != null && !backupListener.isCallError()){
                backupListener.onBackupList(source, adInfo);
            } else if(listener != null) {
                listener.onError(60007, "请求" + source + "激励视频广告失败 " + errorMessage);

            }

            // The error is tracked even when the backup listener takes over the request.
            UnionAdTracker.error(adSlot.getSlotId(), source, 60007, "could_show" + errorMessage);

            Log.d("UAD_LOG", "请求" + source + "激励视频广告失败 could_show " + errorMessage);

            errorMessage = "";
        } else {
            if(listener != null) {
                listener.onError(60001, "请求Yomob激励视频广告错误");
            }

            // The tracked code is 60006 when the SDK is not initialized, and 60001 otherwise, for
            // example when the slot is null.
            UnionAdTracker.error(adSlot == null ? 0:adSlot.getSlotId(), "ymb", (!sInit ? 60006:60001), "",payload);

            Log.e("UAD_LOG", "请求Yomob激励视频广告错误 " + 60001);
        }
    }

    /**
     * Passes ymb as the placement and name as the source to couldShowAd.
     */
    public static boolean couldShow(String name, String ymb) {
        return TGSDK.couldShowAd(ymb,name);
    }
    /**
     * 广告播放展示
     *
     * @param activity
     */
    public static void showRewardVideoAd(Activity activity, String source, AdInfo adInfo) {

        // Returns silently when either the activity or adInfo is null.
        if(activity == null || adInfo == null) return;

        List<String> rtbs = AdTool.getAdTool().getAdxManager().getRtb(source);
        Log.i("UAD_LOG", adInfo.getDsp() + " rtb " + (rtbs == null ?"null" :Arrays.toString(rtbs.toArray())));
        // Each rtb source is tried in order and tracked with its result, and the first one
        // available is shown. For example, with [a, b] where only b is ready, the tracker records
        // a false and b true, and b is shown.
        if("ymb".equals(source) && rtbs != null && rtbs.size() > 0) {
            for (String dspSource : rtbs) {
                boolean couldShowAd = TGSDK.couldShowAd(adInfo.getUnitId(), dspSource);
                UnionAdTracker.rtb(adInfo, dspSource, couldShowAd);
                if (couldShowAd) {
                    adInfo.setDsp(dspSource);
                    UnionAdTracker.fill(adInfo);
                    UnionAdTracker.show(adInfo);

                    Log.d("UAD_LOG", source + " dspSource " + dspSource + "  adInfo.getUnitId()=" + adInfo.getUnitId());
                    TGSDK.showAd(activity, adInfo.getUnitId(), dspSource);
                    UnionAdTracker.dsp(adInfo);

                    return;
                }
            }
        }

        // Without an rtb match, source ymb tries the default placement and any other source tries
        // its named source.
        if("ymb".equals(source) && TGSDK.couldShowAd(adInfo.getUnitId())) {
            Log.d("UAD_LOG", "TGSDK.couldShowAd true " + source + "  adInfo.getUnitId()=" + adInfo.getUnitId());
            UnionAdTracker.fill(adInfo);
            UnionAdTracker.show(adInfo);
            TGSDK.showAd(activity, adInfo.getUnitId());
        } else if (TGSDK.couldShowAd(adInfo.getUnitId(), source)) {
            Log.d("UAD_LOG", "TGSDK.couldShowAd true " + source + "  adInfo.getUnitId()=" + adInfo.getUnitId());
            UnionAdTracker.fill(adInfo);
            UnionAdTracker.show(adInfo);
            TGSDK.showAd(activity, adInfo.getUnitId(), source);
        } else {
            // Falls back through the backup listener from the most recent fetch; no listener error
            // is raised here.
            if(mBackupListener != null && !mBackupListener.isCallError()){
                mBackupListener.onBackupList(source, adInfo);
            }
            Log.d("UAD_LOG", "TGSDK.couldShowAd false " + source);
        }
    }
}
