// Stand-in for a TradPlus SDK helper (the SDK core is not served here): view ids.
package com.tradplus.ads.common.util;

import android.view.View;

public final class Utils {
    private Utils() {
    }

    public static long generateUniqueId() {
        return View.generateViewId();
    }
}
