// Stand-in for the Facebook Bidding Kit (not served here): how an auction clears.
package com.facebook.biddingkit.gen;

public enum FBAdBidAuctionType {
    FIRST_PRICE(1);

    private final int value;

    FBAdBidAuctionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
