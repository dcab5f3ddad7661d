/*
 * Receives a batch of ChatEvent objects, or an error through onError.
 */
package app.util;

import java.util.List;

public interface EventListCallback extends ErrorCallback
{
    void onEvents(List<ChatEvent> events);
}
