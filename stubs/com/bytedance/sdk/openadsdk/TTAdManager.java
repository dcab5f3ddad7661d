// Stand-in for the Pangle ad SDK (not served here): no ad work; a load answers loaded (or failed
// when a test names "pangle" in standin.AdNetworks.failing), a render draws a plain labelled view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
