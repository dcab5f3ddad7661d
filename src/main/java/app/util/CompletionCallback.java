/*
 * Callback for operations that either finish without a value or fail through ErrorCallback.
 */
package app.util;

public interface CompletionCallback extends ErrorCallback
{
    /**
     * Signals completion with no result value. Errors use the inherited onError.
     */
    void onComplete();
}
