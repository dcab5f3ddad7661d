package app.util;

import android.util.Log;

/**
 * The animation pieces' log.
 */
final class Log2 {
    private Log2() {
    }

    static void warning(String message) {
        Log.w("LOTTIE", message);
    }
}
