// Stand-in for the TradPlus SDK core (not served here): which ad types load which way.
package com.tradplus.ads.mobileads.util;

public final class AdTypeUtil {
    private AdTypeUtil() {
    }

    /** Types whose views each load one source of the waterfall (the interstitial pool's slots). */
    public static boolean isSingleSourceType(String adType) {
        return "interstitial".equals(adType) || "interstitial-video".equals(adType) || "offerwall".equals(adType);
    }

    /** Sources with this sort type get their price from a bidding round. */
    public static boolean isBiddingSortType(int sortType) {
        return sortType == 2;
    }

    public static boolean check(int sortType) {
        return isBiddingSortType(sortType);
    }

    /** Whether the type is a rewarded one. */
    public static boolean check(String adType) {
        return "interstitial-video".equals(adType);
    }

    public static boolean isNativeType(String adType) {
        return "native".equals(adType);
    }

    public static boolean isNativeStyleType(String adType) {
        return "splash".equals(adType);
    }
}
