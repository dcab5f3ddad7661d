// Stand-in for the TradPlus SDK core (not served here): which ad types load which way.
package com.tradplus.ads.mobileads.util;

public final class AdTypeUtil {
    private AdTypeUtil() {
    }

    /** Types whose views each load one source of the waterfall (the interstitial pool's slots). */
    public static boolean isSingleSourceType(String adType) {
        return "interstitial".equals(adType) || "interstitial-video".equals(adType) || "offerwall".equals(adType);
    }

    public static boolean isNativeType(String adType) {
        return "native".equals(adType);
    }

    public static boolean isNativeStyleType(String adType) {
        return "splash".equals(adType);
    }
}
