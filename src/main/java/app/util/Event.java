/*
 * Wraps an EventType in immutable metadata; code that routes events reads the type through
 * metadata.getType().
 */
package app.util;

/**
 * An event to route, with the metadata that says where it goes.
 */
public final class Event {
    public final Metadata metadata;

    public Event(EventType type) {
        metadata = new Metadata(type);
    }

    public static final class Metadata {
        private final EventType type;

        Metadata(EventType type) {
            this.type = type;
        }

        public EventType getType() {
            return type;
        }
    }
}
