/*
 * Wraps the AdColony SDK so a mediation layer can initialize it once and load reward or
 * interstitial video ads, reporting each stage to UnionAdTracker and the caller's listeners. init
 * stores the app id and sets sInit, and fetchRewardAd depends on both; until init succeeds,
 * requests go to the backup chain or fail with an error. fetchRewardAd builds an AdInfo for the
 * slot, picks the request form from the slot's vad type, and starts the backup timer. Its
 * per-request listener wraps the filled ad in a UnionRewardAdImpl and turns the SDK's open, click
 * and close events into tracker and listener calls. sRewarded, exposureTime and isTimeout are
 * static, so all requests share them. showRewardVideoAd plays a loaded ad unless it has expired.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.appbox.baseutils.GlobalConfig;
import com.lannevel.union.sdk.AdManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.UADUtils;
import app.util.ActivityStack;

import java.util.ArrayList;
import java.util.List;

public class AdColonyHelper {

    private static final String TAG = "UAD_LOG";

    /**
     * Saved by init and passed again to AdColony.configure in fetchRewardAd.
     */
    private static String appid;
    /**
     * Set only after configure returns without throwing, so a failed init can be retried by a
     * later call.
     */
    private static boolean sInit;
    /**
     * Written by the SDK reward listener, cleared on each open, and read on close to decide
     * whether reward and completion are reported.
     */
    private static boolean sRewarded;

    /**
     * Stamped at fill and again at open; onClosed measures from the latest stamp.
     */
    private static long exposureTime;

    public static void init(Activity context, String appid, boolean debug) {
        // An empty app id or an earlier successful init makes this call do nothing.
        if (TextUtils.isEmpty(appid) || sInit) {
            return;
        }

        try {
            // The user id comes from the device id, and the screen is kept on during playback.
            AdColonyAppOptions options = new AdColonyAppOptions()
                    .setUserID(GlobalConfig.getInstance().getDeviceId())
                    .setKeepScreenOn(true);

            AdColonyHelper.appid = appid;

            Log.d(TAG, "AdColony initialize " + appid);
            AdColony.configure(context, options, appid);

            sInit = true;
            Log.d(TAG, "AdColony初始化成功 sInit=" + sInit);
        } catch (Exception e) {
            Log.d(TAG, "AdColony初始化失败：" + e.getMessage());
        }
    }

    /**
     * 请求激励视频广告
     */
    public static void fetchRewardAd(final UnionAdSlot unionAdSlot,
                                     final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                     final BackupListener backupListener,
                                     String origin,
                                     final String ecpm,
                                     boolean isBuff) {

        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求AdColony激励视频广告错误");
            }
            // unionAdSlot is always null here, so the slot id is 0; the code is 60001 when
            // initialized and 60006 otherwise.
            UnionAdTracker.error(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "adc", sInit ? 60001 : 60006, "", ecpm);
            Log.e(TAG, "请求AdColony激励视频广告错误 60001");
            return;
        }

        // Recorded before the init check, so every request with a slot is counted, even one that
        // cannot load.
        UnionAdTracker.realSlot(unionAdSlot, "adc", ecpm);

        String unitId = unionAdSlot.getUnitId();
        // The AdInfo carries this request's slot fields and its ecpm string (payload) into every
        // tracker call and into the wrapped ad.
        final AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), unitId);
        adInfo.setOrigin(origin);
        adInfo.setAppId(unionAdSlot.getAppId());
        adInfo.setSource("adc");
        adInfo.isForce = unionAdSlot.isForce();
        adInfo.payload = ecpm;

        adInfo.setCpm(unionAdSlot.getCpm());
        adInfo.setWf_switch(unionAdSlot.getWf_switch());
        adInfo.setWf_sort(unionAdSlot.getWf_sort());
        adInfo.setValid_time(unionAdSlot.getValid_time());

        if (!sInit) {
            // Without init, the slot goes to the backup chain under "adc" unless the backup
            // listener has already reported an error; only then does the listener get 60001.
            if (backupListener != null && !backupListener.isCallError()) {
                backupListener.onBackupList("adc", adInfo);
            } else if (listener != null) {
                listener.onError(60001, "请求AdColony激励视频广告错误");
            }
            return;
        }

        // The vad type picks the request: 6 is a plain interstitial, 2 is a rewarded request. Any
        // other value sends no request, but the backup timer below still starts.
        final int vadType = UADUtils.getVadType(unionAdSlot.getSlotId());
        Log.d(TAG, unionAdSlot.getSlotId() + " " + vadType + "  AdColony load " + unitId);

        // Used only in the onOpened log line.
        AdColonyZone zone = AdColony.getZone(unitId);

        // The result of this second configure, which uses the current activity, is only logged.
        boolean isConfigure = AdColony.configure(ActivityStack.getInstance().getCurrentActivity(), appid, unitId);
        Log.d(TAG, "AdColony isConfigure=" + isConfigure);

        AdColonyInterstitialListener mAdColonyListener = new AdColonyInterstitialListener() {
            // Null until this request fills; the open, click and close callbacks use it to act on
            // this request's ad.
            private UnionRewardVideoAd mUnionRewardVideoAd;

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // If the timer fired first and this is not a buffered load, the late fill is
                // dropped and the flag is cleared. Buffered loads continue even after a timeout.
                if (isTimeout && !isBuff) {
                    isTimeout = false;
                    return;
                }
                isTimeout = false;
                if (backupListener != null) {
                    // Tells the backup chain that this source has answered.
                    backupListener.setCallback(true);
                }

                AdColonyHelper.exposureTime = System.currentTimeMillis();

                mUnionRewardVideoAd = new UnionRewardAdImpl(ad, adInfo);

                UnionAdTracker.fill(adInfo);
                // For non-buffered loads, show is tracked as soon as the ad fills.
                if (!isBuff) {
                    UnionAdTracker.show(adInfo);
                }

                Log.i(TAG, ad.getZoneID() + " adColony onRewardedVideoAdLoadSuccess___ ");
                if (listener != null) {
                    listener.onLoad(mUnionRewardVideoAd);
                }
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);

                Log.i(TAG, "adColony onRequestNotFilled " + zone.getZoneID());
                // The no-fill is tracked before the timeout check, so it is recorded even when the
                // result is then dropped.
                UnionAdTracker.error(adInfo.getSlotId(), "adc", 60007, "onRequestNotFilled", "");

                // After a timeout, a no-fill is dropped whether or not the load is buffered.
                if (isTimeout) {
                    isTimeout = false;
                    return;
                }
                if (backupListener != null) {
                    backupListener.setCallback(true);
                }
                if (backupListener != null && !backupListener.isCallError()) {
                    // Handed to the backup chain tagged "is", not "adc".
                    backupListener.onBackupList("is", adInfo);
                } else if (listener != null) {
                    listener.onError(60007, "onRequestNotFilled");
                }
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                super.onOpened(ad);
                if (backupListener != null) {
                    backupListener.setCallback(true);
                }

                // Each request's callbacks act on the ad that this request filled. They do nothing
                // until it has filled.
                if (mUnionRewardVideoAd == null) return;
                // Cleared for each showing, so a reward from an earlier showing is not reported
                // again.
                sRewarded = false;
                AdColonyHelper.exposureTime = System.currentTimeMillis();
                if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                    mUnionRewardVideoAd.getAdInteractionListener().onAdShow();
                }
                // The ad's cache time is copied into adInfo before the impression is tracked.
                adInfo.setCache_time(mUnionRewardVideoAd.getCacheTime());
                UnionAdTracker.impress(mUnionRewardVideoAd.getAdInfo());

                Log.i(TAG, "adColony onOpened " + zone.getZoneID() + " ");
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                super.onExpiring(ad);
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial ad) {
                super.onLeftApplication(ad);
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                super.onClicked(ad);
                if (mUnionRewardVideoAd == null) return;
                UnionAdTracker.click(mUnionRewardVideoAd.getAdInfo());
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);

                if (mUnionRewardVideoAd == null) return;
                if (mUnionRewardVideoAd.getAdInteractionListener() != null) {
                    // Reward and completion are reported here only when AdColony granted a reward
                    // for this showing; close is always reported.
                    if (sRewarded) {
                        mUnionRewardVideoAd.getAdInteractionListener().onRewardVerify(true, 0, "0");
                        mUnionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                    }
                    mUnionRewardVideoAd.getAdInteractionListener().onAdClose();
                }

                if (sRewarded) {
                    UnionAdTracker.reward(mUnionRewardVideoAd.getAdInfo());
                    UnionAdTracker.complete(mUnionRewardVideoAd.getAdInfo());
                }
                UnionAdTracker.close(mUnionRewardVideoAd.getAdInfo());

                // Example: opened at 10,000 ms and closed at 40,000 ms reports 30,000 ms.
                long exposure = System.currentTimeMillis() - exposureTime;
                UnionAdTracker.exposure(mUnionRewardVideoAd.getAdInfo(), exposure);

                // After each close, the waterfall video for the same slot is preloaded again, so
                // the next showing has an ad ready.
                List<Long> mDataList = new ArrayList<>();
                long slotId = mUnionRewardVideoAd.getAdInfo().getSlotId();
                mDataList.add(slotId);
                AdManager.get().preLoadWfVideoAd(0, mDataList);
            }

            @Override
            public void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type) {
                super.onIAPEvent(ad, product_id, engagement_type);
            }
        };

        if (6 == vadType) {
            AdColony.requestInterstitial(unitId, mAdColonyListener);
            Log.e(TAG, unitId + "  AdColony requestInterstitial! ");
        } else if (2 == vadType) {
            // The reward listener is set on the SDK as a whole, so each type-2 request replaces
            // the previous one, and all of them write the shared sRewarded.
            AdColony.setRewardListener(new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward reward) {
                    sRewarded = reward.success();
                }
            });
            AdColony.requestInterstitial(unitId, mAdColonyListener, new AdColonyAdOptions());
            Log.d(TAG, unitId + "  AdColony requestReward! ");
        }

        if (backupListener != null) {
            // Started after the request is sent. When it fires it only raises isTimeout, and the
            // next fill or no-fill callback checks and clears that flag.
            backupListener.startDownTime("adc", new BackupListener.CallTimeoutListener() {
                @Override
                public void timeout() {
                    isTimeout = true;
                }
            });
        }

    }

    /**
     * This is one static flag shared by every request. The backup timer sets it, and the fill and
     * no-fill callbacks clear it.
     */
    private static boolean isTimeout = false;

    public static void showRewardVideoAd(AdColonyInterstitial adColonyInterstitial) {
        // A null ad is only logged. An expired ad is skipped silently and no listener is told.
        if (adColonyInterstitial == null) {
            Log.e(TAG, "  AdColony show no cache! ");
            return;
        }
        if (!adColonyInterstitial.isExpired()) {
            adColonyInterstitial.show();
        }
    }

}
