// Stand-in for the TradPlus SDK core (not served here): its defaults.
package com.tradplus.ads.mobileads.util;

public final class TradPlusDataConstants {
    /** A banner does not reload by itself unless its config gives a refresh time. */
    public static final long DEFAULT_REFRESHTIME = 0L;

    private TradPlusDataConstants() {
    }
}
