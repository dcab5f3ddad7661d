/*
 * Logs errors and warnings under tags mapped through LogConfig.handler, which is read on every
 * call.
 */
package app.util;

import android.util.Log;

/**
 * The bidding code's log, through the handler set in LogConfig.
 */
public final class SdkLog {
    public static void error(String tag, String message, Throwable t) {
        Log.e(LogConfig.handler.tag(tag), message, t);
    }

    public static void warn(String tag, String message) {
        Log.w(LogConfig.handler.tag(tag), message);
    }
}
