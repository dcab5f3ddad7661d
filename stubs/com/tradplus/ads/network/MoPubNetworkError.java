// Stand-in for the TradPlus SDK core (not served here): an ad server's refusal, with its reason.
package com.tradplus.ads.network;

import com.tradplus.ads.volley.VolleyError;

public class MoPubNetworkError extends VolleyError {
    public enum Reason {
        WARMING_UP, NO_FILL
    }

    private final Reason reason;
    private final Integer refreshTimeMillis;

    public MoPubNetworkError(Reason reason, Integer refreshTimeMillis) {
        super((Throwable) null);
        this.reason = reason;
        this.refreshTimeMillis = refreshTimeMillis;
    }

    public Reason getReason() {
        return reason;
    }

    public Integer getRefreshTimeMillis() {
        return refreshTimeMillis;
    }
}
