/*
 * Runs submitted tasks one at a time, in the order they were submitted, on a single background
 * thread shared by the whole process.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能：统计的后台单线程
 */
public final class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    /**
     * The executor's queue is unbounded and it is never shut down, so tasks wait rather than being
     * rejected.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
