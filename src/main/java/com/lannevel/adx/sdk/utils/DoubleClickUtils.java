/*
 * One static timestamp is shared by all callers, and a call within 1000 ms of the last accepted
 * one counts as a repeat.
 */
package com.lannevel.adx.sdk.utils;

import android.os.SystemClock;

/**
 * 功能：过滤一秒内的重复调用
 */
public class DoubleClickUtils {
    private static final long INTERVAL = 1000L;
    private static long lastTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime != 0 && now - lastTime < INTERVAL) {
            return true;
        }
        // Example: after an accepted call at 5000, a call at 5600 is rejected and lastTime stays
        // 5000.
        lastTime = now;
        return false;
    }
}
