// Stand-in for the Pangle ad SDK (not served here): no ad work; a load answers loaded (or failed
// when a test names "pangle" in standin.AdNetworks.failing), a render draws a plain labelled view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager manager;

    private TTAdSdk() {
    }

    /**
     * The config is ignored here and only the context is kept, unlike Pangle's init, which applies
     * it.
     */
    public static void init(Context context, TTAdConfig config) {
        com.bytedance.sdk.openadsdk.core.SdkSettings.setContext(context);
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
