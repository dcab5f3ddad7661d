/*
 * A singleton wrapper over android.util.Log: log writes at debug level, and error writes at error
 * level with the throwable's stack trace.
 */
package app.util;

import android.util.Log;

/**
 * The crash and session reporting pieces' log.
 */
final class ReportLogger {
    private static final ReportLogger instance = new ReportLogger();

    private ReportLogger() {
    }

    static ReportLogger getInstance() {
        return instance;
    }

    void log(String tag, String message) {
        Log.d(tag, message);
    }

    void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
