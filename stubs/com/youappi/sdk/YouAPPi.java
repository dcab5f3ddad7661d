// Stand-in for the YouAPPi SDK (not served here): no ad work; the ad objects load and show on their own.
package com.youappi.sdk;

import android.content.Context;

import com.youappi.sdk.ads.YAInterstitialAd;
import com.youappi.sdk.ads.YAInterstitialVideoAd;
import com.youappi.sdk.ads.YARewardedVideoAd;

public final class YouAPPi {
    private static YouAPPi instance;

    private YouAPPi() {
    }

    public static synchronized void init(Context context, String token, boolean userConsent) {
        instance = new YouAPPi();
    }

    public static synchronized YouAPPi getInstance() {
        return instance;
    }

    public void setUserConsent(boolean consent) {
    }

    public void setAgeRestrictedUser(boolean ageRestricted) {
    }

    public YAInterstitialAd interstitialAd(String unitId) {
        return new YAInterstitialAd(unitId);
    }

    public YAInterstitialVideoAd interstitialVideoAd(String unitId) {
        return new YAInterstitialVideoAd(unitId);
    }

    public YARewardedVideoAd rewardedVideoAd(String unitId) {
        return new YARewardedVideoAd(unitId);
    }
}
