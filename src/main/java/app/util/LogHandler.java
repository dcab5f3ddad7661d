/*
 * Tags log lines with the device name: tag Bid and name dev1 give Bid@dev1.
 */
package app.util;

/**
 * Tags the bidding log with the device it runs on.
 */
public final class LogHandler {
    private final String deviceName;

    public LogHandler(String deviceName) {
        this.deviceName = deviceName;
    }

    String tag(String tag) {
        return deviceName.isEmpty() ? tag : tag + "@" + deviceName;
    }
}
