// Stand-in for the Tapjoy SDK (not served here): a connect answers connected (or failed when a
// test names "tapjoy" in standin.AdNetworks.failing) and gives this install a user token.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;
import java.util.UUID;

import standin.AdNetworks;

public final class Tapjoy {
    private static String userToken;

    private Tapjoy() {
    }

    /**
     * The SDK key and flags are ignored here.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, final TJConnectListener listener) {
        AdNetworks.answer(() -> {
            if (AdNetworks.fails("tapjoy")) {
                listener.onConnectFailure();
                return;
            }
            if (userToken == null) {
                userToken = "tj-" + UUID.randomUUID();
            }
            listener.onConnectSuccess();
        });
    }

    /**
     * Ignored here, while Tapjoy's call turns on its debug logging.
     */
    public static void setDebugEnabled(boolean enabled) {
    }

    public static String getUserToken() {
        return userToken;
    }
}
