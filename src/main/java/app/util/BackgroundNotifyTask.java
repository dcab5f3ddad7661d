/*
 * Tells a BackgroundDetector's listeners that the app is in the background, after clearing the
 * detector's pending-task slot.
 */
package app.util;

final class BackgroundNotifyTask implements Runnable {
    final BackgroundDetector detector;

    BackgroundNotifyTask(BackgroundDetector backgroundDetector) {
        this.detector = backgroundDetector;
    }

    @Override
    public final void run() {
        // Clears the slot first so the next pause can store a new task.
        this.detector.pendingTask.set(null);
        // Listeners are called on the executor thread, in the order they were added.
        for (BackgroundDetector.BackgroundListener backgroundListener : this.detector.listeners) {
            // An exception from one listener stops the listeners after it from being called.
            backgroundListener.onBackground();
        }
    }
}
