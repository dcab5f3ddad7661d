// Stand-in for the TradPlus SDK core (not served here): a bidder whose outcome is reported.
package com.tradplus.ads.bidding.base;

import com.tradplus.ads.pushcenter.reqeust.BiddingEndRequest;

public interface BidRequestHolder {
    BiddingEndRequest getRequest();
}
