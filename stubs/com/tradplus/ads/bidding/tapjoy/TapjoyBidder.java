// Stand-in for the TradPlus SDK core (not served here): its Tapjoy bidder, which asks through the app's own
// Tapjoy bidder (app.util.TapjoyBidder).
package com.tradplus.ads.bidding.tapjoy;

import android.content.Context;

import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.tapjoy.TJConnectListener;
import com.tradplus.ads.bidding.base.BidRequestHolder;
import com.tradplus.ads.pushcenter.reqeust.BiddingEndRequest;

import app.util.BidderRequest;

public class TapjoyBidder implements BidRequestHolder {
    private final TapjoyAdFormat format;
    private final String placementId;
    private final Context context;
    private final String sdkKey;
    private String requestId;
    private BiddingEndRequest request;

    public TapjoyBidder(TapjoyAdFormat format, String placementId, Context context, String sdkKey, TJConnectListener listener) {
        this.format = format;
        this.placementId = placementId;
        this.context = context;
        this.sdkKey = sdkKey;
    }

    public void setup(String auctionId, String placementId, String requestId) {
        this.requestId = requestId;
        request = new BiddingEndRequest(context, requestId);
        request.setLuid(auctionId);
    }

    @Override
    public BiddingEndRequest getRequest() {
        return request;
    }

    public BidderRequest createRequest(String bidToken) {
        return new BidderRequest(new app.util.TapjoyBidder(
                new app.util.TapjoyBidder.BidRequestParams(sdkKey, placementId, format, bidToken), (byte) 0), requestId);
    }
}
