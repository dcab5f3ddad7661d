// Stand-in for the TradPlus SDK core (not served here): event timing.
package com.tradplus.ads.pushcenter.utils;

public final class RequestUtils {
    private static final RequestUtils instance = new RequestUtils();

    public static RequestUtils getInstance() {
        return instance;
    }

    /** Milliseconds since the event began. */
    public long countRuntime(long createTime) {
        return System.currentTimeMillis() - createTime;
    }
}
