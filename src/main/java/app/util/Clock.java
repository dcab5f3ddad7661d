package app.util;

/**
 * Time-keeping helpers.
 *
 */

public final class Clock {
    private static double NANOS_PER_MS = 1000000d;

    /**
     * Returns System.nanoTime() converted to milliseconds.
     *
     * @return The monotonic time in MS.
     */
    public static double nanoTimeMillis() {
        // Example: 2,500,000 ns gives 2.5 ms; the value is only useful for measuring intervals.
        return (double)System.nanoTime() / NANOS_PER_MS;
    }
}
