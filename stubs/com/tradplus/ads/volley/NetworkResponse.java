// Stand-in for the TradPlus SDK core (not served here)'s copy of Volley: a response's status.
package com.tradplus.ads.volley;

public class NetworkResponse {
    /**
     * Only the status is kept; Volley's NetworkResponse also holds the body bytes and headers.
     */
    public final int statusCode;

    public NetworkResponse(int statusCode) {
        this.statusCode = statusCode;
    }
}
