// Stand-in for the Google Mobile Ads SDK (not served here): the view that holds a native ad. It
// registers nothing, so a tap on its call-to-action view opens no ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
    }

    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
