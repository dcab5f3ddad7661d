/*
 * Holds the state the lifecycle callbacks share: listeners, the executor for the delayed
 * notification, the enabled switch, the pending future, and the scheduled flag. That flag starts
 * true, so pauses are ignored until a resume.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicReference;

final class BackgroundDetector {
    final List<BackgroundListener> listeners = new ArrayList<>();
    final ScheduledExecutorService executor;
    volatile boolean enabled = true;
    final AtomicReference<ScheduledFuture<?>> pendingTask = new AtomicReference<>();
    boolean scheduled = true;

    public BackgroundDetector(ScheduledExecutorService scheduledExecutorService) {
        this.executor = scheduledExecutorService;
    }

    public interface BackgroundListener {
        void onBackground();
    }
}
