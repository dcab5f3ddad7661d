// Stand-in for the Pangle ad SDK's internals (not served here): whether a template version is newer than the newest one seen.
package com.bytedance.sdk.openadsdk.core.widget.webview.template;

public final class VersionChecker {
    private static String newest = "0";

    private VersionChecker() {
    }

    /** Compares dotted numbers; a newer version becomes the newest one. */
    public static synchronized boolean isNewerVersion(String version) {
        String[] a = version.split("\\.");
        String[] b = newest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                if (x > y) {
                    newest = version;
                }
                return x > y;
            }
        }
        return false;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
