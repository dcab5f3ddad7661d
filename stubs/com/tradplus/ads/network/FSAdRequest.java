// Stand-in for the TradPlus SDK core (not served here): a running ad request.
package com.tradplus.ads.network;

public class FSAdRequest {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }
}
