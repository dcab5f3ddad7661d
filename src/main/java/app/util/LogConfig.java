/*
 * Holds the package's current LogHandler, which setHandler replaces.
 */
package app.util;

public final class LogConfig {
    static LogHandler handler = new LogHandler("");

    public static void setHandler(LogHandler logHandler) {
        handler = logHandler;
    }
}
