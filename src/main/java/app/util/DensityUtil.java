/*
 * Converts dp and sp to pixels with a context's display metrics. A variant uses the system metrics
 * for callers without a context.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5 → 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The same, on the system's display metrics, for views that have no context at hand. */
    public static float dpToPx(float dp) {
        // Unlike dp2px, this returns an unrounded float.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
