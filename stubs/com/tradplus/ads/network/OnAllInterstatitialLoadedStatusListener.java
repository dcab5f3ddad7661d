// Stand-in for the TradPlus SDK core (not served here): told whether a unit's pool has finished a load round.
package com.tradplus.ads.network;

public interface OnAllInterstatitialLoadedStatusListener {
    void onLoadStatus(boolean result, String unitId);
}
