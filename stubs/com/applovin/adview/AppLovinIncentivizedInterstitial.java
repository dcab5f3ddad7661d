// Stand-in for the AppLovin SDK (not served here): no ad work; a preload receives an ad (or fails when the test marks "applovin" as failing), a show displays, plays, rewards and hides it.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

import standin.AdNetworks;

public class AppLovinIncentivizedInterstitial {
    private AppLovinAd ad;

    /**
     * Both arguments are ignored here, whereas AppLovin ties the ad to the given zone and SDK
     * instance.
     */
    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("applovin")) {
                    listener.failedToReceiveAd(204);
                } else {
                    ad = new AppLovinAd();
                    listener.adReceived(ad);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * Here the click listener is never called, and the reward is always verified with an empty
     * response map.
     */
    public void show(Context context, final AppLovinAdRewardListener rewardListener, final AppLovinAdVideoPlaybackListener videoListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        ad = null;
        if (shown == null) {
            return;
        }
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(shown);
                videoListener.videoPlaybackBegan(shown);
                rewardListener.userRewardVerified(shown, new HashMap<String, String>());
                videoListener.videoPlaybackEnded(shown, 100, true);
                displayListener.adHidden(shown);
            }
        });
    }
}
