// Stand-in for a TradPlus SDK helper (the SDK core is not served here): dips and pixels.
package com.tradplus.ads.common.util;

import android.content.Context;

public final class Dips {
    private Dips() {
    }

    public static int pixelsToIntDips(float pixels, Context context) {
        return Math.round(pixels / context.getResources().getDisplayMetrics().density);
    }

    public static int dipsToIntPixels(float dips, Context context) {
        return Math.round(dips * context.getResources().getDisplayMetrics().density);
    }
}
