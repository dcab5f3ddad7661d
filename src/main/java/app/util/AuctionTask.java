/*
 * Works only on a copy of the waterfall it is given, so the caller's waterfall never changes. Bid
 * failures are contained per bidder.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Asks every bidder of the auction, puts the bids and the entries added meanwhile into a copy of
 * the waterfall, and hands it to the listener on the main thread.
 */
public final class AuctionTask implements Runnable {
    private final Auction auction;
    private final BidWaterfall waterfall;
    private final AuctionCompletedListener listener;

    public AuctionTask(Auction auction, BidWaterfall waterfall, AuctionCompletedListener listener) {
        this.auction = auction;
        this.waterfall = waterfall;
        this.listener = listener;
    }

    @Override
    public void run() {
        final BidWaterfall result = waterfall.createWaterfallCopy();
        for (BidderRequest request : auction.requests) {
            try {
                // Bidders are asked one after the other on this thread, so a slow bidder delays
                // every later one. A null bid is skipped.
                Bid bid = request.bidder.requestBid(request.requestId);
                if (bid != null) {
                    result.insert(bid);
                }
            } catch (Exception e) {
                // A failing bidder is logged and the loop goes on to the rest.
                SdkLog.error("Auction", "Bid request of " + request.bidder.getName() + " failed", e);
            }
        }
        // Uses the same lock as BidAddTask. Entries added after this block ends are not in this
        // result.
        synchronized (auction.added) {
            for (BidEntry entry : auction.added) {
                result.insert(entry);
            }
        }
        // A new main-looper handler posts the callback, so the listener runs on the main thread
        // wherever run executed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuctionCompleted(result));
    }
}
