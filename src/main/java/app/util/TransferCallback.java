/*
 * Marker callback that adds nothing to CompletionCallback.
 */
package app.util;

public interface TransferCallback extends CompletionCallback
{
}
