/*
 * A one-shot holder: the request thread fills it through complete, and a caller blocks on it with
 * getResponse. A latch of one means the first complete or cancel releases every waiter.
 */
package util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The answer of a request, waited for by the caller.
 */
public class RequestFuture<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile NetResponse<T> response;
    private volatile boolean cancelled;

    public static <T> RequestFuture<T> create() {
        return new RequestFuture<>();
    }

    void complete(NetResponse<T> result) {
        response = result;
        done.countDown();
    }

    /** Waits up to 30 seconds; null when cancelled or when no answer came. */
    public NetResponse<T> getResponse() throws InterruptedException {
        done.await(30, TimeUnit.SECONDS);
        // The result of await is not checked, so a timeout returns whatever response holds, which
        // is null if nothing came. Once cancelled is set, null is returned even when an answer did
        // arrive.
        return cancelled ? null : response;
    }

    public boolean isDone() {
        return done.getCount() == 0;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean cancel(boolean mayInterrupt) {
        // Counting down wakes any waiter at once. The method always returns true, even if the
        // future was already done.
        cancelled = true;
        done.countDown();
        return true;
    }
}
