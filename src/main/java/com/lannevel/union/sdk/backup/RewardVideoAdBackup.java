/*
 * Loads a fallback rewarded video ad when the primary request fails or times out. A queue of SDK
 * tags comes from the ad exchange manager at construction and can be replaced by
 * setAdxBackupSdkList. onAdxBackup and onBackupList take tags from the head of that queue, and
 * backup posts each tag to the matching network helper on the main thread. Most helpers receive
 * this object so they can start the next step. startDownTime arms a countdown that, unless
 * setCallback cancels it first, either takes the next queue entry or reports error 60001 once the
 * queue is empty.
 */
package com.lannevel.union.sdk.backup;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.helper.AdColonyHelper;
import com.lannevel.union.sdk.helper.AdmobHelper;
import com.lannevel.union.sdk.helper.IronSourceHelper;
import com.lannevel.union.sdk.helper.TradPlusHelper;
import com.lannevel.union.sdk.helper.UnityHelper;
import com.lannevel.union.sdk.helper.VungleHelper;
import com.lannevel.union.sdk.helper.YomobHelper;
import com.lannevel.union.sdk.model.AdInfo;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

import java.util.Arrays;
import java.util.List;

public class RewardVideoAdBackup implements BackupListener {

    private UnionAdSlot adSlot;
    private UnionRewardVideoAd.UnionRewardVideoAdListener listener;
    private Handler handler;
    /**
     * Queue of tags such as "__sdk__gg", always consumed from index 0.
     */
    private List<String> backupSdkList;
    /**
     * Incremented on each dequeue and reported to the tracker; it is never reset here, so it
     * counts every fallback for this instance.
     */
    private int backupCount = 0;
    /**
     * At most one timer is kept: startDownTime cancels any previous one, and setCallback cancels
     * and clears it.
     */
    private CountDownTimer cdt;
    private boolean isCallback;
    private UnionRewardVideoAd uad;
    private String callBackSource;//源头是什么源
    public RewardVideoAdBackup(UnionAdSlot mAdSlot, String appIds, UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        this.adSlot = mAdSlot;
        this.listener = listener;
        backupSdkList = AdTool.getAdTool().getAdxManager().getBackupSdkList(appIds);
        // For a forced slot the Admob tag is dropped from the initial queue, but a later
        // setAdxBackupSdkList does not remove it again.
        if (mAdSlot.isForce()){
            backupSdkList.remove("__sdk__gg");
        }
        Log.d("AdxManager", "使用补余广告列表: " + Arrays.toString(backupSdkList.toArray()));
    }


    @Override
    public void onBackup(String source, String reason, String time) {
        // Without a slot or listener no load can be started or reported, so the call is ignored.
        if (adSlot == null || listener == null) return;
        // The debug log and toast are wrapped so that a failure while showing them cannot stop the
        // fallback load below.
        try {
            String logInfo = "Ad激励视频广告位 " + adSlot.getSlotId() + " 用 " + source + " 补余" + reason;
            if (AdUnionTool.getAdTool().isDebug()) {
                Log.i("UAD_LOG", logInfo);
                Toast.makeText(AdUnionTool.getAdTool().getContext(), logInfo, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // ignore
        }
        adSlot.setAdCount(1);
        // Here source is a bare tag rather than a "__sdk__" queue tag: "ymb" uses Yomob with its
        // own app id, "lv" loads nothing, and any other value goes to Admob. A null backup
        // listener is passed, so these loads do not chain further.
        if ("ymb".equals(source)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ymb"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ymb"));
            YomobHelper.fetchRewardAd(adSlot, source, listener, null, reason, time);
        } else if (!"lv".equals(source)) {
            // 其他走admob
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gg"));
            AdmobHelper.fetchRewardAd(adSlot, listener, null, reason, time);
        }
    }


    @Override
    public void setCallback(boolean isCallback) {
        Log.i("UAD_LOG", "setCallback " + (cdt != null));
        // The flag is stored, but cancelling the timer is what prevents onFinish from running.
        this.isCallback = isCallback;
        if (cdt != null) {
            Log.e("UAD_LOG", callBackSource + "广告无超时");
            cdt.cancel();
            cdt = null;
        }
    }

