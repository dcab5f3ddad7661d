// Stand-in for the TradPlus SDK core (not served here): the renderers a native request may draw its ads with.
package com.tradplus.ads.nativeads;

import java.util.ArrayList;
import java.util.List;

public class AdRendererRegistry {
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }
}
