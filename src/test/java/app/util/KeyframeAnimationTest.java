/*
 * Checks three animation helpers built on Lottie types. GradientEvaluator blends two gradients
 * stop by stop. DocumentKeyframeAnimation turns text document keyframes into a playable animation.
 * FontCache takes its assets only from a callback that is a View.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The animation pieces: a gradient blended between keyframes, a text's documents played by keyframe, fonts read from the view's assets. */
@RunWith(RobolectricTestRunner.class)
public class KeyframeAnimationTest {

    @Test
    public void gradientBlendsStopsAndRefusesMismatchedLengths() {
        // One keyframe runs from frame 0 to 1 with no composition or interpolator, so progress
        // maps straight to the blend fraction.
        Keyframe<GradientColors> keyframe = new Keyframe<>(null,
                new GradientColors(new float[]{0f, 0.5f}, new int[]{0xFF000000, 0xFF0000FF}),
                new GradientColors(new float[]{0.5f, 1f}, new int[]{0xFFFFFFFF, 0xFFFF0000}), null, 0f, 1f);
        GradientEvaluator evaluator = new GradientEvaluator(Collections.singletonList(keyframe));
        GradientColors half = (GradientColors) evaluator.interpolate(keyframe, 0.5f);
        // Each stop moves halfway: (0 + 0.5) / 2 = 0.25 and (0.5 + 1) / 2 = 0.75.
        assertArrayEquals(new float[]{0.25f, 0.75f}, half.positions, 0.0001f);
        // Each channel also moves halfway, with the 127.5 midpoints ending as 0x80. Black to white
        // gives 0x80 grey, and blue to red gives 0x80 red with 0x80 blue.
        assertArrayEquals(new int[]{0xFF808080, 0xFF800080}, half.colors);

        Keyframe<GradientColors> uneven = new Keyframe<>(null,
                new GradientColors(new float[]{0f, 1f}, new int[]{0, 0}),
                new GradientColors(new float[]{0f}, new int[]{0}), null, 0f, 1f);
        // Two stops against one cannot be paired, so the evaluator throws instead of blending.
        assertThrows(IllegalArgumentException.class, () -> evaluator.interpolate(uneven, 0.5f));
    }

    @Test
    public void textAnimationHoldsItsDocument() {
        DocumentData document = new DocumentData("Hello", "sans", 12f, DocumentData.Justification.CENTER, 0, 14f, 0f, 0xFF000000, 0, 0f, false);
        // A keyframe built from a single value holds that value for the whole animation.
        DocumentKeyframeAnimation animation = new DocumentKeyframeAnimation(Collections.singletonList(new Keyframe<>(document)));
        com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation<?, ?> played = animation.createAnimation();
        played.setProgress(0.7f);
        // At any progress the very same document instance comes back.
        assertSame(document, played.getValue());
    }

    @Test
    public void fontCacheReadsAssetsOnlyInsideAView() {
        View view = new View(RuntimeEnvironment.getApplication());
        // With a plain View as its callback, the cache gets assets.
        assertTrue(new FontCache(view, null).assets != null);
        Drawable.Callback notAView = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };
        // Any other kind of callback leaves assets null.
        assertNull(new FontCache(notAView, null).assets);
    }
}
