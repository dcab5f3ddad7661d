// Stand-in for the TradPlus SDK core (not served here): its AppLovin bidder.
package com.tradplus.ads.bidding.applovin;

import android.content.Context;

import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.tradplus.ads.bidding.base.NetworkBidder;

import app.util.BidderRequest;

public class AppLovinBidder extends NetworkBidder {
    public AppLovinBidder(AppLovinAdFormat format, Context context, String placementId) {
        super(context, "applovin", "APPLOVIN_BIDDER", format == AppLovinAdFormat.REWARDED_VIDEO);
    }

    public BidderRequest createRequest(String bidToken, Context context) {
        return createBidderRequest(bidToken);
    }
}
