/*
 * Turns counts of seconds into countdown labels in three styles. All three clamp negative counts
 * to zero and format with the US locale, so the digits stay ASCII whatever the device language.
 */
package app.util;

import java.util.Locale;

/**
 * 功能：倒计时（秒）格式化
 */
public final class CountdownFormatter {
    private CountdownFormatter() {
    }

    /** HH:mm:ss, the hours always shown: 3725 → 01:02:05, 65 → 00:01:05. */
    public static String formatCountdownWithZeroHour(long seconds) {
        // Example: -5 prints 00:00:00.
        seconds = Math.max(0, seconds);
        // Hours do not wrap at 24: 90000 gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** HH:mm:ss, the hours left out when there are none: 3725 → 01:02:05, 65 → 01:05. */
    public static String formatCountdown(long seconds) {
        seconds = Math.max(0, seconds);
        // At exactly 3600 the full form is used: 01:00:00.
        if (seconds >= 3600) {
            return formatCountdownWithZeroHour(seconds);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The largest unit only: 3725 → 1h, 65 → 1m, 5 → 5s. */
    public static String formatCountdownCompact(long seconds) {
        seconds = Math.max(0, seconds);
        // Units are truncated, not rounded: 7199 gives 1h.
        if (seconds >= 3600) {
            return seconds / 3600 + "h";
        }
        if (seconds >= 60) {
            return seconds / 60 + "m";
        }
        return seconds + "s";
    }
}
