/*
 * Passes an ad SDK event name and its parameters straight to BoxTracker.onEvent.
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.stat.boxtracker.core.BoxTracker;

import java.util.Map;

/**
 * 功能：广告 SDK 的统计事件交给统计 SDK（带上 setUserInfo 写入的全局参数）
 */
public class ReportHandler {
    public static void onEvent(String event, Map<String, String> params) {
        BoxTracker.onEvent(event, params);
    }
}
