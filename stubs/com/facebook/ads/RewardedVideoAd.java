// Stand-in for the Facebook Audience Network SDK (not served here): no ad work. A load marks the ad loaded (unless the test marks "facebook" as failing).
package com.facebook.ads;

import android.content.Context;

import standin.AdNetworks;

public class RewardedVideoAd {
    private final String placementId;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void loadAd() {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                loaded = !AdNetworks.fails("facebook") && !destroyed;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * Shows nothing here: it only reports whether an ad was loaded and then clears that state,
     * where the real call displays the ad.
     */
    public boolean show() {
        boolean shown = loaded;
        loaded = false;
        return shown;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
