// Stand-in for the TradPlus SDK core (not served here): an ad source's load event as it is reported.
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class LoadNetworkRequest extends LoadRequest {
    private String as;
    private String asu;
    private int apid;
    private String lt;
    private String fill;
    private String emsg;

    public LoadNetworkRequest(Context context, String event) {
        super(context, event);
    }

    public void setAs(String as) {
        this.as = as;
    }

    public void setAsu(String asu) {
        this.asu = asu;
    }

    public void setApid(int apid) {
        this.apid = apid;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getLt() {
        return lt;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public void setEmsg(String emsg) {
        this.emsg = emsg;
    }

    @Override
    public String toString() {
        return super.toString() + " as=" + as + " asu=" + asu + " apid=" + apid + " lt=" + lt + " fill=" + fill + " emsg=" + emsg;
    }
}
