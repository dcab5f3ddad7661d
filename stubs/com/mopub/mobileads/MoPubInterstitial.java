// Stand-in for the MoPub SDK (not served here): no ad work; loads answer loaded (or fail when the test marks "mopub" as failing), shows answer shown, completed and closed.
package com.mopub.mobileads;

import android.app.Activity;

import standin.AdNetworks;

public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        this.listener = interstitialAdListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("mopub")) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                } else {
                    ready = true;
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        // Shown and dismissed fire back to back with nothing on screen, and clicked never fires;
        // MoPub opens a full-screen ad and reports dismissed only when the user closes it.
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialShown(MoPubInterstitial.this);
                listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
        return true;
    }
}
