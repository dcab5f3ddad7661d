// Stand-in for the InMobi SDK (not served here): no ad work, so init and the log level change nothing.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {
    public enum LogLevel {
        NONE, ERROR, DEBUG
    }

    private InMobiSdk() {
    }

    /**
     * Does nothing in this stub, unlike the InMobi SDK, whose init starts the SDK.
     */
    public static void init(Context context, String account) {
    }

    public static void init(Context context, String account, JSONObject consent) {
    }

    public static void setLogLevel(LogLevel level) {
    }
}
