/*
 * Interpolates two packed colours one 8-bit channel at a time and puts the channels back together.
 */
package app.util;

/**
 * Blends two ARGB colours channel by channel.
 */
final class ArgbEvaluator {
    private ArgbEvaluator() {
    }

    static int evaluate(int start, int end, float fraction) {
        int color = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int from = (start >>> shift) & 0xFF;
            int to = (end >>> shift) & 0xFF;
            // Example: at shift 16 with from 0x00, to 0xFF and fraction 0.5, round(127.5) = 128
            // goes into that byte.
            color |= Math.round(from + (to - from) * fraction) << shift;
        }
        return color;
    }
}
