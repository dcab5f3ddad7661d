// Stand-in for the TradPlus SDK core (not served here): starts an activity, refusing a null context.
package com.tradplus.ads.common.util;

import android.content.Context;
import android.content.Intent;

public final class Intents {
    private Intents() {
    }

    public static void startActivity(Context context, Intent intent) {
        if (context == null) {
            throw new IllegalArgumentException("no context to start " + intent);
        }
        context.startActivity(intent);
    }
}
