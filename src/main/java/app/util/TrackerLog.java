/*
 * Sends debug messages to Logger, either under the fixed BoxTracker tag or under a tag the caller
 * gives.
 */
package app.util;

public final class TrackerLog {
    private TrackerLog() {
    }

    public static void log(String message) {
        Logger.logDebugWithTag("BoxTracker", message);
    }

    public static void logWithTag(String tag, String message) {
        Logger.logDebugWithTag(tag, message);
    }
}
