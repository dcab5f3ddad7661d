// Stand-in for the TradPlus SDK core (not served here): starts a pool slot's load.
package com.tradplus.ads.mobileads.interstitial.load;

import com.tradplus.ads.mobileads.TradPlusInterstitial;

public class InterstitialLoader {
    /** What a pool's load round did: "1" loading, "4" capped, "7" offline, "8" all ready, "9" no source. */
    public interface LoadActionListener {
        void onLoadAction(String code);
    }

    public void load(TradPlusInterstitial interstitial) {
        interstitial.load();
    }
}
