// Stand-in for the TradPlus SDK core (not served here): the base of its ad caches.
package com.tradplus.ads.mobileads.interstitial.pool;

public abstract class AdCacheBase {
    /** Told when the cache's waterfall has changed (after a bidding round). */
    public interface DataUpdateListener {
        void onDataUpdate();
    }
}
