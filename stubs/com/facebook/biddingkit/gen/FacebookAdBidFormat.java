// Stand-in for the Facebook Bidding Kit (not served here): the ad formats a Facebook bid is asked for.
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    INTERSTITIAL, REWARDED_VIDEO
}
