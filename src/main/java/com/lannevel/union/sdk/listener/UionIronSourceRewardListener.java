/*
 * Extends the IronSource demand-only rewarded listener so that one object also carries a request's
 * reward ad, its load listener and the BackupListener; this lets the vendor callbacks, which know
 * none of these, finish that request.
 */
package com.lannevel.union.sdk.listener;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.BackupListener;

/**
 * 功能：IronSource rewarded video 回调，带上这次请求的激励视频、监听和补余
 */
public interface UionIronSourceRewardListener extends vendor.DemandOnlyRewardedVideoListener {
    void setTimeout(boolean timeout);

    BackupListener getBackupListener();

    void setBackupListener(BackupListener backupListener);

    UnionRewardVideoAd getUnionRewardVideoAd();

    void setUnionRewardVideoAd(UnionRewardVideoAd unionRewardVideoAd);

    void setUnionRewardVideoAdListener(UnionRewardVideoAd.UnionRewardVideoAdListener listener);
}
