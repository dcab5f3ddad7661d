/*
 * Linearly interpolates between two floats: a fraction of 0 gives a, 1 gives b, and 0.5 gives
 * their midpoint.
 */
package app.util;

/**
 * The number a fraction of the way from a to b.
 */
final class MathUtils {
    private MathUtils() {
    }

    static float interpolate(float fraction, float a, float b) {
        return a + fraction * (b - a);
    }
}
