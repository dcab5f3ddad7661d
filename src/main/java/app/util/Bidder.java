/*
 * AuctionTask calls requestBid with its request id; a null return means no bid.
 */
package app.util;

/**
 * A source that can be asked for a bid.
 */
public interface Bidder {
    String getName();

    Bid requestBid(String requestId);
}
