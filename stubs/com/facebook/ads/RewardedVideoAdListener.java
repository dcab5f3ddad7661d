// Stand-in for the Facebook Audience Network SDK (not served here): the rewarded video's listener.
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
