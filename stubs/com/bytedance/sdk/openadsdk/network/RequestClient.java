// Stand-in for the Pangle ad SDK's internals (not served here): the executor its network requests run on.
package com.bytedance.sdk.openadsdk.network;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class RequestClient {
    private static final RequestClient instance = new RequestClient();
    private final Executor requestQueue = Executors.newCachedThreadPool();

    public static RequestClient getInstance(Context context) {
        return instance;
    }

    public Executor getRequestQueue() {
        return requestQueue;
    }
}
