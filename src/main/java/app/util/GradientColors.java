/*
 * Parallel arrays held as given: positions[i] belongs to colors[i], so both arrays must be the
 * same length.
 */
package app.util;

/**
 * A gradient: the colour stops' positions and their colours, index by index.
 */
public final class GradientColors {
    public final float[] positions;
    public final int[] colors;

    public GradientColors(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }
}
