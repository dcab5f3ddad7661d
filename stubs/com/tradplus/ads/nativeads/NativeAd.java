// Stand-in for the TradPlus SDK core (not served here): a loaded native ad.
package com.tradplus.ads.nativeads;

public class NativeAd {
    private boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
