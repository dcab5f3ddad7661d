// Stand-in for the TradPlus SDK core (not served here): its entry point and settings.
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.util.LruCache;

public class TradPlus {
    private static final TradPlus instance = new TradPlus();
    private static boolean init;
    private static final LruCache<String, String> frequencyCache = new LruCache<>(64);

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

    /**
     * In this stub, init only sets the started flag and ignores the context and app id, so nothing
     * is set up for that app, unlike the SDK's own initSDK, which starts the SDK for the given app
     * id.
     */
    public void initSDK(Context context, String appId) {
        init = true;
    }

    /** The SDK's own debug mode (verbose logs, no cached configs) is off. */
    public static boolean isLocalDebugMode;

    public static boolean getLocalDebugMode() {
        return isLocalDebugMode;
    }

    /** The show caps of the ad units, by unit id. */
    public static LruCache<String, String> getFrequencyCache() {
        return frequencyCache;
    }

    /** No privacy choice is made through the SDK here: not EU traffic, no child user, consent level 0. */
    public static boolean isEUTraffic(Context context) {
        return false;
    }

    public static int getGDPRUploadDataLevel(Context context) {
        return 0;
    }

    public static boolean IsCOPPAChild(Context context) {
        return false;
    }

    public static boolean getCCPAValue(Context context) {
        return false;
    }

    public static boolean getGDPRChild(Context context) {
        return false;
    }
}
