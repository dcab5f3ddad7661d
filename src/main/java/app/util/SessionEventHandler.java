/*
 * Callbacks for session event builders, errors with their data, start and stop.
 */
package app.util;

import com.crashlytics.android.answers.SessionEvent;

interface SessionEventHandler extends EventBase {

    void onError(EventData data, String errorMsg);

    void onEvent(SessionEvent.Builder event);

    void onStart();

    void onStop();
}
