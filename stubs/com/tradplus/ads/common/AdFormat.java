// Stand-in for the TradPlus SDK core (not served here): the ad formats a view can hold.
package com.tradplus.ads.common;

public enum AdFormat {
    BANNER, NATIVE
}
