// Stand-in for the Facebook Audience Network SDK (not served here): no ad work. A load marks the ad loaded (unless the test marks "facebook" as failing);
// its listener hears the load or the error, and a show's impression, completion and close.
package com.facebook.ads;

import android.content.Context;

import standin.AdNetworks;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private boolean loaded;
    private boolean destroyed;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                loaded = !AdNetworks.fails("facebook") && !destroyed;
                if (listener != null && loaded) {
                    listener.onAdLoaded(RewardedVideoAd.this);
                } else if (listener != null) {
                    listener.onError(RewardedVideoAd.this, new AdError(1001, "No fill"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        boolean shown = loaded;
        loaded = false;
        if (shown && listener != null) {
            AdNetworks.answer(new Runnable() {
                @Override
                public void run() {
                    listener.onLoggingImpression(RewardedVideoAd.this);
                    listener.onRewardedVideoCompleted();
                    listener.onRewardedVideoClosed();
                }
            });
        }
        return shown;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
