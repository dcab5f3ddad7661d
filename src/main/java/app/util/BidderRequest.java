/*
 * Pairs a bidder with its request id. AuctionTask passes the id to requestBid and uses the
 * bidder's name in failure logs.
 */
package app.util;

/**
 * One bidder asked within an auction, under the request id the auction reports it by.
 */
public final class BidderRequest {
    final Bidder bidder;
    final String requestId;

    public BidderRequest(Bidder bidder, String requestId) {
        this.bidder = bidder;
        this.requestId = requestId;
    }
}
