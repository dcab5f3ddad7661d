// Stand-in for the TGSDK ad SDK core (not served here).
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {
    void onPreloadSuccess(String placementId);

    void onPreloadFailed(String placementId, String errorMsg);

    void onAwardVideoLoaded(String dsp);

    void onInterstitialLoaded(String dsp);

    void onInterstitialVideoLoaded(String dsp);
}
