/*
 * Receives an auction's finished waterfall; AuctionTask calls it on the main thread.
 */
package app.util;

public interface AuctionCompletedListener {
    void onAuctionCompleted(BidWaterfall waterfall);
}
