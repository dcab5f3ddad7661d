// Stand-in for the TradPlus SDK core (not served here): the base of the adapters that load and show an ad
// source's full-screen ad, and the listener they report to.
package com.tradplus.ads.mobileads;

import android.content.Context;

import com.tradplus.ads.common.LifecycleListener;

import java.util.Map;

public abstract class CustomEventInterstitial {
    private long timeoutMillis;
    private long loadedTime;

    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(TradPlusErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialClicked();

        void onInterstitialDismissed();
    }

    public abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
                                          Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract void showInterstitial();

    public abstract void onInvalidate();

    public abstract boolean isReadyInterstitial();

    public abstract LifecycleListener getLifecycleListener();

    /** How long a loaded ad stays good, in milliseconds. */
    public void setTimeoutValue(long millis) {
        timeoutMillis = millis;
    }

    public void setFirstLoadedTime() {
        loadedTime = System.currentTimeMillis();
    }

    /** Whether no ad is loaded, or the loaded one is too old to show. */
    public boolean isAdsTimeOut() {
        return loadedTime == 0 || System.currentTimeMillis() - loadedTime > timeoutMillis;
    }
}
