// Stand-in for the InMobi SDK (not served here): no ad work; init only records the account.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {
    public enum LogLevel {
        NONE, ERROR, DEBUG
    }

    private static String accountId;
    private static LogLevel logLevel = LogLevel.NONE;

    private InMobiSdk() {
    }

    public static void init(Context context, String account) {
        accountId = account;
    }

    public static void init(Context context, String account, JSONObject consent) {
        accountId = account;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static boolean isInitialized() {
        return accountId != null;
    }
}
