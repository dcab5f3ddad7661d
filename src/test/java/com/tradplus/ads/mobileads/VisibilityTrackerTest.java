/*
 * Puts a 300 by 300 view inside an activity and attaches a VisibilityTracker to it with the
 * arguments 1 and 1000. Its listener counts the impressions it hears. Pre-draw dispatches give the
 * tracker a chance to check, and idling the main looper for a given duration advances
 * Robolectric's clock so that its delayed work runs. The test checks three points in time: no
 * impression after 200 ms, exactly one once more than a second has passed, and still one after a
 * further check and wait.
 */
package com.tradplus.ads.mobileads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** An ad's impression is reported once it has been on screen, large enough, for long enough. */
@RunWith(RobolectricTestRunner.class)
public class VisibilityTrackerTest {

    @Test
    public void impressionComesOnceAfterTheMinimumTimeOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View ad = new View(activity);
        root.addView(ad, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        // Runs the pending layout pass so the view has its 300 by 300 size before tracking starts.
        shadowOf(Looper.getMainLooper()).idle();
        AtomicInteger impressions = new AtomicInteger();
        VisibilityTracker tracker = new VisibilityTracker(activity, ad, root, 1, 1000);
        tracker.setListener(impressions::incrementAndGet);

        root.getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // On screen, but not yet for a second.
        assertEquals(0, impressions.get());
        // Time since the first check is now 200 + 1200 = 1400 ms, past 1000, so the next pre-draw
        // is expected to report the impression.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        root.getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, impressions.get());
        // A further check after the impression must not count it again.
        root.getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(1, impressions.get());
        tracker.detach();
    }
}
