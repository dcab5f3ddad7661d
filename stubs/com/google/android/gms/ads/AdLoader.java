// Stand-in for the Google Mobile Ads SDK (not served here): a load hands one native ad to the
// listener, or fails with "no fill" when the test marks AdMob as failing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import standin.AdNetworks;

public class AdLoader {
    private final String unitId;
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private AdListener adListener;
    private boolean loading;

    private AdLoader(String unitId) {
        this.unitId = unitId;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (AdNetworks.fails("admob")) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("AdMob native " + unitId, "A native ad"));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        private final AdLoader loader;

        public Builder(Context context, String unitId) {
            loader = new AdLoader(unitId);
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            loader.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        /**
         * The options are dropped in this stub, whereas the real loader applies them to the native
         * ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
