/*
 * Callback that declares only the onError it inherits from ErrorCallback.
 */
package app.util;

public interface VisitorCallback extends ErrorCallback
{
}
