// Stand-in for the TradPlus SDK core (not served here): event timing.
package com.tradplus.ads.pushcenter.utils;

public final class RequestUtils {
    private static final RequestUtils instance = new RequestUtils();

    public static RequestUtils getInstance() {
        return instance;
    }

    /** The event code of a failed request's HTTP status: "5" server error, "6" refused, "2" other. */
    public String getNetWorkStatus(int statusCode) {
        return statusCode >= 500 ? "5" : statusCode >= 400 ? "6" : "2";
    }

    /** Milliseconds since the event began. */
    public long countRuntime(long createTime) {
        return System.currentTimeMillis() - createTime;
    }
}
