// Stand-in for the TradPlus SDK core (not served here): the base of the adapters that load an ad source's view
// into a TradPlusView, and the listener they report to.
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventAdView {
    private boolean automaticTracking = true;

    public interface CustomEventAdViewListener {
        void onAdViewLoaded(View view);

        void onAdViewFailed(TradPlusErrorCode errorCode);

        void onAdViewExpanded();

        void onAdViewCollapsed();

        void onAdViewClicked();

        void onLeaveApplication();

        void onAdsSourceLoaded(Object source);
    }

    /** The listener of a slot that may also be a splash screen. */
    public interface CustomEventAdViewListenerImpl extends CustomEventAdViewListener {
        void onADTick(long millis);

        void onADDismissed();
    }

    public abstract void loadAdView(Context context, CustomEventAdViewListener listener, Map<String, Object> localExtras,
                                    Map<String, String> serverExtras);

    public abstract void onInvalidate();

    public void setDrawNativeListVideoView(Object listener) {
    }

    /** Whether the slot counts the impression itself once the view has been seen. */
    public boolean isVisibilityTrackingEnabled() {
        return automaticTracking;
    }

    public void trackMpxAndThirdPartyImpressions() {
    }

    public void setAutomaticImpressionAndClickTracking(boolean enabled) {
        automaticTracking = enabled;
    }
}
