/*
 * Holds a video event name and optional data that SessionPublisher queues until the session is
 * ready.
 */
package app.util;

import org.json.JSONObject;

public final class PendingEvent {
    private int state;
    String eventName;
    JSONObject eventData;

    public PendingEvent() {
    }

    public PendingEvent(String name, JSONObject data) {
        state = 1;
        this.eventName = name;
        this.eventData = data;
    }
}
