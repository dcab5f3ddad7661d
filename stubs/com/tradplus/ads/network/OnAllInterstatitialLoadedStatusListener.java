// Stand-in for the TradPlus SDK core (not served here): no ad work; loads answer loaded (or failed when the test marks "tradplus" as failing), shows answer shown, rewarded and dismissed.
package com.tradplus.ads.network;

public interface OnAllInterstatitialLoadedStatusListener {
    void onLoadStatus(boolean result, String unitId);
}
