// Stand-in for the Facebook Bidding Kit (not served here): the ad formats an AppLovin bid is asked for.
package com.facebook.biddingkit.gen;

public enum AppLovinAdFormat {
    INTERSTITIAL, REWARDED_VIDEO
}
