/*
 * Holds the state of one auction, shared between the task that runs it and the tasks that add
 * entries while it runs. The builder collects non-null bidder requests and draws a random id up
 * front.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One auction: the bidders asked, and the entries added while it runs.
 */
public final class Auction {
    public final String id;
    final List<BidderRequest> requests;
    /**
     * Guarded by synchronizing on the list itself; BidAddTask and AuctionTask both lock it.
     */
    final List<BidEntry> added = new ArrayList<>();
    public boolean started;

    public Auction(List<BidderRequest> requests, String id) {
        this.requests = requests;
        this.id = id;
    }

    public static final class Builder {
        public final List<BidderRequest> requests = new ArrayList<>();
        /**
         * Fixed when the builder is created, so an auction built from it can reuse the same id.
         */
        public final String id = UUID.randomUUID().toString();

        public Builder add(BidderRequest request) {
            // Null requests are skipped silently.
            if (request != null) {
                requests.add(request);
            }
            return this;
        }
    }
}
