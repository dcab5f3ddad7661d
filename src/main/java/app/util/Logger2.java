package app.util;

import android.util.Log;

/**
 * The crash and session reporting pieces' log.
 */
final class Logger2 {
    private static final Logger2 instance = new Logger2();

    private Logger2() {
    }

    static Logger2 getInstance() {
        return instance;
    }

    void log(String tag, String message) {
        Log.d(tag, message);
    }

    void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
