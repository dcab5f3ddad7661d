// Stand-in for the TradPlus SDK core (not served here)'s copy of Volley: starts the requests added to it.
package com.tradplus.ads.volley;

public class RequestQueue {
    public void add(Request request) {
        // Starts the request at once, unlike Volley, whose add only queues it and returns it.
        request.start();
    }
}
