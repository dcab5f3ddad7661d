// Stand-in for the TradPlus SDK core (not served here): told when a pool may start loading.
package com.tradplus.ads.network;

public interface CanLoadListener {
    void canLoad();
}
