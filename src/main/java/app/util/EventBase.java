/*
 * Callers check for pending data, which can fail with an IOException, and close the store when
 * done.
 */
package app.util;

import java.io.IOException;

/**
 * A store of events that may still hold some to send.
 */
interface EventBase {
    boolean hasPendingData() throws IOException;

    void close();
}
