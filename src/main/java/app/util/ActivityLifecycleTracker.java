/*
 * Forwards each activity start, resume, pause and stop to the session tracker, and drives the
 * background detector. A pause schedules a delayed background notification on the detector's
 * executor, and a resume cancels it. The detector's scheduled flag and pending future are the
 * state the two callbacks share, so a pause only schedules again after a resume has cleared the
 * flag.
 */
package app.util;

import android.app.Activity;

import com.crashlytics.android.answers.SessionEvent;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class ActivityLifecycleTracker extends LifecycleManager.LifecycleCallbacks {
    private final SessionTracker sessionTracker;
    private final BackgroundDetector backgroundDetector;

    public ActivityLifecycleTracker(SessionTracker sessionTracker, BackgroundDetector backgroundDetector) {
        this.sessionTracker = sessionTracker;
        this.backgroundDetector = backgroundDetector;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.sessionTracker.trackActivity(activity, SessionEvent.Type.START);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.sessionTracker.trackActivity(activity, SessionEvent.Type.RESUME);
        BackgroundDetector backgroundDetector = this.backgroundDetector;
        // Clearing the flag lets the next pause schedule again; because the detector starts with
        // the flag set, nothing is scheduled before the first resume.
        backgroundDetector.scheduled = false;
        // getAndSet(null) takes the pending future and empties the slot in one atomic step;
        // cancel(false) lets a notification that is already running finish.
        ScheduledFuture<?> andSet = backgroundDetector.pendingTask.getAndSet(null);
        if (andSet != null) {
            andSet.cancel(false);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.sessionTracker.trackActivity(activity, SessionEvent.Type.PAUSE);
        BackgroundDetector backgroundDetector = this.backgroundDetector;
        // Repeated pauses without a resume schedule only one notification.
        if (!backgroundDetector.enabled || backgroundDetector.scheduled) {
            return;
        }
        backgroundDetector.scheduled = true;
        try {
            // Notify the background listeners if no activity resumes within five seconds
            backgroundDetector.pendingTask.compareAndSet(null, backgroundDetector.executor.schedule(new BackgroundNotifyTask(backgroundDetector), 5000L, TimeUnit.MILLISECONDS));
        } catch (RejectedExecutionException e) {
            // The flag stays set after a rejected schedule, so nothing is retried until a resume
            // clears it.
            ReportLogger.getInstance().error("Answers", "Failed to schedule background detector", e);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        this.sessionTracker.trackActivity(activity, SessionEvent.Type.STOP);
    }

    @Override
    public final void onActivityCreated(Activity activity) {
    }
}
