package app.util;

public interface BaseCallback2 extends ErrorCallback
{
    /**
     * Signals completion with no result value. Errors use the inherited onError.
     */
    void onComplete();
}
