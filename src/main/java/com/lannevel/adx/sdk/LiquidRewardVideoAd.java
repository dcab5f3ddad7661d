/*
 * A reward-video ad as the server returns it: a backup list of ad sources, a payload, a uuid and
 * extra info.
 */
package com.lannevel.adx.sdk;

import java.util.List;

/**
 * 功能：激励视频广告；Liquid 没有自有激励视频时，交给 adxBackupList 中的广告源
 */
public interface LiquidRewardVideoAd {
    List<String> getAdxBackupList();

    String getPayload();

    String getUuid();

    String getExtraInfo();

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(LiquidRewardVideoAd ad);
    }
}