    @Override
    public void startDownTime(String callBackSource, CallTimeoutListener callTimeoutListener) {
        this.callBackSource = callBackSource;
        //开启倒计时
        if (adSlot != null && adSlot.getWait_time() > 0) {
            if (cdt != null) {
                cdt.cancel();
                cdt = null;
            }
            // Reset so that a callback left over from an earlier request cannot suppress this
            // timeout.
            isCallback = false;
            // Wait time is treated as milliseconds with one-second ticks; for example, 5000 logs
            // roughly five ticks and then runs onFinish.
            cdt = new CountDownTimer(adSlot.getWait_time(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d("UAD_LOG", "slot_id=" + adSlot.getSlotId() + " source=" + callBackSource + "非瀑布流请求广告倒计时：millisUntilFinished = " + millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    if (isCallback) {
                        Log.e("UAD_LOG", callBackSource + "广告无超时");
                    } else {
                        // isCallError is true when the queue is empty or the slot or listener is
                        // missing, which is the only case that reports the error.
                        if (!isCallError()) {
                            // 还有可用的补余
                            Log.e("UAD_LOG", callBackSource + "广告超时进行补余");
                            onBackupList(callBackSource, null);
                        } else {// 没有可用的补余
                            if (listener != null) {
                                Log.e("UAD_LOG", callBackSource + "广告超时");
                                listener.onError(60001, "广告超时");
                            }
                        }
                        // The caller is told about the timeout whether a fallback was started or
                        // an error was reported.
                        if (callTimeoutListener != null) {
                            callTimeoutListener.timeout();
                        }
                    }
                }
            };
            cdt.start();
        }
    }


    /**
     * 从自己的补余队列取出下一个平台进行补余
     */
    @Override
    public void onAdxBackup(String source) {
        if (adSlot == null || listener == null
                || backupSdkList == null || backupSdkList.size() == 0) return;
        // Removing the head makes the next call use the next entry; for example, [__sdk__ut,
        // __sdk__gg] loads Unity, leaves [__sdk__gg] and sets backupCount to 1.
        String nextBackSDK = backupSdkList.get(0);
        backupSdkList.remove(0);
        backupCount++;
        Log.d("UAD_LOG", "激励视频广告位 " + adSlot.getSlotId() + " 用 " + nextBackSDK + " 补余");
        adSlot.setAdCount(1);// 自身补余
        // The caller's source is passed on as the reason argument of backup.
        backup(nextBackSDK, source);
    }

    @Override
    public void setAdxBackupSdkList(List<String> backupList, UnionRewardVideoAd uad) {
        // The first call adopts the caller's list object itself, while later calls copy its
        // contents into the existing list.
        if (backupSdkList == null) {
            backupSdkList = backupList;
        } else {
            backupSdkList.clear();
            backupSdkList.addAll(backupList);
        }

        List<String> notSupportSdkList = AdTool.getAdTool().getAdxManager().getNotSupportSdkList();
        // Unsupported tags are filtered out only when both lists are non-empty.
        if(notSupportSdkList != null && notSupportSdkList.size()>0 && backupSdkList != null && backupSdkList.size() > 0) {
            backupSdkList.removeAll(notSupportSdkList);
            Log.d("UAD_LOG", "自售补余列表长度： "  + backupSdkList.size());
        }

        this.uad = uad;
    }

    @Override
    public boolean isCallError() {
        if (adSlot == null || listener == null
                || backupSdkList == null || backupSdkList.size() == 0) return true;
        return false;
    }

    /**
     * 走config补余列表的回调进来,这里走的是自己补余队列回调的
     */
    @Override
    public void onBackupList(String source, AdInfo ad) {
        // Same dequeue as onAdxBackup; this entry point is used by the timer in startDownTime.
        if (adSlot == null || listener == null
                || backupSdkList == null || backupSdkList.size() == 0) return;
        Log.d("UAD_LOG", "config补余列表： " + Arrays.toString(backupSdkList.toArray()));
        String nextBackSDK = backupSdkList.get(0);
        backupSdkList.remove(0);
        backupCount++;
        Log.e("UAD_LOG", "非瀑布流激励视频广告位 " + adSlot.getSlotId() + " 用 " + nextBackSDK + " 补余");
        adSlot.setAdCount(1);
        backup(nextBackSDK, source);
    }

    private void backup(String source, String reason) {
        // Created lazily on the main looper, so helper fetches run on the UI thread whatever
        // thread calls this.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // 补余次数上报
        UnionAdTracker.backupCount(adSlot, source, backupCount);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Tags are matched exactly, except "__sdk__is", which ignores case.
                if ("__sdk__ymb".equals(source)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ymb"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ymb"));
                    YomobHelper.fetchRewardAd(adSlot, "ymb", listener, RewardVideoAdBackup.this, reason, "");
                } else if ("__sdk__ut".equals(source)) { // unity
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ut"));
                    UnityHelper.fetchRewardAd(adSlot, listener, RewardVideoAdBackup.this, "", reason,false);
                } else if ("__sdk__tp".equals(source)) { // tradplus
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tp"));
                    TradPlusHelper.fetchRewardAd(adSlot, listener, RewardVideoAdBackup.this, reason, "");
                } else if ("__sdk__vg".equals(source)) {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "vg"));
                    VungleHelper.fetchRewardAd(adSlot, listener, RewardVideoAdBackup.this, reason, "",false);
                } else if ("__sdk__gg".equals(source)) {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gg"));
                    AdmobHelper.fetchRewardAd(adSlot, listener, RewardVideoAdBackup.this, reason, "");
                } else if ("__sdk__adc".equals(source)) {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "adc"));
                    AdColonyHelper.fetchRewardAd(adSlot, listener, RewardVideoAdBackup.this, reason, "",false);
                } else if ("__sdk__is".equalsIgnoreCase(source)) {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "is"));
                    // IronSource receives empty strings instead of the reason.
                    IronSourceHelper.fetchRewardAd(adSlot, listener, RewardVideoAdBackup.this, "", "",false);
                } else {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gg"));
                    AdmobHelper.fetchRewardAd(adSlot, listener, null, reason, "");
                }

            }
        });
    }
}
