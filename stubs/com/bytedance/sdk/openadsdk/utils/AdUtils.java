// Stand-in for the Pangle ad SDK's internals (not served here): names of ad types and template categories.
package com.bytedance.sdk.openadsdk.utils;

public final class AdUtils {
    private AdUtils() {
    }

    /** The source name of an ad type, or "" for a type with none. */
    public static String getSource(int type) {
        switch (type) {
            case 1:
                return "banner";
            case 2:
                return "interstitial";
            case 3:
                return "splash_ad";
            case 5:
                return "embeded_ad";
            case 7:
                return "rewarded_video";
            case 8:
                return "fullscreen_interstitial_ad";
            case 9:
                return "draw_ad";
            default:
                return "";
        }
    }

    /** The template category of an interaction type: 2 for downloads, 1 for pages, 0 otherwise. */
    public static int mapInteractionType(int interactionType) {
        if (interactionType == 4) {
            return 2;
        }
        return interactionType == 2 || interactionType == 3 || interactionType == 5 ? 1 : 0;
    }
}
