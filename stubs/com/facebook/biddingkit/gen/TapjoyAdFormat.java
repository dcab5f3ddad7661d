// Stand-in for the Facebook Bidding Kit (not served here): the ad formats a Tapjoy bid is asked for.
package com.facebook.biddingkit.gen;

public enum TapjoyAdFormat {
    INTERSTITIAL("video", false, true), REWARDED_VIDEO("video", true, false);

    private final String formatLabel;
    private final boolean rewarded;
    private final boolean skippable;

    TapjoyAdFormat(String formatLabel, boolean rewarded, boolean skippable) {
        this.formatLabel = formatLabel;
        this.rewarded = rewarded;
        this.skippable = skippable;
    }

    public String getFormatLabel() {
        return formatLabel;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public boolean isSkippable() {
        return skippable;
    }
}
