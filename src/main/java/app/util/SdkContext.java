/*
 * Static holder for the context and user agent used by the bidding code; getContext returns null
 * until init has run.
 */
package app.util;

import android.content.Context;

/**
 * The bidding code's context and configuration.
 */
public final class SdkContext {
    private static Context context;
    /** What the bid requests say they come from. */
    static String userAgent = "BidSdk";

    public static void init(Context appContext) {
        // The application context is stored rather than the caller's context, so no activity is
        // held.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** No configuration is fetched for the bidders here, so they keep their defaults. */
    public static String getConfiguration() {
        return "";
    }
}
