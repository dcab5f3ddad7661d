/*
 * Wraps the AppLovin rewarded video SDK behind the union ad listeners. initSdk starts AppLovin on
 * the main thread, fetchRewardAd builds an AdInfo and a wrapper and preloads, and
 * showRewardVideoAd plays whatever the latest preload made ready. All state is static and shared:
 * one incentivizedInterstitial, the last received ad, the backup listener, the exposure start
 * time, and a map from AppLovin ad id to wrapper. fetchRewardAd has to run before
 * showRewardVideoAd, because show reads incentivizedInterstitial directly. Each stage is reported
 * to UnionAdTracker, and load failures and some show failures go to the backup listener while it
 * has not yet called an error.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.ManifestUtils;

import java.util.HashMap;
import java.util.Map;

public class LoveHelper {
    private static final String TAG = LoveHelper.class.getSimpleName() + "UAD_LOG";
    /**
     * Set on every successful load to the received ad; here it is only used to key callbacks and
     * in log output.
     */
    private static AppLovinAd mAppLovinAd;
    /**
     * A single shared interstitial that each fetchRewardAd replaces, so showRewardVideoAd always
     * works on the one created most recently.
     */
    private static AppLovinIncentivizedInterstitial incentivizedInterstitial;
    /**
     * Start of the current playback in milliseconds, written when video begins and subtracted when
     * the ad is hidden.
     */
    private static long exposureTime;
    /**
     * Maps the AppLovin ad id number, as a decimal string, to the wrapper whose preload received
     * that ad; showRewardVideoAd searches its values by AdInfo.
     */
    private static HashMap<String, UnionRewardVideoAd> callbacks = new HashMap(4);
    private static BackupListener mBackupListener;

    public static void initSdk(final Context context, boolean isCMP) {
        // Without applovin.sdk.key metadata in the manifest the SDK is never initialized and the
        // method does nothing.
        if(TextUtils.isEmpty(ManifestUtils.getMetadata(context, "applovin.sdk.key"))) {
            return;
        }
        // AppLovin is initialized on the main thread: on that thread it runs at once, otherwise it
        // is posted and runs later, so the caller may return before initialization happens.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppLovinSdk.initializeSdk(context);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppLovinSdk.initializeSdk(context);
                }
            });
        }
    }


    public static void fetchRewardAd(UnionAdSlot unionAdSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, BackupListener backupListener,
            String ri, String payload) {
        // A null slot is rejected before any static state changes, and the listener, if present,
        // gets 60001.
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求applovin激励视频广告错误");
            }
            return;
        }
        // Stored statically, so each fetch replaces it; each preload keeps the one current when
        // it started.
        mBackupListener = backupListener;
        UnionAdTracker.realSlot(unionAdSlot, "lv", payload);

        // showRewardVideoAd matches wrappers by reference against this AdInfo instance, so a show
        // must pass this same object, not an equal copy.
        AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), unionAdSlot.getUnitId());
        adInfo.setAppId(unionAdSlot.getAppId());
        adInfo.setOrigin(ri);
        adInfo.setSource("lv");
        adInfo.payload = payload;
        adInfo.isForce = unionAdSlot.isForce();
        Log.d("UAD_LOG", "fetchRewardAd " + adInfo);
        final UnionRewardVideoAd unionRewardVideoAd = new UnionRewardAdImpl(adInfo, "lv");

        // 激励接口
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(unionAdSlot.getUnitId(), AppLovinSdk.getInstance(AdTool.getAdTool().getContext()));
        // 预加载广告
        preloadLove(unionRewardVideoAd, listener, adInfo);

    }
    /**
     * Starts an async load on the current incentivizedInterstitial; the listener below ties the
     * received ad to this call's wrapper, listener and adInfo.
     */
    private static void preloadLove(final UnionRewardVideoAd unionRewardVideoAd, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, AdInfo adInfo) {
        final BackupListener backupListener = mBackupListener;

        incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                mAppLovinAd=ad;
                // Keyed by ad id so showRewardVideoAd can find the wrapper; when the wrapper is
                // null, as in a re-preload from show with no match, null is stored and the lookup
                // skips it.
                callbacks.put(mAppLovinAd.getAdIdNumber() + "",unionRewardVideoAd);
                Log.d("UAD_LOG", mAppLovinAd.getAdIdNumber() + " Ad successfully loaded. ");
                // Fill and show are both tracked at load time, before the caller hears onLoad.
                UnionAdTracker.fill(adInfo);
                UnionAdTracker.show(adInfo);
                if (listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                }

            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                Log.d("UAD_LOG", " Ad failed to load. " + errorCode);
                UnionAdTracker.error(adInfo.getSlotId(), "lv", 60007, errorCode + " applovin failedToReceiveAd",adInfo.payload);
                // Failures go to the backup chain only while the snapshot listener exists and has
                // not called an error; otherwise the caller's listener gets the error.
                if (backupListener != null && !backupListener.isCallError()) {

                    backupListener.onBackupList("lv", adInfo);


                } else {
                    // For errorCode 204 the caller gets 60008; any other code, for example 500,
                    // gives 60007.
                    if (listener != null) {
                        // 204: no fill
                        listener.onError(204 == errorCode ? 60008 :
                                60007, "请求applovin激励视频广告失败 " + errorCode);
                    }
                }

            }
        });

    }


    public static void showRewardVideoAd(final Activity activity,final AdInfo adInfo) {

        // Looks up the wrapper whose ad info the caller shows, so its own listener hears the
        // events; before its ad is received there is none.
        UnionRewardVideoAd wrapper = null;
        // Scans every stored wrapper and compares AdInfo by reference, keeping the last match;
        // with no match the wrapper stays null and every callback below skips the listener.
        for (UnionRewardVideoAd received : callbacks.values()) {
            wrapper = received != null && received.getAdInfo() == adInfo ? received : wrapper;
        }
        final UnionRewardVideoAd unionRewardVideoAd = wrapper;
        Log.d("UAD_LOG", adInfo + " showRewardVideoAd " + unionRewardVideoAd);
        // Checks the shared interstitial, so this shows whatever the latest preload made ready,
        // not necessarily the ad loaded for this adInfo.
        if (!incentivizedInterstitial.isAdReadyToDisplay()) {
            Log.d(TAG , "Applovin not ready " + adInfo);
            // When the ad is not ready, it starts a fresh preload with no load listener and
            // returns without showing, reporting a video error to the caller.
            preloadLove(unionRewardVideoAd, null,adInfo);
            if (unionRewardVideoAd!=null&& unionRewardVideoAd.getAdInteractionListener()!=null){
                unionRewardVideoAd.getAdInteractionListener().onVideoError();
            }
            return;
        }
        final AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(final AppLovinAd ad, final Map response) {
                // currency and amount are only logged; the listener gets amount 0 and name "0"
                // whatever the response holds.
                final String currencyName = (String) response.get("currency");
                final String amount = (String) response.get("amount");
                Log.d( TAG, "Rewarded " + amount + " " + currencyName );
                if (unionRewardVideoAd!=null&& unionRewardVideoAd.getAdInteractionListener()!=null){
                    unionRewardVideoAd.getAdInteractionListener().onRewardVerify(true,0,"0");
                }
                UnionAdTracker.reward(adInfo);
            }

            @Override
            public void userOverQuota(final AppLovinAd ad, final Map response) {
                // Over quota only logs; the listener receives no reward callback.
                Log.d( TAG, "Reward validation request exceeded quota with response: " + response );
            }

            @Override
            public void userRewardRejected(final AppLovinAd ad, final Map response) {
                Log.d( TAG, "Reward validation request was rejected with response: " + response );
                if (unionRewardVideoAd!=null&& unionRewardVideoAd.getAdInteractionListener()!=null){
                    unionRewardVideoAd.getAdInteractionListener().onRewardVerify(false,0,"0");
                }
            }

            @Override
            public void validationRequestFailed(final AppLovinAd ad, final int errorCode) {
                // -600 becomes a failed reward verify, -500 and -400 go to the backup chain or a
                // video error and are tracked as 60009, and -300 gives a video error; any other
                // code is only logged.
                if ( errorCode == -600 ) {
                    if (unionRewardVideoAd!=null&& unionRewardVideoAd.getAdInteractionListener()!=null){
                        unionRewardVideoAd.getAdInteractionListener().onRewardVerify(false,0,"0");
                    }
                } else if (errorCode == -500 ||
                        errorCode == -400){
                    Log.d("UAD_LOG","applovin onRewardedAdFailedToShow.");
                    // Unlike the preload listener, this reads the static mBackupListener when the
                    // callback fires, so it is the one set by the most recent fetchRewardAd.
                    if (mBackupListener!=null&&!mBackupListener.isCallError()){
                        mBackupListener.onBackupList("lv",adInfo);
                    }else {
                        if (unionRewardVideoAd!=null&& unionRewardVideoAd.getAdInteractionListener()!=null){
                            unionRewardVideoAd.getAdInteractionListener().onVideoError();
                        }
                    }
                    UnionAdTracker.error(adInfo.getSlotId(),"lv",60009,errorCode + " applovin validationRequestFailed");
                } else if (errorCode == -300) {
                    if (unionRewardVideoAd!=null&& unionRewardVideoAd.getAdInteractionListener()!=null){
                        unionRewardVideoAd.getAdInteractionListener().onVideoError();
                    }
                }

                Log.d( TAG, "Reward validation request failed with error code: " + errorCode );
            }

            @Override
            public void userDeclinedToViewAd(final AppLovinAd ad) {
                Log.d( TAG, "User declined to view ad" );
                if (unionRewardVideoAd!=null&& unionRewardVideoAd.getAdInteractionListener()!=null){
                    unionRewardVideoAd.getAdInteractionListener().onRewardVerify(false,0,"0");
                }
            }
        };

