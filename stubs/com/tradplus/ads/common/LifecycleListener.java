// Stand-in for the TradPlus SDK core (not served here): the activity lifecycle hooks an interstitial adapter may ask for.
package com.tradplus.ads.common;

public interface LifecycleListener {
}
