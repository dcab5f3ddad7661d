// Stand-in for the InMobi SDK (not served here): no ad work; a load is ready at once (no fill when a test marks "inmobi" failing),
// a show displays, rewards and dismisses, each on the main thread.
package com.inmobi.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetworks;

public class InMobiInterstitial {
    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial interstitial);

        void onAdLoadSucceeded(InMobiInterstitial interstitial);

        void onAdRewardActionCompleted(InMobiInterstitial interstitial, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial interstitial);

        void onAdWillDisplay(InMobiInterstitial interstitial);

        void onAdDisplayed(InMobiInterstitial interstitial);

        void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial interstitial);

        void onUserLeftApplication(InMobiInterstitial interstitial);
    }

    private final long placementId;
    private final InterstitialAdListener2 listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("inmobi")) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus("No fill for " + placementId));
                    return;
                }
                ready = true;
                listener.onAdReceived(InMobiInterstitial.this);
                listener.onAdLoadSucceeded(InMobiInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                listener.onAdWillDisplay(InMobiInterstitial.this);
                listener.onAdDisplayed(InMobiInterstitial.this);
                // Every show here reports a reward, unlike the InMobi SDK, which reports rewards
                // only for placements set up to give them.
                Map<Object, Object> reward = new HashMap<>();
                reward.put("reward", 1);
                listener.onAdRewardActionCompleted(InMobiInterstitial.this, reward);
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
