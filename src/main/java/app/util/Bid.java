/*
 * Read-only view of one bid; AuctionTask inserts each non-null one into its waterfall copy.
 */
package app.util;

/**
 * One bidder's answer: its price in cents, currency, placement and the data the ad is loaded with.
 */
public interface Bid {
    double getPriceCents();

    String getPlacementName();

    String getTjData();

    String getCurrency();

    String getBidderName();
}
