/*
 * Runs the SDK's setup steps once at start-up and holds a process-wide enabled flag that enable
 * sets and isEnabled reads under the class lock.
 */
package app.util;

import android.content.Context;

public final class BidSdk {
    private static boolean enabled = false;

    public static void init(Context context, String osVersion, String osName, String deviceName) {
        // The steps run in this order; an exception from any of them is logged rather than thrown,
        // and the steps after it are skipped.
        try {
            SdkSetup.init(context, osVersion, osName);
            LogConfig.setHandler(new LogHandler(deviceName));
            SdkContext.init(context);
            SdkStartup.run();
        } catch (Exception e) {
            SdkLog.error("Logging", "Failed to initialize", e);
        }
    }

    public static synchronized void enable() {
        enabled = true;
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }
}
