/*
 * Connects the MoPub SDK to the union ad layer. It initializes MoPub once per activity class and
 * loads reward ads by one of two paths: slots whose vad type is 6 load a MoPubInterstitial, and
 * all others load a MoPub rewarded video. When a load succeeds, the ad is wrapped in a
 * UnionRewardAdImpl and cached by unit id. Later MoPub callbacks forward show, click, complete,
 * reward and close to that wrapper's interaction listener and to UnionAdTracker. The static maps
 * keyed by unit id and the single exposureTime are shared across all requests, and
 * showRewardVideoAd only works for a unit id that fetchRewardAd has already loaded.
 */
package com.lannevel.union.sdk.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.lannevel.union.sdk.AdManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.model.UnionRewardAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;
import com.lannevel.union.sdk.utils.UADUtils;
import app.util.ActivityStack;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoPubHelper {

    private final static String TAG = "MoPubHelper";

    public static String testAdUnitId = "920b6145fb1546cf8b5cf2ac34638bb7";

    /**
     * Set when any ad starts showing and subtracted when it closes, to report time on screen in
     * milliseconds. Both paths share this one value, so each new show overwrites it.
     */
    private static long exposureTime;
    /**
     * Maps an activity's local class name to "true" once MoPub initialization has finished for it.
     * isInit reads this map.
     */
    private static Map<String, String> sInit = new ArrayMap<>();

    /**
     * Holds one interstitial per unit id. An entry is written right after load() is called,
     * whatever the outcome. The reuse check in fetchRewardAd and showRewardVideoAd both read it.
     */
    public static HashMap<String, MoPubInterstitial> moPubInterstitial = new HashMap<>();
    /**
     * Holds the wrapper created on load success, per unit id. Callbacks look up the interaction
     * listener here, and a later successful load for the same unit replaces the entry.
     */
    private static HashMap<String, UnionRewardVideoAd> unionRewardVideoAd = new HashMap<>();
    /**
     * Holds the per-request rewarded listener for each unit id. Each fetch of a unit replaces the
     * earlier listener, so only the latest request for that unit gets callbacks.
     */
    private static HashMap<String, MoPubRewardedVideoListener> rewardedListeners = new HashMap<>();

    /**
     * Registered with MoPubRewardedVideos before each load. It routes every callback to the
     * listener stored for its unit id and drops callbacks for unit ids that have no entry.
     */
    private static final MoPubRewardedVideoListener rewardedDispatcher = new MoPubRewardedVideoListener() {
        @Override
        public void onRewardedVideoLoadSuccess(String adUnitId) {
            MoPubRewardedVideoListener l = rewardedListeners.get(adUnitId);
            if (l != null) l.onRewardedVideoLoadSuccess(adUnitId);
        }

        @Override
        public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
            MoPubRewardedVideoListener l = rewardedListeners.get(adUnitId);
            if (l != null) l.onRewardedVideoLoadFailure(adUnitId, errorCode);
        }

        @Override
        public void onRewardedVideoStarted(String adUnitId) {
            MoPubRewardedVideoListener l = rewardedListeners.get(adUnitId);
            if (l != null) l.onRewardedVideoStarted(adUnitId);
        }

        @Override
        public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
            MoPubRewardedVideoListener l = rewardedListeners.get(adUnitId);
            if (l != null) l.onRewardedVideoPlaybackError(adUnitId, errorCode);
        }

        @Override
        public void onRewardedVideoClicked(String adUnitId) {
            MoPubRewardedVideoListener l = rewardedListeners.get(adUnitId);
            if (l != null) l.onRewardedVideoClicked(adUnitId);
        }

        @Override
        public void onRewardedVideoClosed(String adUnitId) {
            MoPubRewardedVideoListener l = rewardedListeners.get(adUnitId);
            if (l != null) l.onRewardedVideoClosed(adUnitId);
        }

        @Override
        public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
            // A completion event can name several unit ids. Each registered listener among them
            // receives the whole set and the same reward.
            for (String id : adUnitIds) {
                MoPubRewardedVideoListener l = rewardedListeners.get(id);
                if (l != null) l.onRewardedVideoCompleted(adUnitIds, reward);
            }
        }
    };

    /**
     * Initialization state is tracked per activity class. For example, after initializing from
     * activity A, this returns false while activity B is on top. It also returns false when no
     * activity is current.
     */
    public static boolean isInit() {
        if (ActivityStack.getInstance().getCurrentActivity() == null) {
            return false;
        }
        return sInit.containsKey(ActivityStack.getInstance().getCurrentActivity().getLocalClassName()) && "true".equalsIgnoreCase(sInit.get(ActivityStack.getInstance().getCurrentActivity().getLocalClassName()));
    }

    /**
     * @param adUnitId 请求广告的 ID
     */
    public static void initSdk(final Activity activity, boolean isDebug, String adUnitId) {
        if (activity == null) {
            return;
        }
        // Checks the currently shown activity, which may differ from the activity passed in.
        if (isInit()) {
            return;
        }
        SdkInitializationListener sdkInitializationListener = new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                //标记 MoPub SDK 已经初始化完毕
                Log.d("UAD_LOG", "MopubHelper onInitializationFinished");
                // Stored under the passed activity's class name, which isInit later compares
                // against whichever activity is current at that time.
                sInit.put(activity.getLocalClassName(), "true");

                UnionAdTracker.init("mp", 1, "");
                new MoPubConversionTracker(activity).reportAppOpen();
            }
        };
        // An empty unit id returns before initializeSdk is called, so sInit is never set and
        // isInit stays false.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        // Mopub SDK 的初始化
        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(adUnitId);
        // The isDebug flag only chooses the MoPub log level.
        configBuilder.withLogLevel(isDebug ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.INFO);
        configBuilder.withLegitimateInterestAllowed(true);
        MoPub.initializeSdk(activity, configBuilder.build(), sdkInitializationListener);
    }

    /**
     * Results arrive only through listener.onLoad or listener.onError; some early returns call
     * neither. With isPreload true, a fill is tracked but a show is not. uuid is used as the
     * AdInfo payload and passed to the tracker.
     */
    public static void fetchRewardAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, BackupListener backupListener, final String unionAdInfo, final String uuid, final boolean isPreload) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求Mopub激励视频广告错误");
            }
            // Here adSlot is null, so the tracker receives slot id 0. The code is 60006 when the
            // SDK is not initialized for the current activity, otherwise 60001.
            UnionAdTracker.error(adSlot == null ? 0L : adSlot.getSlotId(), "mp", !isInit() ? 60006 : 60001, "", uuid);
            Log.e("UAD_LOG", "请求Mopub激励视频广告错误 60001");
            return;
        }
        // Every callback of this request shares this adInfo. Its unit id is overwritten when a
        // load succeeds.
        final AdInfo adInfo = new AdInfo(adSlot.getSlotId(), adSlot.getUnitId());
        adInfo.setAppId(adSlot.getAppId());
        adInfo.setSource("mp");
        adInfo.isForce = adSlot.isForce();
        adInfo.payload = uuid;
        UnionAdTracker.realSlot(adSlot, "mp", uuid);

        // 类型 6 使用插页式广告
        if (6 == UADUtils.getVadType(adSlot.getSlotId())) {
            //不重复加载
            if (moPubInterstitial.get(adSlot.getUnitId()) != null && moPubInterstitial.get(adSlot.getUnitId()).isReady()) {
                // 已经加载成功
                Log.e(TAG, adSlot.getUnitId() + "  mMoPubInterstitial is already! ");
                // A ready interstitial is reused only when a wrapper is also cached and a listener
                // is present. In that case the cached wrapper is reported with no new load.
                // Otherwise a fresh interstitial is created below, replacing the map entry.
                if (listener != null && unionRewardVideoAd.get(adSlot.getUnitId()) != null) {
                    adInfo.setUnitId(adSlot.getUnitId());
                    UnionAdTracker.fill(adInfo);
                    if (!isPreload) {
                        UnionAdTracker.show(adInfo);
                    }
                    listener.onLoad(unionRewardVideoAd.get(adSlot.getUnitId()));
                    return;
                }
            }

            // Without a current activity no interstitial can be built, so this returns without
            // notifying the listener.
            if (ActivityStack.getInstance().getCurrentActivity() == null) {
                return;
            }
            // MoPub 插页式广告的请求
            final MoPubInterstitial mMoPubInterstitial = new MoPubInterstitial(ActivityStack.getInstance().getCurrentActivity(), adSlot.getUnitId());
            // 插页式广告加载时的监听器
            mMoPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    Log.d("UAD_LOG", "MopubHelper onInterstitialLoaded " + adSlot.getUnitId());
                    if (interstitial == null) {
                        return;
                    }
                    // The wrapper is built from the shared adInfo and cached under the slot's unit
                    // id. The listener receives it before the fill is tracked.
                    adInfo.setUnitId(interstitial.getAdUnitId());
                    UnionRewardAdImpl priceAd = new UnionRewardAdImpl(adInfo, "mp");
                    unionRewardVideoAd.put(adSlot.getUnitId(), priceAd);
                    if (listener != null) {
                        listener.onLoad(unionRewardVideoAd.get(adSlot.getUnitId()));
                        UnionAdTracker.fill(adInfo);
                        if (!isPreload) {
                            UnionAdTracker.show(adInfo);
                        }
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    Log.i("UAD_LOG", adSlot.getUnitId() + " onInterstitialFailed " + errorCode);
                    if (listener != null) {
                        // 60007 marks a load failure. The message is the error code's string form,
                        // or the callback name when the code is null.
                        listener.onError(60007, errorCode == null ? "onInterstitialFailed" : String.valueOf(errorCode));
                    }
                    UnionAdTracker.error(adSlot.getSlotId(), "mp", 60007, String.valueOf(errorCode));
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    Log.i("UAD_LOG", adSlot.getUnitId() + " onInterstitialShown ");
                    // Starts the exposure timer that onInterstitialDismissed reads.
                    exposureTime = System.currentTimeMillis();
                    if (unionRewardVideoAd.get(adSlot.getUnitId()) != null && unionRewardVideoAd.get(adSlot.getUnitId()).getAdInteractionListener() != null) {
                        unionRewardVideoAd.get(adSlot.getUnitId()).getAdInteractionListener().onAdShow();
                    }
                    UnionAdTracker.impress(adInfo);
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    Log.i("UAD_LOG", " onInterstitialClicked " + adSlot.getUnitId());
                    if (unionRewardVideoAd.get(adSlot.getUnitId()) != null && unionRewardVideoAd.get(adSlot.getUnitId()).getAdInteractionListener() != null) {
                        unionRewardVideoAd.get(adSlot.getUnitId()).getAdInteractionListener().onAdVideoBarClick();
                    }
                    UnionAdTracker.click(adInfo);
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    Log.i("UAD_LOG", " onInterstitialDismissed " + adSlot.getUnitId());
                    // An interstitial has no reward event, so dismissal reports video complete,
                    // then a reward verify of true with amount 0, then close, in that order.
                    if (unionRewardVideoAd.get(adSlot.getUnitId()) != null && unionRewardVideoAd.get(adSlot.getUnitId()).getAdInteractionListener() != null) {
                        unionRewardVideoAd.get(adSlot.getUnitId()).getAdInteractionListener().onVideoComplete();
                        unionRewardVideoAd.get(adSlot.getUnitId()).getAdInteractionListener().onRewardVerify(true, 0, "");
                        unionRewardVideoAd.get(adSlot.getUnitId()).getAdInteractionListener().onAdClose();
                    }
                    UnionAdTracker.complete(adInfo);
                    UnionAdTracker.reward(adInfo);
                    UnionAdTracker.close(adInfo);
                    // Reports time on screen. For example, shown at 1000 ms and dismissed at 31000
                    // ms gives 30000.
                    UnionAdTracker.exposure(adInfo, System.currentTimeMillis() - exposureTime);
                    // After the close, requests a preload of a new ad for the wrapper's slot id
                    // through AdManager.
                    if (unionRewardVideoAd.get(adSlot.getUnitId()) != null && unionRewardVideoAd.get(adSlot.getUnitId()).getAdInfo() != null) {
                        List<Long> slotIds = new ArrayList<Long>();
                        slotIds.add(unionRewardVideoAd.get(adSlot.getUnitId()).getAdInfo().getSlotId());
                        AdManager.get().preLoadWfVideoAd(0L, slotIds);
                    }
                }
            });
            Log.d("UAD_LOG", "MopubHelper mMoPubInterstitial load");
            // load() is called before the instance is put in the map, so a quick showRewardVideoAd
            // call can still find the previous instance for this unit.
            mMoPubInterstitial.load(); // 加载插页式广告
            moPubInterstitial.put(adSlot.getUnitId(), mMoPubInterstitial);
        } else {
            Log.d("UAD_LOG", "MopubHelper loadRewardedVideo");
            // 在加载新广告前，判断广告是否已经缓存在本地
            if (MoPubRewardedVideos.hasRewardedVideo(adSlot.getUnitId())) {
                // 存在缓存视频则回调成功
                Log.e(TAG, adSlot.getUnitId() + "  MoPubRewardedVideos is already! ");
                // Same reuse rule as the interstitial path, but readiness comes from MoPub's own
                // rewarded-video cache.
                if (listener != null && unionRewardVideoAd.get(adSlot.getUnitId()) != null) {
                    adInfo.setUnitId(adSlot.getUnitId());
                    UnionAdTracker.fill(adInfo);
                    if (!isPreload) {
                        UnionAdTracker.show(adInfo);
                    }
                    listener.onLoad(unionRewardVideoAd.get(adSlot.getUnitId()));
                    return;
                }
            }
             // 视频加载时的监听器
            rewardedListeners.put(adSlot.getUnitId(), new MoPubRewardedVideoListener() {
                // Set by onRewardedVideoCompleted and read on close. It starts false, so closing
                // before completion reports no reward.
                private boolean isReward;

                @Override
                public void onRewardedVideoLoadSuccess(String adUnitId) {
                    Log.d("UAD_LOG", "MopubHelper onRewardedVideoLoadSuccess " + adUnitId);
                    // Takes the unit id from the callback rather than from the slot.
                    adInfo.setUnitId(adUnitId);
                    UnionRewardAdImpl priceAd = new UnionRewardAdImpl(adInfo, "mp");
                    unionRewardVideoAd.put(adUnitId, priceAd);
                    if (listener != null) {
                        listener.onLoad(unionRewardVideoAd.get(adUnitId));
                        UnionAdTracker.fill(adInfo);
                        if (!isPreload) {
                            UnionAdTracker.show(adInfo);
                        }
                    }
                }

                @Override
                public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                    Log.i("UAD_LOG", adUnitId + " onRewardedVideoLoadFailure " + errorCode);
                    if (listener != null) {
                        // Same 60007 code as interstitial load failures; the message falls back to
                        // the callback name when errorCode is null.
                        listener.onError(60007, errorCode == null ? "onRewardedVideoLoadFailure" : String.valueOf(errorCode));
                    }
                    UnionAdTracker.error(adSlot.getSlotId(), "mp", 60007, String.valueOf(errorCode));
                }

                @Override
                public void onRewardedVideoStarted(String adUnitId) {
                    Log.i("UAD_LOG", adUnitId + " onRewardedVideoStarted ");
                    exposureTime = System.currentTimeMillis();
                    if (unionRewardVideoAd.get(adUnitId) != null && unionRewardVideoAd.get(adUnitId).getAdInteractionListener() != null) {
                        unionRewardVideoAd.get(adUnitId).getAdInteractionListener().onAdShow();
                    }
                    UnionAdTracker.impress(adInfo);
                }

                @Override
                public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                    Log.i("UAD_LOG", adUnitId + " onRewardedVideoPlaybackError " + errorCode);
                    // A playback error is only tracked, with code 60009. The union listener is not
                    // told.
                    UnionAdTracker.error(adSlot.getSlotId(), "mp", 60009, String.valueOf(errorCode));
                }

                @Override
                public void onRewardedVideoClicked(String adUnitId) {
                    Log.i("UAD_LOG", " onRewardedVideoClicked " + adUnitId);
                    if (unionRewardVideoAd.get(adUnitId) != null && unionRewardVideoAd.get(adUnitId).getAdInteractionListener() != null) {
                        unionRewardVideoAd.get(adUnitId).getAdInteractionListener().onAdVideoBarClick();
                    }
                    UnionAdTracker.click(adInfo);
                }

                @Override
                public void onRewardedVideoClosed(String adUnitId) {
                    Log.i("UAD_LOG", " onRewardedVideoClosed " + adUnitId);
                    if (unionRewardVideoAd.get(adUnitId) != null && unionRewardVideoAd.get(adUnitId).getAdInteractionListener() != null) {
                        // Passes on the reward outcome recorded at completion.
                        unionRewardVideoAd.get(adUnitId).getAdInteractionListener().onRewardVerify(isReward, 0, "");
                        unionRewardVideoAd.get(adUnitId).getAdInteractionListener().onAdClose();
                    }
                    UnionAdTracker.reward(adInfo);
                    UnionAdTracker.close(adInfo);
                    // Uses the start time set in onRewardedVideoStarted to report time on screen.
                    UnionAdTracker.exposure(adInfo, System.currentTimeMillis() - exposureTime);
                    if (unionRewardVideoAd.get(adUnitId) != null && unionRewardVideoAd.get(adUnitId).getAdInfo() != null) {
                        List<Long> slotIds = new ArrayList<Long>();
                        slotIds.add(unionRewardVideoAd.get(adUnitId).getAdInfo().getSlotId());
                        // As on the interstitial path, preloads a new ad for this slot after the
                        // close.
                        AdManager.get().preLoadWfVideoAd(0L, slotIds);
                    }
                }

                @Override
                public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                    Log.i("UAD_LOG", Arrays.toString(adUnitIds.toArray()) + " onRewardedVideoCompleted " + reward);
                    // A null reward counts as not rewarded.
                    isReward = reward == null ? false : reward.isSuccessful();
                    // Looks up the wrapper by the slot's unit id, not by the ids in the completion
                    // set.
                    if (unionRewardVideoAd.get(adSlot.getUnitId()) != null && unionRewardVideoAd.get(adSlot.getUnitId()).getAdInteractionListener() != null) {
                        unionRewardVideoAd.get(adSlot.getUnitId()).getAdInteractionListener().onVideoComplete();
                    }
                    UnionAdTracker.complete(adInfo);
                }
            });
            // Registers the dispatcher before the load, so that the listener stored above receives
            // this unit's callbacks.
            MoPubRewardedVideos.setRewardedVideoListener(rewardedDispatcher);
            // MoPub 激励视频请求
            MoPubRewardedVideos.loadRewardedVideo(adSlot.getUnitId());
        }
    }

    /**
     * Chooses the path with the same vad type rule as fetchRewardAd, so adInfo's slot id must map
     * to the type that was loaded. The interstitial path does nothing when no instance is stored
     * for the unit id.
     */
    public static void showRewardVideoAd(AdInfo adInfo) {
        Log.d("UAD_LOG", "MopubHelper showRewardVideoAd");
        // 类型 6 使用插页式广告
        if (6 == UADUtils.getVadType(adInfo.getSlotId())) {
            if (moPubInterstitial.get(adInfo.getUnitId()) != null) {
                Log.d("UAD_LOG", "MopubHelper mMoPubInterstitial：" + adInfo.getUnitId());
                moPubInterstitial.get(adInfo.getUnitId()).show(); // 显示插页式广告
            }
        } else {
            Log.d("UAD_LOG", "MopubHelper showRewardedVideo：" + adInfo.getUnitId());
            MoPubRewardedVideos.showRewardedVideo(adInfo.getUnitId()); // 显示激励视频广告
        }
    }

    /**
     * Ignores vdUnion and answers only from MoPub's rewarded-video cache. The interstitial map is
     * not consulted.
     */
    public static boolean couldShow(String vdUnion, String unionId) {
        return MoPubRewardedVideos.hasRewardedVideo(unionId);
    }

}
