/*
 * Connects the Vungle SDK to the union ad layer for rewarded video. initSdk starts the SDK once,
 * on the main thread. fetchRewardAd loads a placement and reports the outcome to the load
 * listener, the backup listener and the tracker. showRewardVideoAd plays a loaded placement and
 * forwards its playback events. A fetch must succeed before a show, because showRewardVideoAd
 * reads the placement id that onAdLoad stores in the AdInfo. The static exposureTime is shared by
 * every play, so overlapping plays overwrite each other's start time.
 */
package com.lannevel.union.sdk.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.union.sdk.AdManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleSettings;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.List;

public class VungleHelper {

    private static final String TAG = "UAD_LOG" + VungleHelper.class.getSimpleName();
    /**
     * Set when a play starts and read when it ends to compute the exposure duration passed to the
     * tracker.
     */
    private static long exposureTime;

    /**
     * Does nothing when the app id is empty or the SDK is already initialized; the callbacks only
     * log the outcome.
     */
    public static void initSdk(final Context context, String AppID, boolean debugMode) {
        if (TextUtils.isEmpty(AppID)) {
            return;
        }
        if (!Vungle.isInitialized()) {
            final InitCallback initCallback = new InitCallback() {
                @Override
                public void onSuccess() {
                    Log.d("UAD_LOG", "Vungle.init onSuccess! ");
                }

                @Override
                public void onError(VungleException throwable) {
                    Log.d("UAD_LOG", "Vungle.init onError! " + throwable.getLocalizedMessage());
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                    Log.d("UAD_LOG", "Vungle.init onAutoCacheAdAvailable! " + placementId);
                }
            };
            // Every init is given settings that opt out of the Android ID.
            final VungleSettings vungleSettings = new VungleSettings.Builder().setAndroidIdOptOut(true).build();
            // Vungle.init is always issued on the main looper; from any other thread it is posted
            // there, so this method returns before init actually runs.
            boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
            if (mainThread) {
                Vungle.init(AppID, context, initCallback, vungleSettings);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Vungle.init(AppID, context, initCallback, vungleSettings);
                    }
                });
            }

        }
    }

    /**
     * Builds an AdInfo from the slot and starts a load. A load that is too slow can be handed to
     * the backup listener's timer. When isBuff is true, a load that completes after the timeout is
     * still delivered, and the show event is not tracked.
     */
    public static void fetchRewardAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                     final BackupListener backupListener, String origin, final String payload, final boolean isBuff) {
        // A null slot is reported to the listener with code 60001 and tracked as an error. The
        // tracked code is 60006 when the SDK is not initialized.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求vungle激励视频广告错误");
            }

            UnionAdTracker.error((adSlot == null ? 0 : adSlot.getSlotId()), "vg", (!Vungle.isInitialized() ? 60006 : 60001), "",payload);

            Log.e("UAD_LOG", "请求vungle激励视频广告错误 " + 60001);
            return;
        }

        //推广位映射
        UnionAdTracker.realSlot(adSlot, "vg",payload);


        // The AdInfo is filled before the readiness check, so that the backup listener receives a
        // complete record when it falls back.
        final AdInfo adInfo = new AdInfo(adSlot.getSlotId(), adSlot.getUnitId());
        adInfo.setOrigin(origin);
        adInfo.setAppId(adSlot.getAppId());
        adInfo.setSource("vg");
        adInfo.isForce = adSlot.isForce();
        adInfo.payload = payload;
        adInfo.setCpm(adSlot.getCpm());
        adInfo.setWf_switch(adSlot.getWf_switch());
        adInfo.setWf_sort(adSlot.getWf_sort());
        adInfo.setValid_time(adSlot.getValid_time());

        // With no SDK or no unit id, the request passes to the backup listener if it has not
        // already errored; otherwise the listener gets code 60007.
        if (!Vungle.isInitialized() || TextUtils.isEmpty(adSlot.getUnitId())) {

            if (backupListener != null && !backupListener.isCallError()) {
                //进行降级
                backupListener.onBackupList("vg", adInfo);
            } else if (listener != null) {
                listener.onError(60007, "Vungle.init onError");
            }
            return;
        }
        final UnionRewardVideoAd unionRewardVideoAd = new UnionRewardAdImpl(adInfo, "vg");
        Log.d("UAD_LOG", "Vungle loadAd placementReferenceId=" + adSlot.getUnitId());
        // A one-element array lets the load callbacks and the timeout callback share a mutable
        // flag for this single request.
        final boolean[] timedOut = new boolean[1];
        Vungle.loadAd(adSlot.getUnitId(), new LoadAdCallback() {
            @Override
            public void onAdLoad(String s) {

                // A load that arrives after the timeout is dropped, unless this is a buff request.
                if (timedOut[0] && !isBuff) {
                    return;
                }
                // Clears this request's timeout flag.
                timedOut[0] = false;
                // Tells the backup listener that this source has answered.
                if (backupListener != null) backupListener.setCallback(true);
                // The placement id stored here is the one that showRewardVideoAd later checks and
                // plays.
                unionRewardVideoAd.getAdInfo().setPlacementId(s);
                unionRewardVideoAd.setCreateTime(System.currentTimeMillis());

                Log.d("UAD_LOG", s + " vg successfully loaded. ");
                UnionAdTracker.fill(adInfo);

                if(!isBuff) UnionAdTracker.show(adInfo);

                if (listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                }
            }

            @Override
            public void onError(String s, VungleException e) {
                // After a timeout the error is swallowed, because the timeout handler already
                // reported it; this request's flag is reset.
                if(timedOut[0]) {
                    timedOut[0] = false;
                    return;
                }
                if (backupListener != null) backupListener.setCallback(true);
                Log.d("UAD_LOG", s + " Vungle Ad failed to load. " + e.getLocalizedMessage());
                UnionAdTracker.error(adInfo.getSlotId(), "vg", 60007, s + " vungle " + e.getLocalizedMessage());

                // A failure first goes to the backup chain and is recorded as a waterfall error;
                // the listener sees the error only when there is no usable backup listener.
                if (backupListener != null && !backupListener.isCallError()) {
                    //进行降级
                    UnionAdTracker.wfError(adSlot, "vg", 60007, e.getLocalizedMessage());
                    backupListener.onBackupList("vg", adInfo);
                } else if (listener != null) {
                    listener.onError(60007, "请求vungle激励视频广告失败 " + e.getLocalizedMessage());
                }
            }
        });

        // The timer starts after loadAd has been called. On timeout it only sets the flag and
        // tracks a waterfall error, and it never calls the listener itself.
        if (backupListener != null) {
            backupListener.startDownTime("vg", new BackupListener.CallTimeoutListener() {
                @Override
                public void timeout() {
                    timedOut[0] = true;
                    UnionAdTracker.wfError(adSlot, "vg", 60007, "Vungle timeout");

                }
            });
        }
    }

    /**
     * Plays the placement stored in adInfo if the SDK reports that it can be played; otherwise it
     * only tracks an error and the interaction listener is never called.
     */
    public static void showRewardVideoAd(final UnionRewardVideoAd.UnionRewardAdInteractionListener unionRewardAdInteractionListener, final AdInfo adInfo) {
        if (Vungle.canPlayAd(adInfo.getPlacementId())) {

            AdConfig config = new AdConfig();
            config.setMuted(false);
            config.setAdOrientation(0);


            Vungle.playAd(adInfo.getPlacementId(), config, new PlayAdCallback() {
                // Set by onAdRewarded and read in onAdEnd. If the rewarded callback has not
                // arrived before the end, the reward is reported as false.
                private boolean isReward;

                @Override
                public void onAdEnd(String s, boolean completed, boolean isCTAClicked) {
                    Log.i(TAG, s + " onAdEnd___ " + isCTAClicked + " " + completed);

                    if (unionRewardAdInteractionListener != null) {
                        // The listener gets reward, complete and close in that order whenever the
                        // ad ends, whatever the completed flag says.
                        unionRewardAdInteractionListener.onRewardVerify(isReward, 0, "0");
                        unionRewardAdInteractionListener.onVideoComplete();
                        unionRewardAdInteractionListener.onAdClose();
                    }

                    UnionAdTracker.reward(adInfo);
                    UnionAdTracker.complete(adInfo);
                    UnionAdTracker.close(adInfo);
                    // Duration is measured from onAdStart. For example, a start at 1000 ms and an
                    // end at 31000 ms reports 30000.
                    UnionAdTracker.exposure(adInfo, System.currentTimeMillis() - exposureTime);

                    // After each play ends, a reload of the same slot is requested through
                    // AdManager, with 0 as the first argument.
                    List<Long> mAdSlotIds = new ArrayList<Long>();
                    mAdSlotIds.add(adInfo.getSlotId());
                    AdManager.get().preLoadWfVideoAd(0, mAdSlotIds);
                }

                @Override
                public void onAdEnd(String s) {

                }

                @Override
                public void onAdStart(String s) {
                    exposureTime = System.currentTimeMillis();

                    if (unionRewardAdInteractionListener != null) {
                        unionRewardAdInteractionListener.onAdShow();
                    }

                    adInfo.setCache_time(adInfo.getCache_time());
                    UnionAdTracker.impress(adInfo);
                }

                @Override
                public void onAdLeftApplication(String s) {

                }

                @Override
                public void onAdViewed(String s) {

                }

                @Override
                public void onError(String s, VungleException e) {
                    Log.i(TAG, "playAd onError___ " + s + " " + e.toString());
                    if (unionRewardAdInteractionListener != null) {
                        unionRewardAdInteractionListener.onVideoError();
                    }

                    UnionAdTracker.error(adInfo.getSlotId(), "vg", 60007, e.getMessage(), "");

                }

                @Override
                public void onAdClick(String s) {
                    if (unionRewardAdInteractionListener != null) {
                        unionRewardAdInteractionListener.onAdVideoBarClick();
                    }

                    UnionAdTracker.click(adInfo);
                }

                @Override
                public void onAdRewarded(String s) {
                    isReward = true;
                }
            });
        } else {
            UnionAdTracker.error(adInfo == null ? 0 : adInfo.getSlotId(), "vg", 60007, "Vungle can not PlayAd", "");
        }
    }


}
