// Stand-in for the TradPlus SDK core (not served here): a loaded native ad.
package com.tradplus.ads.nativeads;

public class NativeAd {
    /** The stand-in holds nothing that needs releasing. */
    public void destroy() {
    }
}
