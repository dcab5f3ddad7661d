// Stand-in for the TradPlus SDK core (not served here): makes an ad source's adapter from its class name.
package com.tradplus.ads.mobileads.adapter;

import com.tradplus.ads.mobileads.CustomEventAdView;

public final class AdapterLoader {
    private AdapterLoader() {
    }

    public static CustomEventAdView create(String className) throws Exception {
        return Class.forName(className).asSubclass(CustomEventAdView.class).getDeclaredConstructor().newInstance();
    }
}
