/*
 * Overwrites SdkContext.userAgent with BidSdk followed by the OS name, OS version and the app's
 * package name in parentheses.
 */
package app.util;

import android.content.Context;

/**
 * Records the system the bid requests describe themselves with.
 */
public final class SdkSetup {
    public static void init(Context context, String osVersion, String osName) {
        SdkContext.userAgent = "BidSdk (" + osName + " " + osVersion + "; " + context.getPackageName() + ")";
    }
}
