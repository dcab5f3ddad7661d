/*
 * Keeps an animatable property's keyframe list, stored as given without copying. Each subclass
 * turns that list into the keyframe animation that plays it.
 */
package app.util;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * An animatable value given by its keyframes, which makes the animation that plays them.
 */
public abstract class BaseAnimatableValue<V, O> {
    final List<Keyframe<V>> keyFrames;

    BaseAnimatableValue(List<Keyframe<V>> keyFrames) {
        this.keyFrames = keyFrames;
    }

    public abstract BaseKeyframeAnimation createAnimation();
}
