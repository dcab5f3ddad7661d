/*
 * Implements every session callback as doing nothing and reports no pending data, so callers can
 * keep a handler in place while events are dropped.
 */
package app.util;

import com.crashlytics.android.answers.SessionEvent;

import java.io.IOException;

final class NoOpSessionHandler implements SessionEventHandler {
    @Override
    public final void onStart() {
    }

    @Override
    public final void onEvent(SessionEvent.Builder builder) {
    }

    @Override
    public final void onError(EventData eventData, String str) {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final boolean hasPendingData() throws IOException {
        return false;
    }

    @Override
    public final void close() {
    }
}
