/*
 * Sends an ad's tracking URLs as GET requests without waiting on their results: show sends the
 * start list, impress the impression list, and jump the link's click list. Config and account
 * events are only logged.
 */
package com.lannevel.adx.sdk.tracker;

import android.text.TextUtils;
import android.util.Log;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.adx.sdk.model.AdItem;

import java.util.List;

/**
 * 功能：按广告下发的监测链接上报展示、曝光与点击
 */
public class LiquidAdTracker {
    private static final String TAG = "LiquidAdTracker";

    /**
     * Only logs the state, 1 or -1 from AdxHelper, together with the body.
     */
    public static void config(int state, String config) {
        Log.d(TAG, "config state=" + state + " " + config);
    }

    /** The ad's start trackers, sent when it is shown. */
    public static void show(AdItem.Bid bid) {
        if (bid != null && bid.getAdmnative() != null) {
            fire(bid.getAdmnative().getStart());
        }
    }

    /** The ad's impression trackers. */
    public static void impress(AdItem.Bid bid) {
        if (bid != null && bid.getAdmnative() != null) {
            fire(bid.getAdmnative().getImptrackers());
        }
    }

    /** The click trackers, sent when the user jumps to the ad's page, deeplink or app. */
    public static void jump(AdItem.Bid bid, String url, String deeplink, int clickType, int installedFlag) {
        // The URL, deeplink, click type and installed flag only go to the log; the same click
        // trackers are sent whichever path was taken.
        Log.d(TAG, "jump url=" + url + " deeplink=" + deeplink + " clickType=" + clickType + " installed=" + installedFlag);
        if (bid != null && bid.getAdmnative() != null && bid.getAdmnative().getLink() != null) {
            fire(bid.getAdmnative().getLink().getClicktrackers());
        }
    }

    public static void onUserAccountEvent(String json) {
        Log.d(TAG, "user account " + json);
    }

    /**
     * A null list does nothing and empty entries are skipped. Each URL is its own request, so one
     * failure does not stop the others. Answers are ignored, and errors are only logged, with no
     * retry.
     */
    private static void fire(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            RetrofitHttpManager.get(url).execute(new SimpleCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onError(ApiException e) {
                    Log.d(TAG, "tracker failed " + e.getMessage());
                }
            });
        }
    }
}
