/*
 * Base for keyframe blending: it holds the keyframe list and leaves interpolate, given a keyframe
 * and a progress value, to subclasses.
 */
package app.util;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * The value between a keyframe's start and end at a progress; subclasses say how to blend.
 */
abstract class KeyframeEvaluator {
    final List keyframes;

    KeyframeEvaluator(List keyframes) {
        this.keyframes = keyframes;
    }

    abstract Object interpolate(Keyframe keyframe, float value);
}
