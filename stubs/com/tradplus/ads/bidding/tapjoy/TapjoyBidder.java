// Stand-in for the TradPlus SDK core (not served here): its Tapjoy bidder, which asks through the
// app's own Tapjoy bidder (app.util.TapjoyBidder).
package com.tradplus.ads.bidding.tapjoy;

import android.content.Context;

import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.tapjoy.TJConnectListener;
import com.tradplus.ads.bidding.base.NetworkBidder;

import app.util.BidderRequest;

public class TapjoyBidder extends NetworkBidder {
    private final TapjoyAdFormat format;
    private final String placementId;
    private final String sdkKey;

    public TapjoyBidder(TapjoyAdFormat format, String placementId, Context context, String sdkKey, TJConnectListener listener) {
        super(context, "tapjoy", "TAPJOY_BIDDER", format == TapjoyAdFormat.REWARDED_VIDEO);
        this.format = format;
        this.placementId = placementId;
        this.sdkKey = sdkKey;
    }

    public BidderRequest createRequest(String bidToken) {
        return new BidderRequest(new app.util.TapjoyBidder(
                new app.util.TapjoyBidder.BidRequestParams(sdkKey, placementId, format, bidToken), (byte) 0), requestId);
    }
}
