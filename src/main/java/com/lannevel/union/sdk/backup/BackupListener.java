/*
 * Callbacks that an ad request uses for fallback. onBackup switches to another platform account,
 * the adx methods pass a default id and candidate channels, and onBackupList passes full ad info
 * by type. setCallback and isCallError let the app stop waiting for an ad, and startDownTime
 * starts a countdown that reports its expiry through CallTimeoutListener.
 */
package com.lannevel.union.sdk.backup;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.model.AdInfo;

import java.util.List;

public interface BackupListener {
    /**
     * 切换广告组
     *
     * @param platformName
     * @param accountId
     * @param accountCode
     */
    void onBackup(String platformName, String accountId, String accountCode);

    /**
     * 返回为true表脱离回调请求
     *
     * @return
     */
    boolean isCallError();

    /**
     * A single-method callback passed to startDownTime.
     */
    interface CallTimeoutListener {
        void timeout();
    }

    /**
     * app 返回终止广告请求回调
     *
     * @param callback
     */
    void setCallback(boolean callback);

    /**
     * 请求开启倒计时
     */
    void startDownTime(String type, CallTimeoutListener callback);

    /**
     * 获取adx广告平台默认id
     *
     * @param adxId
     */
    void onAdxBackup(String adxId);

    /**
     * 记录adx可选渠道
     *
     * @param adxPlatformLit
     * @param rewardVideoAd
     */
    void setAdxBackupSdkList(List<String> adxPlatformLit, UnionRewardVideoAd rewardVideoAd);

    /**
     * 设置广告在多broker下的全信息
     *
     * @param type
     * @param adInfo
     */
    void onBackupList(String type, AdInfo adInfo);
}
