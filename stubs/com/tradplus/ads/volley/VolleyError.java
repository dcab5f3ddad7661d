// Stand-in for the TradPlus SDK core (not served here)'s copy of Volley: a failed request, with the response if there was one.
package com.tradplus.ads.volley;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
