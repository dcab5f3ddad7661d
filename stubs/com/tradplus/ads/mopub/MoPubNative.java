// Stand-in for the TradPlus SDK core (not served here): the container of a native ad slot. It hands its loads
// to the bundled NativeAdController, shows the ad view the controller builds and hands it the ad's template.
package com.tradplus.ads.mopub;

import android.content.Context;
import android.widget.FrameLayout;

import com.tradplus.ads.common.AdFormat;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

public class MoPubNative extends FrameLayout {
    private final NativeAdController controller;
    private NativeAdListener listener;
    private String adUnitId;

    public interface NativeAdListener {
        void onNativeShown(MoPubNative view);

        void onNativeClicked(MoPubNative view);

        void onNativeFailed(MoPubNative view, TradPlusErrorCode errorCode);
    }

    public MoPubNative(Context context) {
        super(context);
        controller = new NativeAdController(context, this);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        controller.setAdUnitId3(adUnitId);
    }

    public void setNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        controller.refresh();
    }

    AdFormat getAdFormat() {
        return AdFormat.NATIVE;
    }

    void registerClick() {
        controller.trackClick();
        if (listener != null) {
            listener.onNativeClicked(this);
        }
    }

    /** The ad is bound and shown: its parts go where the ad's template puts them. */
    void trackNativeImpression() {
        AdResponse response = AdResponse.latest(adUnitId);
        if (response != null && response.getAdPositions() != null) {
            controller.applyAdPositions(response.getAdPositions(), response.getWidth(), response.getHeight());
        }
        controller.trackImpression();
        if (listener != null) {
            listener.onNativeShown(this);
        }
    }

    void adFailed(TradPlusErrorCode errorCode) {
        if (listener != null) {
            listener.onNativeFailed(this, errorCode);
        }
    }
}
