// Stand-in for the TradPlus SDK core (not served here): draws a native ad into a view.
package com.tradplus.ads.nativeads;

public interface MoPubAdRenderer {
}
