/*
 * Sends animation warnings to the platform log under one fixed tag.
 */
package app.util;

import android.util.Log;

/**
 * The animation pieces' log.
 */
final class AnimationLog {
    private AnimationLog() {
    }

    static void warning(String message) {
        Log.w("LOTTIE", message);
    }
}
