// Stand-in for the TradPlus SDK core (not served here): its log.
package com.tradplus.ads.common.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "TradPlus";

    private LogUtil() {
    }

    public static void show(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void show(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void show(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void ownShow(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void ownShow(String message, String tag) {
        Log.i(tag, String.valueOf(message));
    }
}
