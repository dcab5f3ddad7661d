/*
 * Wraps a list of DocumentData keyframes as an animatable value; createAnimation delegates to
 * createValueAnimation, which builds a new DocumentValueAnimation over the stored keyframes on
 * each call.
 */
package app.util;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public final class DocumentKeyframeAnimation extends BaseAnimatableValue<DocumentData, DocumentData> {

    public DocumentKeyframeAnimation(List<Keyframe<DocumentData>> keyFrames) {
        super(keyFrames);
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        return createValueAnimation();
    }

    public DocumentValueAnimation createValueAnimation() {
        return new DocumentValueAnimation(keyFrames);
    }
}
