/*
 * Handles a tap on the reward video button that BtnsView.setPluginData creates. Each tap is
 * reported, and a tap that passes the fast-click guard plays a reward ad through RewardAdManager.
 * Only when the ad closes with a reward does it request new dialog data. It uses the lucky draw
 * request if dialogType names LotteryActivity and the ad dialog video request otherwise. It then
 * shows that data in the current activity or starts a new AdDialogActivity.
 */
package com.belvalix.answer.customview;

import android.view.View;

import com.lannevel.box.BaseApplication;
import com.belvalix.answer.ad.AdDialogActivity;

import java.util.HashMap;

import app.util.ClickGuard;
import app.util.EventTracker;
import app.util.Logger;
import app.util.PageEventTracker;
import app.util.RewardAdManager;
import app.util.StringUtils;

public final class RewardClickListener implements View.OnClickListener {
    /**
     * Read only for its logTag.
     */
    final BtnsView btnsView;
    final String dialogType;
    final AdDialogActivity activity;

    public RewardClickListener(BtnsView btnsView, String dialogType, AdDialogActivity activity) {
        this.btnsView = btnsView;
            this.dialogType = dialogType;
            this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
                 // This report runs before the fast-click check, so even ignored taps are counted.
                 HashMap params = new HashMap();
                            params.put("dialogType", dialogType);
                            params.put("desc", "看视频3-5倍奖励");
                            EventTracker.reportEvent("u_click_dialog_watch_video", params);
                if (!ClickGuard.isFastClick()) {
                                    // A second report under the same event name carries the app
                                    // scene.
                                    HashMap sceneParams = new HashMap();
                                    sceneParams.put("scence_ad_click", "app");
                                    EventTracker.reportEvent("u_click_dialog_watch_video", sceneParams);
                                    RewardAdManager.getInstance().showRewardAd(new RewardAdManager.RewardAdListener() {
                                                @Override
                                                public final void onAdShow() {
                                                    Logger.logDebugWithTag(btnsView.logTag, "onAdShow>>>");
                                                }

                            @Override
                            public final void onFailed() {
                    Logger.logDebugWithTag(btnsView.logTag, "onError>>>");
                            }

                            @Override
                            public final void onClosed(boolean isRewarded) {
                    Logger.logDebugWithTag(btnsView.logTag, "onClose>>>");
                                if (!isRewarded) {
                                    return;
                                }
                                // dialogType is the from value given to setPluginData; a match for
                                // LotteryActivity selects the lucky draw reward request.
                                if (StringUtils.containsName(dialogType, "LotteryActivity")) {
                    PageEventTracker.requestLuckyDrawReward(new PageEventTracker.StringResultListener() {
                        @Override
                        public final void onResult(String data) {
                            Logger.logDebugWithTag(btnsView.logTag, ">>LotteryActivity>>onSuccess activity != null " + (activity != null));
                            // With an activity, the dialog reloads in place from data; otherwise a
                            // new AdDialogActivity starts from the application context.
                            if (activity != null) {
                                activity.initData(null, data, true, "AdDialogActivity");
                            } else {
                                AdDialogActivity.startAdDialogActivity(BaseApplication.getContext(), null, data, null, true, "AdDialogActivity");
                            }
                        }
                    });

                            } else {
                                            PageEventTracker.requestAdDialogVideoData(new PageEventTracker.StringResultListener() {
                                                    @Override
                                                    public final void onResult(String data) {
                                                            Logger.logDebugWithTag(btnsView.logTag, ">>getAdDialogVideoData>>onSuccess activity != null " + (activity != null));
                                                            // Same in-place reload or fresh start as the lottery
                                                            // branch, using the video data result.
                                                            if (activity != null) {
                                                                activity.initData(null, data, true, "AdDialogActivity");
                                                            } else {
                                                                AdDialogActivity.startAdDialogActivity(BaseApplication.getContext(), null, data, null, true, "AdDialogActivity");
                                                            }
                                                        }
                                                 });
                                        }
                            }

                            @Override
                            public final void onRewarded() {
                    Logger.logDebugWithTag(btnsView.logTag, "onReward>>>");
                    }
                }, 1, null);
                    }
            }

}
