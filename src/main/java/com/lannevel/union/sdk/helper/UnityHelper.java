/*
 * Wraps the Unity Ads SDK for rewarded video: it starts the SDK, requests ads, routes SDK events
 * to the caller and shows loaded ads. fetchRewardAd builds an AdInfo from the slot and registers
 * one extended listener per placement and buff flag in the shared callback router. That listener
 * turns Unity events into caller callbacks, tracker reports and hand-offs to a BackupListener when
 * there is no fill or an error. When the placement is already ready, load is reported at once;
 * otherwise a timeout is started and UnityAds.load is called. The two static fields are shared by
 * every listener this class creates.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.backup.RewardVideoAdBackup;
import com.lannevel.union.sdk.listener.UionIUnityAdsExtendedListener;
import com.lannevel.union.sdk.listener.UionUnityInterstitialCallbackRouter;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class UnityHelper {
    /**
     * Set when any placement starts playing and read when a placement finishes, so the reported
     * exposure length is finish time minus the latest start. Overlapping plays would overwrite
     * each other's start.
     */
    private static long exposureTime;
    /**
     * Payload from the most recent fetchRewardAd call. The listeners read it when reporting
     * errors, so a later fetch changes the payload reported for an earlier request that fails
     * afterwards.
     */
    private static String mPayload;

    /**
     * Does nothing for an empty token or once the SDK reports itself initialized. Exceptions are
     * only logged, so callers learn of failure only when fetchRewardAd later finds the SDK
     * uninitialized.
     */
    public static void initSdk(Activity activity, String accessToken, boolean isDebug) {
        if (!TextUtils.isEmpty(accessToken) && !UnityAds.isInitialized()) {
            try {
                Log.d("UAD_LOG", "UnityAds initialize " + accessToken);

                UnityAds.initialize(activity, accessToken, isDebug, true);
                Log.d("UAD_LOG", "UnityAds开始初始化,大概需要2-3s");
            } catch (Exception ep) {
                Log.d("UAD_LOG", "UnityAds初始化失败：" + ep.getMessage());
            }

        }
    }


    /**
     * isBuff picks a separate listener slot for the same placement and changes how no-fill,
     * timeout, fill pricing and show tracking are handled. listener receives load or error, and
     * backupListener, when present, takes the request over on failure.
     */
    public static void fetchRewardAd(UnionAdSlot mAdUnionVideoSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, BackupListener backupListener, String origin, String payload, boolean isBuff) {
        if (mAdUnionVideoSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求UnityAds激励视频广告错误");
            }

             // Inside this branch the slot is always null, so slot id 0 is reported, with code
             // 60001 if the SDK is initialized and 60006 if not.
             UnionAdTracker.error(mAdUnionVideoSlot == null ? 0 : mAdUnionVideoSlot.getSlotId(), "ut", UnityAds.isInitialized() ? 60001 : 60006, "", payload);

            Log.e("UAD_LOG", "请求UnityAds激励视频广告错误 " + 60001);
            return;
        }
        // Stored before any early return below, so even a request that fails at once replaces the
        // payload that older listeners will report.
        mPayload = payload;
        UnionAdTracker.realSlot(mAdUnionVideoSlot, "ut",  payload);
        String placementId = mAdUnionVideoSlot.getUnitId();
        // This AdInfo is captured by the anonymous listener below and also wrapped by the
        // UnionRewardAdImpl objects given to the caller, so the fields set here are what trackers
        // and callbacks see.
        AdInfo adInfo = new AdInfo(mAdUnionVideoSlot.getSlotId(), placementId);
        adInfo.setOrigin(origin);
        adInfo.setAppId(mAdUnionVideoSlot.getAppId());
        adInfo.setSource("ut");
        adInfo.isForce = mAdUnionVideoSlot.isForce();
        adInfo.payload = payload;
        adInfo.setCpm(mAdUnionVideoSlot.getCpm());
        adInfo.setWf_switch(mAdUnionVideoSlot.getWf_switch());
        adInfo.setWf_sort(mAdUnionVideoSlot.getWf_sort());
        adInfo.setValid_time(mAdUnionVideoSlot.getValid_time());
        // Without an initialized SDK the request goes to the backup listener when one exists and
        // has not already errored; otherwise the caller gets error 60001. No SDK listener is
        // registered in either case.
        if (!UnityAds.isInitialized()) {
            if (backupListener != null && !backupListener.isCallError()) {
                Log.i("UAD_LOG", " UnityAds 初始化失败;进行补余 ");
                UnionAdTracker.wfError(mAdUnionVideoSlot, "ut", 60006, "UnityAds not init");
                backupListener.onBackupList("ut", adInfo);
                return;
            } else {
                if (listener != null) listener.onError(60001, "请求UnityAds激励视频广告错误");
            }
            return;
        }
        //查看自身占不占用
        String key = placementId + (isBuff ? "_" + 1 : "_" + 0);
        // A listener already exists for this key: only its caller listener, backup listener and ad
        // wrapper are swapped for this request's. Its captured adInfo, placement id and buff flag
        // stay those of the call that created it.
        if (UionUnityInterstitialCallbackRouter.getInstance().getUnityAdsExtendedListeners().containsKey(key)) {
            Log.e("UAD_LOG", "已经存在ut监听 unitid=" + key);
            UionUnityInterstitialCallbackRouter.getInstance().getUnityAdsExtendedListeners(key).setUnionRewardVideoAdListener(listener);
            UionUnityInterstitialCallbackRouter.getInstance().getUnityAdsExtendedListeners(key).setBackupListener(backupListener);
            UionUnityInterstitialCallbackRouter.getInstance().getUnityAdsExtendedListeners(key).setUnionRewardVideoAd(new UnionRewardAdImpl(adInfo, "ut"));
            UnityAds.addListener(UionUnityInterstitialCallbackRouter.getInstance().getUnityAdsExtendedListeners(key));
        } else {
            UionIUnityAdsExtendedListener iUnityAdsExtendedListener = new UionIUnityAdsExtendedListener() {
                // Set by the timeout callback started further down. While it is set, a non-buff
                // listener ignores state changes and drops the next SDK error, clearing the flag.
                public boolean isTimeout;

                @Override
                public void setTimeout(boolean timeout) {
                    isTimeout = timeout;
                }

                // Captured once at creation and compared with in onUnityAdsError.
                private String placementId = adInfo.getUnitId();


                @Override
                public BackupListener getBackupListener() {
                    return mBackupListener;
                }

                @Override
                public void setBackupListener(BackupListener backupListener) {
                    this.mBackupListener = backupListener;
                }

                @Override
                public UnionRewardVideoAd getUnionRewardVideoAd() {
                    return mUnionRewardVideoAd;
                }

                @Override
                public void setUnionRewardVideoAd(UnionRewardVideoAd unionRewardVideoAd) {
                    this.mUnionRewardVideoAd = unionRewardVideoAd;
                }

                private boolean mIsBuff;
                private BackupListener mBackupListener;
                private UnionRewardVideoAd mUnionRewardVideoAd;


                @Override
                public void setUnionRewardVideoAdListener(UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
                    mListener = listener;
                }

                private UnionRewardVideoAd.UnionRewardVideoAdListener mListener;


                {
                    // Copied from the creating call. Since isBuff is part of the key, a reused
                    // listener always has the same value as the request that reuses it.
                    mIsBuff = isBuff;
                }

                @Override
                public void onUnityAdsClick(String placement) {
                    // Matches on the AdInfo's placement id, which this code sets only when the ad
                    // becomes ready or was already ready, so clicks are reported only after one of
                    // those.
                    if (mUnionRewardVideoAd != null && mUnionRewardVideoAd.getAdInfo() != null) {
                        if (!TextUtils.isEmpty(placement) && placement.equals(mUnionRewardVideoAd.getAdInfo().getPlacementId())) {
                            if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                                mUnionRewardVideoAd.getAdInteractionListener().onAdVideoBarClick();
                            }
                            UnionAdTracker.click(mUnionRewardVideoAd.getAdInfo());
                        }
                    }
                }

                @Override
                public void onUnityAdsPlacementStateChanged(String placement, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    if (mUnionRewardVideoAd != null && mUnionRewardVideoAd.getAdInfo() != null) {
                        // Compares with the AdInfo captured at creation, not the current
                        // wrapper's, unlike the ready, start and finish callbacks.
                        if (adInfo.getUnitId().equals(placement)) {

                            if (isTimeout && !mIsBuff) {
                                return;
                            }
                            Log.i("UAD_LOG", "adInfo.getUnitId()=" + adInfo.getUnitId() + " placementId=" + placement + " onUnityAdsPlacementStateChanged= " + newState + " oldState=" + oldState);
                            isTimeout = false;
                            // Only NO_FILL is acted on; every other state change is just logged.
                            // The backup listener is flagged with setCallback(true) before any
                            // branch.
                            if (newState == UnityAds.PlacementState.NO_FILL) {
                                if (mBackupListener != null) {
                                    mBackupListener.setCallback(true);
                                }
                                Log.e("UAD_LOG", placement + " unityAd no fill  isBuff=" + mIsBuff);
                                // With a RewardVideoAdBackup a buffered request does nothing on no
                                // fill. Any other backup type, or none, hands over or errors
                                // whatever the buff flag.
                                if (mBackupListener instanceof RewardVideoAdBackup) {
                                    if (!mIsBuff) {
                                        if (mBackupListener != null && !mBackupListener.isCallError()) {
                                            UnionAdTracker.wfError(mAdUnionVideoSlot, "ut", 60007, "UnityAds not fill");
                                            mBackupListener.onBackupList("ut", mUnionRewardVideoAd.getAdInfo());
                                            return;
                                        } else {
                                            if (mListener != null) {
                                                mListener.onError(60007, "unityAd no fill");
                                                UnionAdTracker.error(mUnionRewardVideoAd.getAdInfo().getSlotId(), "ut", 60007, "unityAd no fill", UnityHelper.mPayload);
                                            }
                                        }
                                    }
                                } else {
                                    if (mBackupListener != null && !mBackupListener.isCallError()) {
                                        UnionAdTracker.wfError(mAdUnionVideoSlot, "ut", 60007, "UnityAds not fill");
                                        mBackupListener.onBackupList("ut", mUnionRewardVideoAd.getAdInfo());
                                        return;
                                    } else {
                                        if (mListener != null) {
                                            mListener.onError(60007, "unityAd no fill");
                                            UnionAdTracker.error(mUnionRewardVideoAd.getAdInfo().getSlotId(), "ut", 60007, "unityAd no fill", UnityHelper.mPayload);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    if (mUnionRewardVideoAd != null && mUnionRewardVideoAd.getAdInfo() != null) {
                        if (mUnionRewardVideoAd.getAdInfo().getUnitId().equals(this.placementId)) {
                            // After a timeout a non-buff listener swallows one error, then clears
                            // the flag so later errors are handled again.
                            if (isTimeout && !mIsBuff) {
                                isTimeout = false;
                                return;
                            }
                            if (mBackupListener != null) {
                                mBackupListener.setCallback(true);
                            }
                            Log.i("UAD_LOG", error + " onUnityAdsError " + message);
                            // Player and show errors happen during playback, so they go to the
                            // interaction listener. Any other error is treated as a failed load
                            // and goes to the backup listener, or to the caller as 60007.
                            if (UnityAds.UnityAdsError.VIDEO_PLAYER_ERROR == error || UnityAds.UnityAdsError.SHOW_ERROR == error) {
                                if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                                    mUnionRewardVideoAd.getAdInteractionListener().onVideoError();
                                }
                            } else {
                                if (mBackupListener != null && !mBackupListener.isCallError()) {
                                    UnionAdTracker.wfError(mAdUnionVideoSlot, "ut", 60007, message);
                                    mBackupListener.onBackupList("ut", mUnionRewardVideoAd.getAdInfo());
                                } else {
                                    if (mListener != null) {
                                        mListener.onError(60007, message);
                                    }
                                }
                            }
                            // Reported for every matched error that passed the timeout check,
                            // whichever branch ran above.
                            UnionAdTracker.error(mUnionRewardVideoAd.getAdInfo().getSlotId(), "ut", 60007, message, UnityHelper.mPayload);
                        }
                    }
                }

                @Override
                public void onUnityAdsReady(String s) {
                    if (mUnionRewardVideoAd != null && mUnionRewardVideoAd.getAdInfo() != null) {
                        if (mUnionRewardVideoAd.getAdInfo().getUnitId().equals(s)) {
                            if (mBackupListener != null) {
                                Log.i("UAD_LOG", "cancelTime");
                                mBackupListener.setCallback(true);
                            }

                            Log.i("UAD_LOG", " onUnityAdsReady " + s);
                            // For buffered requests the price, sort position and valid time come
                            // from the waterfall entry for this unit. Integer.parseInt throws if
                            // that entry's cpm is not a whole number.
                            if (mIsBuff && AdTool.getAdTool().getAdxManager().getWfSoByUnitId(s) != null) {
                                mUnionRewardVideoAd.getAdInfo().setCpm(Integer.parseInt(AdTool.getAdTool().getAdxManager().getWfSoByUnitId(s).getCpm()));
                                mUnionRewardVideoAd.getAdInfo().setWf_sort(AdTool.getAdTool().getAdxManager().getWfSoByUnitId(s).getPos() + "");
                                mUnionRewardVideoAd.getAdInfo().setValid_time(AdTool.getAdTool().getAdxManager().getWfSoByUnitId(s).getVt());
                            }
                            mUnionRewardVideoAd.getAdInfo().setUnitId(s);
                            mUnionRewardVideoAd.getAdInfo().setPlacementId(s);
                            // Creation time is what the wrapper's cache time is later measured
                            // against; onUnityAdsStart copies that cache time into the AdInfo.
                            mUnionRewardVideoAd.setCreateTime(System.currentTimeMillis());
                            UnionAdTracker.fill(mUnionRewardVideoAd.getAdInfo());
                            // Buffered loads record fill but not show; the show event is recorded
                            // only for normal requests.
                            if (!mIsBuff) {
                                UnionAdTracker.show(mUnionRewardVideoAd.getAdInfo());
                            }
                            // The ready check does not look at isTimeout, so a load that arrives
                            // after the timeout still reaches the caller if its listener is set.
                            if (mListener != null) {
                                Log.i("UAD_LOG", "  listener.onLoad(mUnionRewardVideoAd) ");
                                mListener.onLoad(mUnionRewardVideoAd);
                            }
                        }
                    }


                }

                @Override
                public void onUnityAdsStart(String placement) {
                    if (mUnionRewardVideoAd != null && mUnionRewardVideoAd.getAdInfo() != null) {
                        if (mUnionRewardVideoAd.getAdInfo().getUnitId().equals(placement)) {
                            Log.i("UAD_LOG", " onUnityAdsStart " + placement);
                            exposureTime = System.currentTimeMillis();
                            if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                                //激励视频开始播放
                                mUnionRewardVideoAd.getAdInteractionListener().onAdShow();
                            }
                            if (mUnionRewardVideoAd.getAdInfo() != null) {
                                mUnionRewardVideoAd.getAdInfo().setCache_time(mUnionRewardVideoAd.getCacheTime());
                            }
                            UnionAdTracker.impress(mUnionRewardVideoAd.getAdInfo());

                        }
                    }


                }

                @Override
                public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState) {
                    if (mUnionRewardVideoAd != null && mUnionRewardVideoAd.getAdInfo() != null) {
                        if (mUnionRewardVideoAd.getAdInfo().getUnitId().equals(placement)) {
                            // Outward listeners are dropped once this placement finishes, so no load or error
                            // callback from this request can reach the caller after the ad has finished.
                            mBackupListener = null;
                            mListener = null;
                            Log.i("UAD_LOG", placement + " onUnityAdsFinish " + finishState);
                            // isComplete becomes true only when an interaction listener exists and
                            // the finish state is COMPLETED. The reward callback always gets
                            // amount 0 and name "0".
                            boolean isComplete = false;
                            if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                                isComplete = UnityAds.FinishState.COMPLETED == finishState;
                                mUnionRewardVideoAd.getAdInteractionListener().onRewardVerify(isComplete, 0, "0");
                                //播放结束
                                mUnionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                                //激励视频关闭
                                mUnionRewardVideoAd.getAdInteractionListener().onAdClose();
                            }
                            // Reward, complete and close are tracked for every finish state,
                            // including skipped and errored plays.
                            UnionAdTracker.reward(mUnionRewardVideoAd.getAdInfo());
                            UnionAdTracker.complete(mUnionRewardVideoAd.getAdInfo());
                            UnionAdTracker.close(mUnionRewardVideoAd.getAdInfo());
                            UnionAdTracker.exposure(mUnionRewardVideoAd.getAdInfo(), System.currentTimeMillis() - exposureTime);
                            // Asks the manager to preload this slot again, passing 0 and a
                            // one-element list holding its slot id.
                            List<Long> longs = new ArrayList<>();
                            longs.add(mUnionRewardVideoAd.getAdInfo().getSlotId());
                            AdManager.get().preLoadWfVideoAd(0, longs);
                        }
                    }

                }
            };
            iUnityAdsExtendedListener.setUnionRewardVideoAdListener(listener);
            iUnityAdsExtendedListener.setBackupListener(backupListener);
            iUnityAdsExtendedListener.setUnionRewardVideoAd(new UnionRewardAdImpl(adInfo, "ut"));
            UionUnityInterstitialCallbackRouter.getInstance().addUnityAdsExtendedListeners(key, iUnityAdsExtendedListener);
            Log.e("UAD_LOG", "新增ut监听 unitid=" + key);
            UnityAds.addListener(UionUnityInterstitialCallbackRouter.getInstance().getUnityAdsExtendedListeners(key));

        }
        Log.d("UAD_LOG", "开始遍历ut监听");
        // Logs every key in the router; nothing else depends on this loop.
        for (String listenerKey : UionUnityInterstitialCallbackRouter.getInstance().getUnityAdsExtendedListeners().keySet()) {
            Log.d("UAD_LOG", "ut监听 key=" + listenerKey);
        }
        Log.d("UAD_LOG", placementId + " 请求UnityAds isReady " + UnityAds.isReady(placementId));
        // When Unity already has an ad, load is reported at once with a fresh wrapper, separate
        // from the one held by the listener, and no timeout or load call is made. With a null
        // listener nothing is tracked.
        if (UnityAds.isReady(placementId)) {
            UnionRewardAdImpl unionRewardVideoAd = new UnionRewardAdImpl(adInfo, "ut");
            if (listener != null) {
                adInfo.setPlacementId(placementId);
                UnionAdTracker.fill(adInfo);
                UnionAdTracker.show(adInfo);
                listener.onLoad(unionRewardVideoAd);
            }
        } else {
            Log.d("UAD_LOG", placementId + " UnityAds 发起广告请求 ");

            // The backup listener stored under key is set just above from backupListener. Without
            // one, no timeout is started.
            BackupListener storedBackupListener = UionUnityInterstitialCallbackRouter.getInstance().getUnityAdsExtendedListeners(key).getBackupListener();
            // On timeout the stored listener is flagged, if it is still in the router, and a
            // waterfall timeout error is tracked. The SDK load itself is not cancelled.
            if (storedBackupListener != null) storedBackupListener.startDownTime("ut", () -> {
                if(UionUnityInterstitialCallbackRouter.getInstance().getUnityAdsExtendedListeners(key) != null) {
                    UionUnityInterstitialCallbackRouter.getInstance().getUnityAdsExtendedListeners(key).setTimeout(true);
                }
                UnionAdTracker.wfError(mAdUnionVideoSlot, "ut", 60007, "UnityAds timeout");
            });
            UnityAds.load(placementId);
        }
    }


    public static void relase() {

    }

    /**
     * Shows the placement without checking readiness; the state is only logged. A null activity is
     * ignored.
     */
    public static void showRewardVideoAd(Activity activity, String mPlacementId) {
        Log.i("UAD_LOG", UnityAds.isReady(mPlacementId) + " showRewardVideoAd  " + UnityAds.getPlacementState(mPlacementId));
        if (activity != null) {
            UnityAds.show(activity, mPlacementId);
        }
    }

    /**
     * adInfo must not be null, since its placement id is read for logging before any check.
     */
    public static void showRewardVideoAd(final Activity activity, AdInfo adInfo) {
        Log.i("UAD_LOG", "showRewardVideoAd isReady：" + UnityAds.isReady(adInfo.getPlacementId()) + " UnityAds " + adInfo);

        // A null or destroyed activity cannot host the ad, so the call returns without showing or
        // reporting anything.
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        UnityAds.show(activity, adInfo.getPlacementId());

    }

}
