/*
 * An entry reaches the result only if it is added before AuctionTask reads the added list into its
 * waterfall.
 */
package app.util;

/**
 * Adds an entry to a running auction; it is in the waterfall the auction hands back.
 */
public final class BidAddTask implements Runnable {
    private final Auction auction;
    private final BidEntry entry;

    public BidAddTask(Auction auction, BidEntry entry) {
        this.auction = auction;
        this.entry = entry;
    }

    @Override
    public void run() {
        // A null entry is ignored.
        if (entry == null) {
            return;
        }
        // Same lock AuctionTask takes while reading the list.
        synchronized (auction.added) {
            auction.added.add(entry);
        }
    }
}
