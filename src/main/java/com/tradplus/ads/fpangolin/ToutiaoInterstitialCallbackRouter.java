/*
 * A single shared registry, reached through getInstance, that maps each placement id to the
 * TradPlus interstitial listener that should hear that placement's callbacks.
 */
package com.tradplus.ads.fpangolin;

import com.tradplus.ads.mobileads.CustomEventInterstitial;

import java.util.HashMap;
import java.util.Map;

/**
 * The listener of each Pangle placement's full-screen ad, so that the SDK's callbacks reach the
 * load that asked for it last.
 */
public class ToutiaoInterstitialCallbackRouter {
    private static final ToutiaoInterstitialCallbackRouter instance = new ToutiaoInterstitialCallbackRouter();
    /**
     * Holds one listener per placement id; getListener returns null for an id that was never
     * added.
     */
    private final Map<String, CustomEventInterstitial.CustomEventInterstitialListener> listeners = new HashMap<>();

    public static ToutiaoInterstitialCallbackRouter getInstance() {
        return instance;
    }

    public void addListener(String placementId, CustomEventInterstitial.CustomEventInterstitialListener listener) {
        // A null listener is stored as well, and getListener then returns null, just as for an
        // unknown id.
        listeners.put(placementId, listener);
    }

    public CustomEventInterstitial.CustomEventInterstitialListener getListener(String placementId) {
        return listeners.get(placementId);
    }
}
