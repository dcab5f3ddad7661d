package app.util;

final class BackgroundDetector$1 implements Runnable {
    final BackgroundDetector detector;

    BackgroundDetector$1(BackgroundDetector backgroundDetector) {
        this.detector = backgroundDetector;
    }

    @Override
    public final void run() {
        // Clears the slot first so the next pause can store a new task.
        this.detector.pendingTask.set(null);
        // Listeners are called on the executor thread, in the order they were added.
        for (BackgroundDetector.BackgroundListener backgroundListener : this.detector.listeners) {
            backgroundListener.onBackground();
        }
    }
}
