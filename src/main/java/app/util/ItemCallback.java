/*
 * Reports an event with its index, with or without detail text; it does not extend ErrorCallback.
 */
package app.util;

public interface ItemCallback
{
    void onItem(ChatEvent event, int index);

    void onItemDetail(ChatEvent event, int index, String content);
}
