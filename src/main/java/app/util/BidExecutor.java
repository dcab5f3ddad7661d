/*
 * One shared single-thread executor, so tasks run in the order they are submitted and never
 * overlap.
 */
package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the auctions and their bid requests off the main thread, one at a time.
 */
public final class BidExecutor {
    public static final Executor executor = Executors.newSingleThreadExecutor();
}
