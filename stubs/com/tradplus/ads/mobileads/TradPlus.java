// Stand-in for the TradPlus SDK core (not served here): no ad work; loads answer loaded (or failed when the test marks "tradplus" as failing), shows answer shown, rewarded and dismissed.
package com.tradplus.ads.mobileads;

import android.content.Context;

public class TradPlus {
    private static final TradPlus instance = new TradPlus();
    private static boolean init;

    public static TradPlus invoker() {
        return instance;
    }

    public static boolean getIsInit() {
        return init;
    }

    /** No config server replaces the default one here. */
    public static String getConfig_server() {
        return null;
    }

    public void initSDK(Context context, String appId) {
        init = true;
    }
}
