/*
 * Tests ActivityLifecycleTracker with a real BackgroundDetector, and tests UuidGenerator. The
 * tracker gets a recorder lambda that collects each reported SessionEvent.Type. The test can then
 * compare the whole sequence and look at the detector's pendingTask between calls.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.crashlytics.android.answers.SessionEvent;

import io.fabric.sdk.android.services.common.IdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;

/** Session reporting: an activity's lifecycle is recorded, a pause starts the background countdown a resume stops, and each session id is new. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    @Test
    public void lifecycleIsRecordedAndAResumeStopsTheBackgroundCountdown() {
        List<SessionEvent.Type> recorded = new ArrayList<>();
        // A real single-thread scheduler, so the countdown is an actual ScheduledFuture whose
        // cancellation can be checked; it is shut down at the end.
        BackgroundDetector detector = new BackgroundDetector(Executors.newSingleThreadScheduledExecutor());
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker((activity, type) -> recorded.add(type), detector);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        tracker.onActivityStarted(activity);
        tracker.onActivityResumed(activity);
        tracker.onActivityPaused(activity);
        // After the pause, the detector holds a scheduled countdown in pendingTask.
        ScheduledFuture<?> countdown = detector.pendingTask.get();
        assertNotNull(countdown);
        tracker.onActivityResumed(activity);
        // The resume both cancels that future and empties pendingTask.
        assertTrue(countdown.isCancelled());
        assertNull(detector.pendingTask.get());
        tracker.onActivityStopped(activity);
        assertEquals(Arrays.asList(SessionEvent.Type.START, SessionEvent.Type.RESUME, SessionEvent.Type.PAUSE,
                SessionEvent.Type.RESUME, SessionEvent.Type.STOP), recorded);
        detector.executor.shutdownNow();
    }

    @Test
    public void sessionIdsAreUuidShapedAndNew() {
        IdManager install = new IdManager("install-1");
        String first = new UuidGenerator(install).toString();
        String second = new UuidGenerator(install).toString();
        // Four upper-case hex groups of 12, 4, 4 and 12 characters.
        assertTrue(first.matches("[0-9A-F]{12}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}"));
        // The last part comes from the install id.
        assertEquals(HashUtil.encode("install-1").substring(0, 12).toUpperCase(), first.substring(first.length() - 12));
        // Two generators over the same install id still differ, so the leading groups must vary
        // from one instance to the next.
        assertTrue(!first.equals(second));
    }
}
