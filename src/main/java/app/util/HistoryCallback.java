/*
 * Delivers a history message, a next-snapshot string and an event list, or an error.
 */
package app.util;

import java.util.List;

public interface HistoryCallback extends ErrorCallback
{
    void onHistory(ChatMessage message, String nextSnapshot, List<ChatEvent> events);
}
