package app.util;

public interface ControlCallback extends ErrorCallback
{
    /**
     * Same signature as CompletionCallback.onComplete, so one implementation satisfies both.
     */
    void onComplete();

    void onProgress(int doneProgress);
}