// This object is called back whenever a video is started or complete, including the percentage viewed.
        AppLovinAdVideoPlaybackListener videoListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(final AppLovinAd ad) {
                Log.d(TAG,"Video Started");
                Log.d("UAD_LOG","applovin onRewardedAdOpened.");
                if (unionRewardVideoAd!=null&& unionRewardVideoAd.getAdInteractionListener()!=null){
                    unionRewardVideoAd.getAdInteractionListener().onAdShow();
                }
                // Start time for the exposure duration reported when the ad is hidden.
                exposureTime = System.currentTimeMillis();
                UnionAdTracker.impress(adInfo);
            }

            @Override
            public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullyWatched) {
                Log.d(TAG,"applovin Video Ended");
                // Completion is reported whatever percentViewed or fullyWatched say.
                if (unionRewardVideoAd!=null&& unionRewardVideoAd.getAdInteractionListener()!=null){
                    unionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                }
                UnionAdTracker.complete(adInfo);
            }
        };


        final AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(final AppLovinAd ad)
            {
                // Display alone only logs; the wrapper's onAdShow comes from videoPlaybackBegan.
                Log.d(TAG,"Ad Displayed");
            }
            @Override
            public void adHidden(AppLovinAd ad) {
                Log.d(TAG,"Ad Dismissed");
                Log.d("UAD_LOG","applovin onRewardedAdClosed.");
                if (unionRewardVideoAd!=null&& unionRewardVideoAd.getAdInteractionListener()!=null){
                    unionRewardVideoAd.getAdInteractionListener().onAdClose();
                }
                UnionAdTracker.close(adInfo);
                // Example: playback began at 1000 ms and the ad was hidden at 31000 ms, so 30000
                // ms is reported; if no playback began in this process, exposureTime is still 0
                // and the full current time is reported.
                UnionAdTracker.exposure(adInfo, System.currentTimeMillis() - exposureTime);
            }
        };
        final AppLovinAdClickListener clickListener  = new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                Log.d(TAG,"Ad Click");
                // Clicks are tracked but not forwarded to the wrapper's listener.
                UnionAdTracker.click(adInfo);
            }
        };


        // All four listeners close over this call's adInfo and wrapper, so events from this show
        // reach only that wrapper's listener.
        incentivizedInterstitial.show(activity, rewardListener, videoListener, adDisplayListener,clickListener);
    }
}
