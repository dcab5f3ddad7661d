// Stand-in for the TradPlus SDK core (not served here): a bidder's outcome as it is reported.
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class BiddingEndRequest extends LoadRequest {
    private String ec = "";
    private String bt;

    public BiddingEndRequest(Context context, String requestId) {
        super(context, "bidding_end " + requestId);
    }

    public String getEc() {
        return ec;
    }

    @Override
    public void setEc(String ec) {
        super.setEc(ec);
        this.ec = ec;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    @Override
    public String toString() {
        return super.toString() + " bt=" + bt;
    }
}
