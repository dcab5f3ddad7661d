/*
 * Runs the rest of a reward-ad waterfall. The caller passes the remaining tiers in order. On each
 * failure or timeout, this class takes the head of that list and rewrites the shared UnionAdSlot
 * with that tier's source, unit, cpm, position, valid time and wait time. It then posts a fetch to
 * the matching helper on the main thread and passes itself as the BackupListener for the next
 * miss. A CountDownTimer per tier turns silence into the next step, and setCallback stops that
 * timer. The listener gets an error only when no tier is left.
 */
package com.lannevel.union.sdk.backup;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.model.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.helper.AdColonyHelper;
import com.lannevel.union.sdk.helper.AdmobHelper;
import com.lannevel.union.sdk.helper.IronSourceHelper;
import com.lannevel.union.sdk.helper.LiquidHelper;
import com.lannevel.union.sdk.helper.MoPubHelper;
import com.lannevel.union.sdk.helper.TradPlusHelper;
import com.lannevel.union.sdk.helper.UnityHelper;
import com.lannevel.union.sdk.helper.VungleHelper;
import com.lannevel.union.sdk.helper.YomobHelper;
import com.lannevel.union.sdk.model.AdInfo;

import java.util.List;

/**
 * 功能：瀑布流补余：当前一档失败或超时，按顺序请求下一档广告源，直到没有剩余
 */
public class WaterfullRewardVideoAdBackup implements BackupListener {
    private final UnionAdSlot adSlot;
    /**
     * Consumed from the front, so the caller's list shrinks as tiers are tried.
     */
    private final List<AdSetting.Data.As.Wf.So> rest;
    private final UnionRewardVideoAd.UnionRewardVideoAdListener listener;
    private final boolean forceFetch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownTimer cdt;
    /**
     * Set through setCallback once a tier has answered; the timer checks it so that a late finish
     * does not start another tier.
     */
    private boolean isCallback;

    public WaterfullRewardVideoAdBackup(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> rest,
                                        UnionRewardVideoAd.UnionRewardVideoAdListener listener, boolean forceFetch) {
        this.adSlot = adSlot;
        this.rest = rest;
        this.listener = listener;
        this.forceFetch = forceFetch;
    }

    @Override
    public void onBackup(String platformName, String accountId, String accountCode) {
        // Platform and account ids are not used; any failure moves on to the next tier.
        onBackupList(platformName, null);
    }

    @Override
    public boolean isCallError() {
        // True when there is nothing left to try, which makes onBackupList report an error instead
        // of fetching.
        return adSlot == null || rest == null || rest.isEmpty();
    }

    @Override
    public void setCallback(boolean callback) {
        this.isCallback = callback;
        // Any call, with true or false, also cancels the running timer.
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
    }

    /** Moves on to the next tier when the current one has not answered within its wait time. */
    @Override
    public void startDownTime(final String type, final CallTimeoutListener callTimeoutListener) {
        // With no slot, or a wait time of zero or less, no timeout is armed for this tier.
        if (adSlot == null || adSlot.getWait_time() <= 0) {
            return;
        }
        // Only one timer runs at a time; a new tier's wait replaces the old one.
        if (cdt != null) {
            cdt.cancel();
        }
        isCallback = false;
        // Counts down the wait time in milliseconds with a one-second tick that does nothing; a
        // wait_time of 3000 fires onFinish after 3 s.
        cdt = new CountDownTimer(adSlot.getWait_time(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (isCallback) {
                    return;
                }
                // If tiers are left, the timeout moves on and passes along the timed-out type;
                // otherwise the listener gets error 60001.
                if (!isCallError()) {
                    onBackupList(type, null);
                } else if (listener != null) {
                    listener.onError(60001, "瀑布流广告超时");
                }
                // Told in both cases, after the waterfall has already acted.
                if (callTimeoutListener != null) {
                    callTimeoutListener.timeout();
                }
            }
        };
        cdt.start();
    }

    @Override
    public void onAdxBackup(String adxId) {
        // A failure of the exchange itself is handled like any other failure: try the next tier.
        onBackupList("adx", null);
    }

    /** The exchange's own backup list is not used inside a waterfall: the tiers are the order. */
    @Override
    public void setAdxBackupSdkList(List<String> adxPlatformLit, UnionRewardVideoAd rewardVideoAd) {
    }

    @Override
    public void onBackupList(String type, AdInfo adInfo) {
        if (isCallError()) {
            if (listener != null) {
                listener.onError(60003, "瀑布流没有可用的广告源");
            }
            return;
        }
        // Taking the head keeps the tier order; the slot is then rewritten in place so that the
        // helper sees this tier's values.
        final AdSetting.Data.As.Wf.So next = rest.remove(0);
        adSlot.setSource(next.getSi());
        adSlot.setUnitId(next.getId());
        // Integer.parseInt throws NumberFormatException on a cpm that is not a whole number,
        // before anything is fetched.
        adSlot.setCpm(Integer.parseInt(next.getCpm()));
        adSlot.setWf_sort(next.getPos() + "");
        adSlot.setValid_time(next.getVt());
        adSlot.setWait_time(next.getWt());
        Log.d("UAD_LOG", "瀑布流补余 slotId=" + adSlot.getSlotId() + " source=" + next.getSi() + " unitId=" + next.getId());
        // Posting to the main looper runs the fetch on the main thread after this call returns,
        // even when the call came from a timer or another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                fetch(next.getSi());
            }
        });
    }

    private void fetch(String source) {
        BackupListener backup = this;
        // A null source throws NullPointerException in the string switch; any code not listed here
        // goes to YomobHelper, which also receives the code itself.
        switch (source) {
            case "adx":
                LiquidHelper.fetchRewardAd(adSlot, listener, backup, "");
                break;
            case "gg":
                AdmobHelper.fetchRewardAd(adSlot, listener, backup, "", "");
                break;
            case "ut":
                // Only the ut, vg, adc, is and mp helpers receive forceFetch.
                UnityHelper.fetchRewardAd(adSlot, listener, backup, "", "", forceFetch);
                break;
            case "vg":
                VungleHelper.fetchRewardAd(adSlot, listener, backup, "", "", forceFetch);
                break;
            case "adc":
                AdColonyHelper.fetchRewardAd(adSlot, listener, backup, "", "", forceFetch);
                break;
            case "is":
                IronSourceHelper.fetchRewardAd(adSlot, listener, backup, "", "", forceFetch);
                break;
            case "mp":
                MoPubHelper.fetchRewardAd(adSlot, listener, backup, "", "", forceFetch);
                break;
            case "tp":
                TradPlusHelper.fetchRewardAd(adSlot, listener, backup, "", "");
                break;
            default:
                YomobHelper.fetchRewardAd(adSlot, source, listener, backup, "", "");
                break;
        }
    }
}
