// Stand-in for the Chartboost SDK (not served here): starting it only records that it started.
package com.chartboost.sdk;

import android.content.Context;

public class Chartboost {
    private static boolean started;

    /**
     * Only sets a flag here, whereas Chartboost's SDK starts its session.
     */
    public static void startWithAppId(Context context, String appId, String appSignature) {
        started = true;
    }
}
