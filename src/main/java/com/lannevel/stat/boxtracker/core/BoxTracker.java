package com.lannevel.stat.boxtracker.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：统计入口；全局参数随每条事件上报
 */
public class BoxTracker {
    private static final Map<String, Object> globalParams = new ConcurrentHashMap<>();

    public static Map<String, Object> getGlobalParams() {
        return globalParams;
    }
}
