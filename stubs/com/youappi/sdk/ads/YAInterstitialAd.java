// Stand-in for the YouAPPi SDK (not served here): no ad work; a load is available at once (no fill when a test marks "youappi" failing),
// a show runs its card from start to close, each on the main thread.
package com.youappi.sdk.ads;

import com.youappi.sdk.YAErrorCode;

import standin.AdNetworks;

public class YAInterstitialAd {
    public interface InterstitialAdListener {
        void onCardShow(String adUnitId);

        void onCardClose(String adUnitId);

        void onAdClick(String adUnitId);

        void onAdLeftApplication(String adUnitId);

        void onLoadSuccess(String adUnitId);

        void onLoadFailure(String adUnitId, YAErrorCode errorCode, Exception e);

        void onShowFailure(String adUnitId, YAErrorCode errorCode, Exception e);

        void onAdStarted(String adUnitId);

        void onAdEnded(String adUnitId);
    }

    protected final String unitId;
    private InterstitialAdListener listener;
    private boolean available;

    public YAInterstitialAd(String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAvailable() {
        return available;
    }

    public void load() {
        AdNetworks.answer(() -> {
            if (AdNetworks.fails("youappi")) {
                listener.onLoadFailure(unitId, YAErrorCode.NO_FILL, null);
                return;
            }
            available = true;
            listener.onLoadSuccess(unitId);
        });
    }

    public void show() {
        if (!available) {
            listener.onShowFailure(unitId, YAErrorCode.NO_LOAD, null);
            return;
        }
        available = false;
        AdNetworks.answer(() -> {
            listener.onAdStarted(unitId);
            listener.onCardShow(unitId);
            played();
            listener.onCardClose(unitId);
            listener.onAdEnded(unitId);
        });
    }

    /** What a video ad plays between showing its card and closing it. */
    protected void played() {
    }
}
