/*
 * Fallback listener for feed ads. Only onBackup does anything: when both the slot and the listener
 * are non-null, it logs the fallback platform and sets the slot's ad count to 1. Every other
 * callback is empty, and isCallError always returns false, so it never tells the caller to stop.
 */
package com.lannevel.union.sdk.backup;

import android.util.Log;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.model.AdInfo;

import java.util.List;

public class FeedAdBackup implements BackupListener {

    private UnionAdSlot adSlot;
    private List<UnionFeedAd> cache;
    private UnionFeedAd.UnionFeedAdListener listener;

    public FeedAdBackup(UnionAdSlot adSlot, List<UnionFeedAd> cache, UnionFeedAd.UnionFeedAdListener listener) {
        this.adSlot = adSlot;
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public void onBackup(String s, String s1, String s2) {
        // 触发信息流补余
        if (adSlot != null && listener != null) {
            Log.d("UAD_LOG", "信息流广告位 " + adSlot.getSlotId() + " 用 " + s + " 补余");
            // Overwrites whatever count the slot had, so a slot that asked for 3 ads now asks for
            // 1.
            adSlot.setAdCount(1);
        }
    }

    @Override
    public boolean isCallError() {
        // Always false, so the caller never drops this listener's callbacks.
        return false;
    }

    @Override
    public void setCallback(boolean b) {

    }

    @Override
    public void startDownTime(String s, CallTimeoutListener callTimeoutListener) {

    }

    @Override
    public void onAdxBackup(String s) {

    }

    @Override
    public void setAdxBackupSdkList(List<String> list, UnionRewardVideoAd unionRewardVideoAd) {

    }

    @Override
    public void onBackupList(String s, AdInfo adInfo) {

    }
}
