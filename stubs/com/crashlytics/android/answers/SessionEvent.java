// Stand-in for Crashlytics Answers' session event (the SDK is not served here): the kinds of
// activity event a session records, and the builder type the handlers take.
package com.crashlytics.android.answers;

public final class SessionEvent {
    public enum Type {
        START, RESUME, PAUSE, STOP
    }

    private SessionEvent() {
    }

    public static final class Builder {
    }
}
