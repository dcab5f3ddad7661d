/*
 * A singleton that loads reward-video and forced full-screen ads from the union ad SDK by slot id,
 * then shows them on the activity that ActivityStack reports as current. Each request builds a
 * one-ad slot and asks the SDK to load it. On load, it attaches an Interaction that relays show,
 * reward and close events to the caller's RewardAdListener. A missing SDK, a load error, a null
 * ad, a missing activity or a video error all report onFailed.
 */
package app.util;

import android.app.Activity;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * 功能：激励视频与全屏广告：按广告位加载、展示，把展示、奖励、关闭和失败告诉调用方
 */
public final class RewardAdManager {
    /** The full-screen (interstitial) slot of the forced ad. */
    private static final long FULL_SCREEN_SLOT = 446100L;
    private static final RewardAdManager instance = new RewardAdManager();

    /** The feed slot of the ad dialog. */
    public UnionAdSlot adSlot = new UnionAdSlot.Builder().setSlotId(443100L).setAdCount(1).build();

    /**
     * The calls back; screens implement the ones they need.
     */
    public interface RewardAdListener {
        default void onLoaded() {
        }

        default void onAdShow() {
        }

        default void onRewarded() {
        }

        /**
         * rewarded is true only if onRewardVerify confirmed a reward before the ad closed.
         */
        default void onClosed(boolean rewarded) {
        }

        default void onFailed() {
        }
    }

    private RewardAdManager() {
    }

    public static RewardAdManager getInstance() {
        return instance;
    }

    public void showRewardAd(RewardAdListener listener, long slotId, Object placement) {
        // A null placement becomes the empty string; any other value goes through String.valueOf.
        show(new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(1).setOrientation(1).build(),
                placement == null ? "" : String.valueOf(placement), listener);
    }

    public void showDefaultRewardAd(RewardAdListener listener) {
        // Uses slot 442100 with no placement.
        showRewardAd(listener, 442100L, null);
    }

    public void showFullScreenAd(RewardAdListener listener) {
        // Uses the fixed full-screen slot, marked forced, with force_video as the source label.
        show(new UnionAdSlot.Builder().setSlotId(FULL_SCREEN_SLOT).setAdCount(1).setOrientation(1).setIsForce(true).build(),
                "force_video", listener);
    }

    private void show(UnionAdSlot slot, String from, final RewardAdListener listener) {
        // Without an SDK instance, onFailed is called at once, before any load is attempted.
        if (AdUnionTool.getAdTool() == null) {
            failed(listener);
            return;
        }
        AdUnionTool.getAdTool().getAdManager().loadRewardVideoAd(slot, from, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.logDebugWithTag("RewardAdManager", "load failed " + code + " " + message);
                failed(listener);
            }

            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                // The ad is shown on whichever activity is current when the load finishes, which
                // need not be the one that asked for it.
                Activity activity = ActivityStack.getInstance().getCurrentActivity();
                if (ad == null || activity == null) {
                    failed(listener);
                    return;
                }
                // onLoaded runs before the interaction listener is attached and the ad is shown.
                listener.onLoaded();
                ad.setRewardAdInteractionListener(new Interaction(listener));
                ad.showRewardVideoAd(activity);
            }
        });
    }

    private static void failed(RewardAdListener listener) {
        listener.onFailed();
    }

    /** Hands the ad's playback events to the caller, remembering whether the reward was earned. */
    private static final class Interaction implements UnionRewardVideoAd.UnionRewardAdInteractionListener {
        private final RewardAdListener listener;
        /**
         * A new Interaction is created for each loaded ad, so this flag starts false for every ad.
         */
        private boolean rewarded;

        Interaction(RewardAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdShow() {
            listener.onAdShow();
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            // A close without a verified reward reports false.
            listener.onClosed(rewarded);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
            failed(listener);
        }

        @Override
        public void onRewardVerify(boolean verify, int amount, String name) {
            // Only the first verified callback is forwarded, so repeated verifications call
            // onRewarded once; unverified ones are ignored.
            if (verify && !rewarded) {
                rewarded = true;
                listener.onRewarded();
            }
        }
    }
}
