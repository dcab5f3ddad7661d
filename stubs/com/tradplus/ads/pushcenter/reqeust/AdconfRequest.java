// Stand-in for the TradPlus SDK core (not served here): a config request as it is reported.
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class AdconfRequest extends LoadRequest {
    private String rt;
    private String cf;

    public AdconfRequest(Context context, String event) {
        super(context, event);
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    @Override
    public String toString() {
        return super.toString() + " rt=" + rt + " cf=" + cf;
    }
}
