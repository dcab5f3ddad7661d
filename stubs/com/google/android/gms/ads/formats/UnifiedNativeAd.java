// Stand-in for the Google Mobile Ads SDK (not served here): a native ad's texts.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private final String headline;
    private final String body;

    public UnifiedNativeAd(String headline, String body) {
        this.headline = headline;
        this.body = body;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    /**
     * Always gives a fresh info object with fixed text here, whereas the real ad can give null.
     */
    public AdChoicesInfo getAdChoicesInfo() {
        return new AdChoicesInfo();
    }

    public static class AdChoicesInfo {
        public CharSequence getText() {
            return "AdChoices";
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
