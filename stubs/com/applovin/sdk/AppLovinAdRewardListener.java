// Stand-in for the AppLovin SDK (not served here): no ad work; a preload receives an ad (or fails when the test marks "applovin" as failing), a show displays, plays, rewards and hides it.
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
    void userRewardVerified(AppLovinAd ad, java.util.Map response);
    void userOverQuota(AppLovinAd ad, java.util.Map response);
    void userRewardRejected(AppLovinAd ad, java.util.Map response);
    void validationRequestFailed(AppLovinAd ad, int errorCode);
    void userDeclinedToViewAd(AppLovinAd ad);
}
