/*
 * Global debounce shared by every caller. There is one static timestamp, so a click anywhere
 * blocks clicks anywhere else for the interval.
 */
package app.util;

import android.os.SystemClock;

/**
 * 功能：防止重复点击
 */
public final class ClickGuard {
    private static final long INTERVAL = 500L;
    private static long lastClickTime;

    private ClickGuard() {
    }

    /** True when this click comes within half a second of the last one that passed. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The zero check lets the very first click pass. Example: a click passes at 1000 ms, one
        // at 1300 is fast, one at 1600 passes.
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return true;
        }
        // Only passing clicks update the time, so rapid taps do not extend the block.
        lastClickTime = now;
        return false;
    }
}
