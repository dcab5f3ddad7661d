// Stand-in for Crashlytics Answers' session event (the SDK is not served here): the kinds of
// activity event a session records, and the builder of one.
package com.crashlytics.android.answers;

public final class SessionEvent {
    public enum Type {
        START, RESUME, PAUSE, STOP
    }

    public final Type type;

    private SessionEvent(Type type) {
        this.type = type;
    }

    public static final class Builder {
        private final Type type;

        public Builder(Type type) {
            this.type = type;
        }

        public SessionEvent build() {
            return new SessionEvent(type);
        }
    }
}
