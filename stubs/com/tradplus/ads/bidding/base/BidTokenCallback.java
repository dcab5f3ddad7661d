// Stand-in for the TradPlus SDK core (not served here): the bidder tokens of the networks that give them.
package com.tradplus.ads.bidding.base;

public interface BidTokenCallback {
    void onBidTokens(String applovinBidToken, String facebookBidToken);
}
