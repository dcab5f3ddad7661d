// Stand-in for the Google Mobile Ads SDK (not served here): loading answers loaded (or no fill
// when the test marks AdMob as failing); showing answers opened, reward earned and closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.AdNetworks;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String unitId) {
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("admob")) {
                    callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    loaded = true;
                    callback.onRewardedAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        loaded = false;
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdOpened();
                // Always grants one "coins" reward here, unlike the Google Mobile Ads SDK, where
                // the ad unit's settings give the reward's type and amount.
                callback.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return "coins";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
                callback.onRewardedAdClosed();
            }
        });
    }
}
