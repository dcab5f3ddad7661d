/*
 * A callback that records an activity together with a session event type.
 */
package app.util;

import android.app.Activity;

import com.crashlytics.android.answers.SessionEvent;

/**
 * Records an activity's lifecycle events in the session.
 */
interface SessionTracker {
    void trackActivity(Activity activity, SessionEvent.Type type);
}
