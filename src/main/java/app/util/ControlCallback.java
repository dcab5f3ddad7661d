package app.util;

public interface ControlCallback extends ErrorCallback
{
    /**
     * Same signature as BaseCallback2.onComplete, so one implementation satisfies both.
     */
    void onComplete();

    void onProgress(int doneProgress);
}
