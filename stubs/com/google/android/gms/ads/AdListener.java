// Stand-in for the Google Mobile Ads SDK (not served here).
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
