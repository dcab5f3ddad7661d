/*
 * Contract for loading every ad format through the union: loadFeedAd and loadBannerAd return the
 * ad directly, while loadFeedAdAsync and the reward, splash and draw loads answer through the
 * listener passed in, either with the ad or with an error code and message.
 */
package com.lannevel.union.sdk;

/**
 * 功能：聚合广告：按广告配置选源加载信息流、激励视频、开屏、Draw 和横幅广告
 */
public interface UnionAdManager {
    UnionFeedAd loadFeedAd(UnionAdSlot slot);

    void loadFeedAdAsync(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener);

    void rewardLoadOnly(String name, UnionAdSlot slot);

    void loadRewardVideoAd(UnionAdSlot slot, String from, UnionRewardVideoAd.UnionRewardVideoAdListener listener);

    void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, long timeOut);

    void loadDrawVideoAd(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener listener);

    void loadDrawVideoAdAsync(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener listener);

    UnionBannerAd loadBannerAd(UnionAdSlot slot);

    void onRewardPlacementExpose(UnionAdSlot slot, String placement);

    void onRelease();
}
