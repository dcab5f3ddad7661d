/*
 * Passes its document keyframes straight to Lottie's text keyframe animation, which does all the
 * playback. The class adds no behaviour of its own.
 */
package app.util;

import com.airbnb.lottie.animation.keyframe.TextKeyframeAnimation;
import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Plays a text's documents keyframe by keyframe (a text holds each document until the next).
 */
public class DocumentValueAnimation extends TextKeyframeAnimation {
    public DocumentValueAnimation(List<Keyframe<DocumentData>> keyFrames) {
        super(keyFrames);
    }
}
