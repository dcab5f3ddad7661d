// Stand-in for the device-risk SDK's logger (cn.zenbedex.android.shell.utils.LogUtil).
package cn.zenbedex.android.shell.utils;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "FMAgent";

    private LogUtil() {
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void err(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
