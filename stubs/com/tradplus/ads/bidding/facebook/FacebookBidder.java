// Stand-in for the TradPlus SDK core (not served here): its Facebook bidder.
package com.tradplus.ads.bidding.facebook;

import android.content.Context;

import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tradplus.ads.bidding.base.NetworkBidder;

import app.util.BidderRequest;

public class FacebookBidder extends NetworkBidder {
    public FacebookBidder(FacebookAdBidFormat format, Context context, String appId, String placementId) {
        super(context, "facebook", "FACEBOOK_BIDDER", format == FacebookAdBidFormat.REWARDED_VIDEO);
    }

    public BidderRequest createRequest(String bidToken) {
        return createBidderRequest(bidToken);
    }
}
