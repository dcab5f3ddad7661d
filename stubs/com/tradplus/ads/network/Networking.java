// Stand-in for a TradPlus SDK helper (the SDK core is not served here): the scheme its requests use and their queue.
package com.tradplus.ads.network;

import android.content.Context;

import com.tradplus.ads.volley.RequestQueue;

public final class Networking {
    private static final RequestQueue requestQueue = new RequestQueue();

    private Networking() {
    }

    public static RequestQueue getRequestQueue(Context context) {
        return requestQueue;
    }

    public static String getScheme() {
        return "https";
    }
}
