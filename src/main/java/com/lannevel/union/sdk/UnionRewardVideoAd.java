/*
 * One loaded reward ad plus the data the union reports about it: cpm, cache time, tier position
 * and AdInfo. The loader answers once through UnionRewardVideoAdListener with the ad or an error.
 * Playback events then go to the UnionRewardAdInteractionListener set on the ad.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.model.AdInfo;

/**
 * 功能：聚合的激励视频广告：由加载它的广告源展示，并把展示、奖励、关闭回调给使用者
 */
public interface UnionRewardVideoAd {
    int getCpm();

    String getCacheTime();

    String getWfSort();

    AdInfo getAdInfo();

    /** True until the ad's valid time has passed since it was loaded. */
    boolean isValid();

    /**
     * Start point for the valid-time check in isValid.
     */
    void setCreateTime(long createTime);

    UnionRewardAdInteractionListener getAdInteractionListener();

    void setRewardAdInteractionListener(UnionRewardAdInteractionListener listener);

    /** Plays the ad on the source that loaded it. */
    void showRewardVideoAd(Activity activity);

    interface UnionRewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(UnionRewardVideoAd ad);
    }

    interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);
    }
}
