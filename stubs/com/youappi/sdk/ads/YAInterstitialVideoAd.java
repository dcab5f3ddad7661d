// Stand-in for the YouAPPi SDK (not served here): no ad work; a video interstitial plays to its end.
package com.youappi.sdk.ads;

import com.youappi.sdk.YAErrorCode;

public class YAInterstitialVideoAd extends YAInterstitialAd {
    public interface InterstitialVideoAdListener extends InterstitialAdListener {
        void onVideoStart(String adUnitId);

        void onVideoEnd(String adUnitId);

        void onVideoSkipped(String adUnitId, int position);
    }

    private InterstitialVideoAdListener videoListener;

    public YAInterstitialVideoAd(String unitId) {
        super(unitId);
    }

    public void setInterstitialVideoAdListener(InterstitialVideoAdListener listener) {
        videoListener = listener;
        setInterstitialAdListener(listener);
    }

    @Override
    protected void played() {
        videoListener.onVideoStart(unitId);
        videoListener.onVideoEnd(unitId);
    }
}
