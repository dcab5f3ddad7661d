/*
 * Interpolates gradient keyframes by blending each colour and stop position of a keyframe's start
 * and end gradients with the same fraction. The constructor sizes one reusable result buffer from
 * the first keyframe's start gradient. Every interpolate call overwrites that buffer and returns
 * the same instance.
 */
package app.util;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public final class GradientEvaluator extends KeyframeEvaluator {

  private final GradientColors tempGradient;

  public GradientEvaluator(List keyframes) {
    super(keyframes);
    GradientColors initial = (GradientColors) ((Keyframe) keyframes.get(0)).startValue;
    int numColors = initial != null ? initial.positions.length : 0;
    tempGradient = new GradientColors(new float[numColors], new int[numColors]);
  }

  @Override final Object interpolate(Keyframe keyframe, float value) {
    GradientColors result = tempGradient;
    GradientColors gc0 = (GradientColors) keyframe.startValue;
    GradientColors gc1 = (GradientColors) keyframe.endValue;

    // Stops must pair one to one, so gradients with different stop counts are rejected.
    if (gc0.positions.length != gc1.positions.length) {
      throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary ("
          + gc0.positions.length
          + " vs "
          + gc1.positions.length
          + ")");
    }

    for (int i = 0; i < gc0.positions.length; i++) {
      result.colors[i] = ArgbEvaluator.evaluate(gc0.colors[i], gc1.colors[i], value);
      result.positions[i] =
          MathUtils.interpolate(value, gc0.positions[i], gc1.positions[i]);
    }

    return tempGradient;
  }
}
