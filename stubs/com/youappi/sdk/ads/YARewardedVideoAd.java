// Stand-in for the YouAPPi SDK (not served here): no ad work; a rewarded video plays to its end and rewards.
package com.youappi.sdk.ads;

public class YARewardedVideoAd extends YAInterstitialAd {
    public interface RewardedVideoAdListener extends YAInterstitialVideoAd.InterstitialVideoAdListener {
        void onRewarded(String adUnitId);
    }

    private RewardedVideoAdListener rewardListener;

    public YARewardedVideoAd(String unitId) {
        super(unitId);
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        rewardListener = listener;
        setInterstitialAdListener(listener);
    }

    @Override
    protected void played() {
        rewardListener.onVideoStart(unitId);
        rewardListener.onVideoEnd(unitId);
        rewardListener.onRewarded(unitId);
    }
}
