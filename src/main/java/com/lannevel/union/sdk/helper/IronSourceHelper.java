/*
 * Loads and shows IronSource demand-only interstitials and rewarded videos behind the union
 * reward-video interface, choosing the path from the slot's vadType (6 for interstitial, 2 for
 * rewarded). fetchRewardAd builds an AdInfo and a UnionRewardAdImpl from the slot. If the ad is
 * already cached it reports it at once; otherwise it keeps one listener per unit id and buff flag
 * in UionIronSourceCallbackRouter, registers that listener with the SDK, starts a load and starts
 * the backup listener's countdown. The listener then feeds fills, errors, opens, clicks and closes
 * to the caller's callback, the backup waterfall and UnionAdTracker, and after a close asks
 * AdManager to preload the slot again. showRewardVideoAd later shows the ad by the placement id
 * written into the AdInfo, and the static exposureTime links each open to its close.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.listener.UionIronSourceCallbackRouter;
import com.lannevel.union.sdk.listener.UionIronSourceInterstitialListener;
import com.lannevel.union.sdk.listener.UionIronSourceRewardListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.UADUtils;

import java.util.ArrayList;
import java.util.List;

import vendor.AdCacheManager;
import vendor.SdkError;
import vendor.DemandOnlyInterstitialListener;
import vendor.DemandOnlyRewardedVideoListener;

public class IronSourceHelper {

    /**
     * Shared log tag for every message in this helper.
     */
    private static final String TAG = "UAD_LOG";
    /**
     * 是否完成了初始化
     */
    private static boolean sInit;

    /**
     * 初始化sdk
     */
    public static void initSdk(Activity activity, String appId, boolean debug){
        // A null or empty app id, or any call after a successful init, returns without work, so a
        // second call with a different app id is ignored.
        if(TextUtils.isEmpty(appId) || sInit){
            return;
        }
        try{
            Log.d(TAG,"IronSource initialize " + appId);
            // Both ad units are initialised here because fetchRewardAd can take either the
            // interstitial path or the rewarded path.
            IronSource.initISDemandOnly(activity, appId, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
            sInit = true;
            Log.d(TAG,"IronSource初始化成功");
        }catch (Exception e){
            // A failed init is only logged; the caller is not told and sInit stays false.
            Log.d(TAG,"IronSource初始化失败："+e.getMessage());
        }
    }

    /**
     * 请求IS激励视频广告
     *
     * @param adSlt       广告位
     * @param callback     回调函数
     * @param backupListener 备用回调
     */
    public static void fetchRewardAd(final UnionAdSlot adSlot,
                              final UnionRewardVideoAd.UnionRewardVideoAdListener callback,
                              final BackupListener backupListener,
                              String origin,
                              final String payload,
                              final boolean isBuff) {
        // Without a slot there is no unit id to load, so the request ends here and the callback,
        // if any, gets 60001.
        if (adSlot == null) {
            if (callback != null) {
                callback.onError(60001, "请求IronSource激励视频广告错误");
            }
            // adSlot is null on this path, so the slot id recorded is always 0L; the code is 60001
            // once the SDK is initialised and 60006 before that.
            UnionAdTracker.error(adSlot == null ? 0L : adSlot.getSlotId(), "ut", sInit ? 60001 : 60006, "", payload);
            Log.e(TAG, "请求IronSource激励视频广告错误 60001");
            return;
        }
        String unitId = adSlot.getUnitId();
        // 打点参数
        final AdInfo adInfo = new AdInfo(adSlot.getSlotId(), unitId);
        adInfo.setOrigin(origin);
        adInfo.setAppId(adSlot.getAppId());
        adInfo.setSource("is");
        adInfo.isForce = adSlot.isForce();
        adInfo.payload = payload;
        adInfo.setCpm(adSlot.getCpm());
        adInfo.setWf_switch(adSlot.getWf_switch());
        adInfo.setWf_sort(adSlot.getWf_sort());
        adInfo.setValid_time(adSlot.getValid_time());
        UnionAdTracker.realSlot(adSlot, "is", payload);
        // vadType selects the branch below: 6 goes to the interstitial path and 2 to the rewarded
        // path; any other value leaves the method after realSlot tracking, with no load and no
        // callback.
        final int vadType = UADUtils.getVadType(adSlot.getSlotId());

        final UnionRewardAdImpl unionRewardAd = new UnionRewardAdImpl(adInfo, "is");
        Log.d(TAG,adSlot.getSlotId()+" "+vadType+"  IronSource load " + unitId);

        // 插屏广告
        if (6 == vadType) {
            // A load is started only when AdCacheManager has no interstitial ready for this unit;
            // a ready one is reported straight away in the else branch.
            if (!AdCacheManager.getInstance().isInterstitialReady(unitId)) {

                // The key separates buff and normal requests for one unit, e.g. unit "abc" gives
                // "abc_0" when isBuff is false and "abc_1" when it is true, so each kind has its
                // own listener and timeout flag.
                String key = unitId + (!isBuff ? "_0" : "_1");
                // A reused listener is re-pointed at this request's callback, backup listener and
                // ad, and has its timeout flag cleared so this load's result is not dropped; it is
                // then registered with the SDK again.
                if (UionIronSourceCallbackRouter.getInstance().getUionIronSourceInterstitialListeners().containsKey(key)){
                    Log.e(TAG,"已经存在IS监听 unitid="+key);
                    UionIronSourceCallbackRouter.getInstance().getUionIronSourceInterstitialListener(key).setUnionRewardVideoAdListener(callback);
                    UionIronSourceCallbackRouter.getInstance().getUionIronSourceInterstitialListener(key).setBackupListener(backupListener);
                    UionIronSourceCallbackRouter.getInstance().getUionIronSourceInterstitialListener(key).setUnionRewardVideoAd(unionRewardAd);
                    UionIronSourceCallbackRouter.getInstance().getUionIronSourceInterstitialListener(key).setTimeout(false);
                    IronSource.setISDemandOnlyInterstitialListener((DemandOnlyInterstitialListener) UionIronSourceCallbackRouter.getInstance().getUionIronSourceInterstitialListeners().get(key));
                }else {
                    Log.e(TAG,"新增IS监听 unitid="+key);
                    // The per-request fields are replaced whenever the listener is reused; mIsBuff
                    // is fixed at creation, which stays right because the key's suffix already
                    // encodes isBuff.
                    UionIronSourceInterstitialListener interstitialListener = new UionIronSourceInterstitialListener() {
                        private BackupListener mBackupListener;
                        private UnionRewardVideoAd mUnionRewardVideoAd;
                        private UnionRewardVideoAd.UnionRewardVideoAdListener mListener;
                        private boolean mIsBuff = isBuff;
                        // Set to true by the countdown's timeout callback and read by the ready
                        // and load-failed events to decide whether to ignore them.
                        public boolean isTimeout;

                        @Override
                        public final void setTimeout(boolean timeout) {
                            isTimeout = timeout;
                        }

                        @Override
                        public final BackupListener getBackupListener(){
                            return mBackupListener;
                        }
                        @Override
                        public final void setBackupListener(BackupListener backupListener){
                            mBackupListener = backupListener;
                        }

                        @Override
                        public final UnionRewardVideoAd getUnionRewardVideoAd(){
                            return mUnionRewardVideoAd;
                        }
                        @Override
                        public final void setUnionRewardVideoAd(UnionRewardVideoAd rewardVideoAd){
                            mUnionRewardVideoAd = rewardVideoAd;
                        }

                        @Override
                        public final void setUnionRewardVideoAdListener(UnionRewardVideoAd.UnionRewardVideoAdListener listener){
                            mListener = listener;
                        }

                        @Override
                        public void onInterstitialAdReady(String unitId) {
                            // After a timeout, a normal request drops a late ready event, while a
                            // buff request still goes on and records the late fill.
                            if (isTimeout && !mIsBuff) {
                                return;
                            }
                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            // For buff loads the cpm, sort position and valid time are replaced by
                            // the ADX manager's values for this unit when it has an entry; the cpm
                            // string goes through Integer.parseInt, which throws
                            // NumberFormatException on text that is not an integer.
                            if (mIsBuff && AdTool.getAdTool().getAdxManager().getWfSoByUnitId(unitId)!=null){
                                mUnionRewardVideoAd.getAdInfo().setCpm(Integer.parseInt(AdTool.getAdTool().getAdxManager().getWfSoByUnitId(unitId).getCpm()));
                                mUnionRewardVideoAd.getAdInfo().setWf_sort(AdTool.getAdTool().getAdxManager().getWfSoByUnitId(unitId).getPos()+"");
                                mUnionRewardVideoAd.getAdInfo().setValid_time(AdTool.getAdTool().getAdxManager().getWfSoByUnitId(unitId).getVt());
                            }

                            Log.i(TAG, "slot_id=" + mUnionRewardVideoAd.getAdInfo().getSlotId() + " unitId=" + unitId +" is onInterstitialAdReady__ ");
                            // The timeout flag is cleared and the backup listener is flagged
                            // through setCallback(true) before the fill is reported.
                            isTimeout = false;
                            if (mBackupListener != null){
                                mBackupListener.setCallback(true);
                            }

                            // The placement id written here is the one showRewardVideoAd later
                            // uses to show the ad.
                            mUnionRewardVideoAd.getAdInfo().setPlacementId(unitId);
                            mUnionRewardVideoAd.getAdInfo().setUnitId(unitId);
                            mUnionRewardVideoAd.setCreateTime(System.currentTimeMillis());
                            // Fill is tracked for every request, show only for normal ones, and
                            // onLoad is called only when a callback is set.
                            UnionAdTracker.fill(mUnionRewardVideoAd.getAdInfo());
                            if (!mIsBuff){
                                UnionAdTracker.show(mUnionRewardVideoAd.getAdInfo());
                            }
                            if (mListener != null) {
                                mListener.onLoad(mUnionRewardVideoAd);
                            }
                            Log.i(TAG, "is onInterstitialAdReady___ " + unitId+" ");
                        }

                        @Override
                        public void onInterstitialAdLoadFailed(String unitId, SdkError ironSourceError) {
                            // A load failure that arrives after a timeout is swallowed once, and
                            // the flag is reset so the next load's failure is handled normally.
                            Log.i(TAG, "is onInterstitialAdLoadFailed___ " + unitId + " "+ ironSourceError+isTimeout);
                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            if (isTimeout){
                                isTimeout = false;
                                return;
                            }
                            if (mBackupListener != null){
                                mBackupListener.setCallback(true);
                            }
                            // When a backup listener exists and isCallError is false, the failure
                            // goes to the waterfall through onBackupList with a wfError record;
                            // otherwise the callback gets onError 60007. In both cases the error
                            // is tracked afterwards.
                            if (mBackupListener != null && !mBackupListener.isCallError()) {
                                UnionAdTracker.wfError(adSlot, "is", 60007, ironSourceError.message);
                                mBackupListener.onBackupList("is", mUnionRewardVideoAd.getAdInfo());
                            } else if (mListener != null) {
                                mListener.onError(60007, ironSourceError == null?"onInterstitialAdLoadFailed":ironSourceError.message);
                            }
                            UnionAdTracker.error(mUnionRewardVideoAd.getAdInfo().getSlotId(), "is",
                                    60007, ironSourceError.message, "");
                        }

                        @Override
                        public void onInterstitialAdOpened(String unitId) {
                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            // The static exposureTime is stamped at open and subtracted at close,
                            // e.g. open at 10000 ms and close at 25000 ms records an exposure of
                            // 15000 ms.
                            exposureTime = System.currentTimeMillis();
                            // The cache time is copied into the AdInfo before impress so the
                            // impression record includes it.
                            mUnionRewardVideoAd.getAdInfo().setCache_time(mUnionRewardVideoAd.getCacheTime());
                            UnionAdTracker.impress(mUnionRewardVideoAd.getAdInfo());
                            if (mUnionRewardVideoAd.getAdInteractionListener() != null){
                                mUnionRewardVideoAd.getAdInteractionListener().onAdShow();
                            }
                            Log.i(TAG, "is onInterstitialAdOpened___ " + unitId+" ");
                        }

                        @Override
                        public void onInterstitialAdClosed(String unitId) {
                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            // Clearing the callback and backup listener means a later event on
                            // this listener reaches neither of them until fetchRewardAd sets new
                            // ones.
                            mBackupListener = null;
                            mListener = null;
                            Log.i(TAG, "is onInterstitialAdClosed___ " + unitId +" ");
                            if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                                // An interstitial has no reward event, so every close reports a
                                // verified reward with amount 0 and name "0", then completion,
                                // then close.
                                mUnionRewardVideoAd.getAdInteractionListener().onRewardVerify(true, 0, "0");
                                mUnionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                                mUnionRewardVideoAd.getAdInteractionListener().onAdClose();
                            }
                            // The reward, complete, close and exposure records are sent on every
                            // close, whether or not an interaction listener is set.
                            UnionAdTracker.reward(mUnionRewardVideoAd.getAdInfo());
                            UnionAdTracker.complete(mUnionRewardVideoAd.getAdInfo());
                            UnionAdTracker.close(mUnionRewardVideoAd.getAdInfo());
                            UnionAdTracker.exposure(mUnionRewardVideoAd.getAdInfo(),
                                    System.currentTimeMillis() - exposureTime);
                            // After the close, the slot is queued for preloading through AdManager
                            // with 0L and a one-item list holding this slot id.
                            List<Long> list = new ArrayList<>();
                            list.add(mUnionRewardVideoAd.getAdInfo().getSlotId());
                            AdManager.get().preLoadWfVideoAd(0L,list);
                        }

                        @Override
                        public void onInterstitialAdShowFailed(String unitId, SdkError ironSourceError) {
                            Log.i(TAG, "is onInterstitialAdShowFailed___ " + unitId +" ");
                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            // A show failure reaches only the interaction listener and the
                            // tracker, as error 60007; the load callback is not involved.
                            if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                                mUnionRewardVideoAd.getAdInteractionListener().onVideoError();
                            }
                            UnionAdTracker.error(mUnionRewardVideoAd.getAdInfo().getSlotId(), "is",
                                    60007, ironSourceError.message, "");
                        }

                        @Override
                        public void onInterstitialAdClicked(String unitId) {
                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            // A click is forwarded as a video-bar click and tracked.
                            if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                                mUnionRewardVideoAd.getAdInteractionListener().onAdVideoBarClick();
                            }
                            UnionAdTracker.click(mUnionRewardVideoAd.getAdInfo());
                        }
                    };
                    // Storing the listener under the key lets later requests for the same unit and
                    // buff flag reuse it, and lets the timeout callback below find it.
                    UionIronSourceCallbackRouter.getInstance().addUionIronSourceInterstitialListener(key,interstitialListener);
                    interstitialListener.setBackupListener(backupListener);
                    interstitialListener.setUnionRewardVideoAdListener(callback);
                    interstitialListener.setUnionRewardVideoAd(unionRewardAd);
                    UionIronSourceCallbackRouter.getInstance().addUionIronSourceInterstitialListener(key,interstitialListener);
                    // The listener is registered with the SDK before the load starts, so events
                    // from this load reach it.
                    IronSource.setISDemandOnlyInterstitialListener(interstitialListener);
                }
                Log.d(TAG,unitId+"  IronSource loadISDemandOnlyInterstitial! ");
                IronSource.loadISDemandOnlyInterstitial(unitId);
                // The countdown runs on the backup listener held by the key's listener, so this
                // path needs a non-null backupListener; with null, getBackupListener() returns
                // null and the call throws NullPointerException.
                UionIronSourceCallbackRouter.getInstance().getUionIronSourceInterstitialListener(key).getBackupListener().startDownTime("is", new BackupListener.CallTimeoutListener() {
                    @Override
                    public void timeout() {
                        // On timeout the listener's flag is set, so a late failure is swallowed
                        // and a late normal ready is dropped, and the waterfall error is recorded
                        // as "IronSource timeout".
                        if (UionIronSourceCallbackRouter.getInstance().getUionIronSourceInterstitialListener(key) != null){
                            UionIronSourceCallbackRouter.getInstance().getUionIronSourceInterstitialListener(key).setTimeout(true);
                        }
                        UnionAdTracker.wfError(adSlot, "is", 60007, "IronSource timeout");
                    }
                });
            } else {
                // A ready interstitial is reported at once without any load or countdown, and
                // without touching the registered listener; if callback is null, nothing is
                // tracked or reported.
                Log.e(TAG, unitId+"  IronSource I already! ");
                if (callback != null) {
                    adInfo.setPlacementId(unitId);
                    UnionAdTracker.fill(adInfo);
                    if (!isBuff){
                        UnionAdTracker.show(adInfo);
                    }
                    callback.onLoad(unionRewardAd);
                }
            }
            // 激励视频广告
        } else if (2 == vadType) {
            // The same key scheme as the interstitial path keeps buff and normal rewarded
            // listeners apart.
            String key = unitId + (!isBuff ? "_0" : "_1");
            // As on the interstitial path, a cached rewarded video is returned without a new load
            // or countdown.
            if (AdCacheManager.getInstance().isRewardReady(unitId)) {
                Log.e(TAG, unitId+"  IronSource R already! ");
                // When an ad is cached, an existing listener is re-pointed at this request and
                // registered again so its open, reward and close events reach the new callback; if
                // none exists, no listener is created.
                if (UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListeners().containsKey(key)){
                    UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListener(key).setBackupListener(backupListener);
                    UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListener(key).setUnionRewardVideoAdListener(callback);
                    UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListener(key).setUnionRewardVideoAd(unionRewardAd);
                    IronSource.setISDemandOnlyRewardedVideoListener((DemandOnlyRewardedVideoListener) UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListeners().get(key));
                }
                if (callback != null) {
                    adInfo.setPlacementId(unitId);
                    UnionAdTracker.fill(adInfo);
                    if (!isBuff){
                        UnionAdTracker.show(adInfo);
                    }
                    callback.onLoad(unionRewardAd);
                }
                return;
            } else {
                // A not-ready unit reuses the stored listener when one exists and otherwise
                // creates one; both cases fall through to the load and countdown below.
                if (UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListeners().containsKey(key)){
                    UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListener(key).setBackupListener(backupListener);
                    UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListener(key).setUnionRewardVideoAdListener(callback);
                    UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListener(key).setUnionRewardVideoAd(unionRewardAd);
                    IronSource.setISDemandOnlyRewardedVideoListener((DemandOnlyRewardedVideoListener) UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListeners().get(key));
                } else {
                    UionIronSourceRewardListener unionIronSourceRewardListener = new UionIronSourceRewardListener() {
                        private BackupListener mBackupListener;
                        private UnionRewardVideoAd mUnionRewardVideoAd;
                        private UnionRewardVideoAd.UnionRewardVideoAdListener mListener;
                        // mIsBuff stays fixed per listener because the key's suffix already
                        // encodes isBuff.
                        private boolean mIsBuff = isBuff;
                        public boolean isTimeout;
                        // Set by the reward event and read on close. It is cleared when a play
                        // opens on this reused listener.
                        private boolean isReward;
                        @Override
                        public final void setTimeout(boolean timeout) {
                            isTimeout = timeout;
                        }

                        @Override
                        public final BackupListener getBackupListener(){
                            return mBackupListener;
                        }
                        @Override
                        public final void setBackupListener(BackupListener backupListener){
                            mBackupListener = backupListener;
                        }

                        @Override
                        public final UnionRewardVideoAd getUnionRewardVideoAd(){
                            return mUnionRewardVideoAd;
                        }
                        @Override
                        public final void setUnionRewardVideoAd(UnionRewardVideoAd rewardVideoAd){
                            mUnionRewardVideoAd = rewardVideoAd;
                        }

                        @Override
                        public final void setUnionRewardVideoAdListener(UnionRewardVideoAd.UnionRewardVideoAdListener listener){
                            mListener = listener;
                        }

                        @Override
                        public void onRewardedVideoAdLoadSuccess(String unitId) {
                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            Log.i(TAG, "slot_id=" + mUnionRewardVideoAd.getAdInfo().getSlotId() + " unitId=" + unitId +" is onRewardedVideoAdLoadSuccess___ ");
                            // The log line is written before the timeout check, so dropped late
                            // fills are still logged.
                            if (isTimeout && !mIsBuff) {
                                return;
                            }
                            isTimeout = false;
                            if (mBackupListener != null){
                                mBackupListener.setCallback(true);
                            }
                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            // Buff loads take cpm, sort position and valid time from the ADX
                            // manager when it has an entry for the unit; the cpm string is parsed
                            // with Integer.parseInt.
                            if (mIsBuff && AdTool.getAdTool().getAdxManager().getWfSoByUnitId(unitId)!=null){
                                mUnionRewardVideoAd.getAdInfo().setCpm(Integer.parseInt(AdTool.getAdTool().getAdxManager().getWfSoByUnitId(unitId).getCpm()));
                                mUnionRewardVideoAd.getAdInfo().setWf_sort(AdTool.getAdTool().getAdxManager().getWfSoByUnitId(unitId).getPos()+"");
                                mUnionRewardVideoAd.getAdInfo().setValid_time(AdTool.getAdTool().getAdxManager().getWfSoByUnitId(unitId).getVt());
                            }

                            // On this path the placement id, create time and fill tracking are all
                            // set only when a callback is set, so a fill with no callback is
                            // neither tracked nor given a placement id.
                            if (mListener != null) {
                                mUnionRewardVideoAd.getAdInfo().setPlacementId(unitId);
                                mUnionRewardVideoAd.getAdInfo().setUnitId(unitId);
                                mUnionRewardVideoAd.setCreateTime(System.currentTimeMillis());

                                UnionAdTracker.fill(mUnionRewardVideoAd.getAdInfo());
                                if (!mIsBuff){
                                    UnionAdTracker.show(mUnionRewardVideoAd.getAdInfo());
                                }
                                mListener.onLoad(mUnionRewardVideoAd);
                            }
                        }

                        @Override
                        public void onRewardedVideoAdLoadFailed(String unitId, SdkError ironSourceError) {
                            Log.i(TAG, "is onRewardedVideoAdLoadFailed___ " + unitId + " " + ironSourceError);

                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            // A failure after a timeout is dropped once and the flag is reset, as
                            // on the interstitial path.
                            if (isTimeout){
                                isTimeout = false;
                                return;
                            }
                            if (mBackupListener != null){
                                mBackupListener.setCallback(true);
                            }
                            // Routing matches the interstitial path: the backup waterfall when
                            // available and not yet in error, otherwise onError 60007 to the
                            // callback, and tracked in both cases.
                            if (mBackupListener != null && !mBackupListener.isCallError()) {
                                UnionAdTracker.wfError(adSlot, "is", 60007, ironSourceError.message);
                                mBackupListener.onBackupList("is", mUnionRewardVideoAd.getAdInfo());
                            } else if (mListener != null) {
                                mListener.onError(60007, ironSourceError == null?"onInterstitialAdLoadFailed":ironSourceError.message);
                            }
                            UnionAdTracker.error(mUnionRewardVideoAd.getAdInfo().getSlotId(), "is",
                                    60007, ironSourceError.message, "");
                        }

                        @Override
                        public void onRewardedVideoAdOpened(String unitId) {
                            Log.i(TAG, "is onRewardedVideoAdOpened__ " + unitId + " ");
                            isReward = false;
                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            // The open time goes into the static exposureTime, which the close
                            // handler below subtracts to get the exposure duration.
                            exposureTime = System.currentTimeMillis();
                            if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                                mUnionRewardVideoAd.getAdInteractionListener().onAdShow();
                            }
                            mUnionRewardVideoAd.getAdInfo().setCache_time(mUnionRewardVideoAd.getCacheTime());
                            UnionAdTracker.impress(mUnionRewardVideoAd.getAdInfo());
                        }

                        @Override
                        public void onRewardedVideoAdClosed(String unitId) {
                            Log.i(TAG, "is onRewardedVideoAdClosed__ " + unitId + " ");
                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            // The callback and backup listener are cleared so this listener stops
                            // reporting to the finished request.
                            mBackupListener = null;
                            mListener = null;
                            if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                                // The reward is verified only if onRewardedVideoAdRewarded fired
                                // after this play opened; the tracker's reward record below is
                                // still sent on every close.
                                mUnionRewardVideoAd.getAdInteractionListener().onRewardVerify(isReward, 0, "0");
                                mUnionRewardVideoAd.getAdInteractionListener().onVideoComplete();

                                mUnionRewardVideoAd.getAdInteractionListener().onAdClose();
                            }
                            UnionAdTracker.reward(mUnionRewardVideoAd.getAdInfo());
                            UnionAdTracker.complete(mUnionRewardVideoAd.getAdInfo());
                            UnionAdTracker.close(mUnionRewardVideoAd.getAdInfo());
                            UnionAdTracker.exposure(mUnionRewardVideoAd.getAdInfo(),
                                    System.currentTimeMillis() - exposureTime);
                            // As with interstitials, the slot is queued for preload through
                            // AdManager after every close.
                            List<Long> list = new ArrayList<>();
                            list.add(mUnionRewardVideoAd.getAdInfo().getSlotId());
                            AdManager.get().preLoadWfVideoAd(0L,list);
                        }

                        @Override
                        public void onRewardedVideoAdShowFailed(String unitId, SdkError ironSourceError) {
                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            // A show failure reaches the interaction listener as onVideoError and
                            // is tracked as 60007.
                            if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                                mUnionRewardVideoAd.getAdInteractionListener().onVideoError();
                            }
                            UnionAdTracker.error(mUnionRewardVideoAd.getAdInfo().getSlotId(), "is",
                                    60007, ironSourceError.message, "");
                        }

                        @Override
                        public void onRewardedVideoAdClicked(String unitId) {
                            if (mUnionRewardVideoAd.getAdInfo() == null){
                                return;
                            }
                            // A click is forwarded as a video-bar click and tracked.
                            if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                                mUnionRewardVideoAd.getAdInteractionListener().onAdVideoBarClick();
                            }
                            UnionAdTracker.click(mUnionRewardVideoAd.getAdInfo());
                        }

                        @Override
                        public void onRewardedVideoAdRewarded(String unitId) {
                            // This only sets the flag; the reward result reaches the interaction
                            // listener when the ad closes.
                            isReward = true;
                        }
                    };
                    // The new listener is filled in, stored under the key and registered with the
                    // SDK before the load below starts.
                    unionIronSourceRewardListener.setBackupListener(backupListener);
                    unionIronSourceRewardListener.setUnionRewardVideoAd(unionRewardAd);
                    unionIronSourceRewardListener.setUnionRewardVideoAdListener(callback);
                    UionIronSourceCallbackRouter.getInstance().addUionIronSourceRewardListener(key,unionIronSourceRewardListener);
                    IronSource.setISDemandOnlyRewardedVideoListener(unionIronSourceRewardListener);
                }
            }
            // Only the not-ready branches reach this point, since the cached branch returned
            // early.
            Log.d(TAG,unitId+"  IronSource loadISDemandOnlyRewardedVideo! ");
            IronSource.loadISDemandOnlyRewardedVideo(unitId);
            // The countdown again runs on the key listener's backup listener, so a null
            // backupListener makes this call throw; on timeout the flag is set and the waterfall
            // error is recorded.
            UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListener(key).getBackupListener().startDownTime("is", new BackupListener.CallTimeoutListener() {
                @Override
                public void timeout() {
                    if (UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListener(key) != null){
                        UionIronSourceCallbackRouter.getInstance().getUionIronSourceRewardListener(key).setTimeout(true);
                    }
                    UnionAdTracker.wfError(adSlot, "is", 60007, "IronSource timeout");
                }
            });
        }
    }

    /**
     * One static timestamp is shared by all listeners, so overlapping shows would overwrite each
     * other's open time.
     */
    private static long exposureTime;
    /**
     * 展示IS激励视频广告
     *
     * @param activity   Activity
     * @param adInfo     广告信息
     */
    public static void showRewardVideoAd(Activity activity, AdInfo adInfo) {
        // The same vadType lookup as in fetchRewardAd decides the show path, so the slot must map
        // to the same type it had when it was loaded.
        int vadType = UADUtils.getVadType(adInfo.getSlotId());
        if(6 == vadType){
            // The interstitial is shown by the placement id that the fill handling or the cached
            // branch wrote into the AdInfo.
            IronSource.showISDemandOnlyInterstitial(adInfo.getPlacementId());
        }else {
            Log.d(TAG, "IronSource showRewardVideoAd placementId=" + adInfo.getPlacementId());
            String placementId = adInfo.getPlacementId();
            // Every other vadType is shown as a rewarded video through AdCacheManager using the
            // AdInfo's placement id.
            AdCacheManager.getInstance().showReward(placementId);
        }
        Log.d(TAG, "IronSource showRewardVideoAd vadType=" + vadType);
    }

}
