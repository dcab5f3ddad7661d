// Stand-in for the AdColony SDK (not served here): no ad work; a request fills (or not, when the test marks "adcolony" as failing), a show opens, rewards and closes.
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;

import standin.AdNetworks;

public class AdColony {
    private static boolean configured;
    private static AdColonyRewardListener rewardListener;

    /**
     * Both overloads ignore every argument and always return true, whereas AdColony sets itself up
     * for the given app ID and zones.
     */
    public static boolean configure(Context context, AdColonyAppOptions options, String appId, String... zoneIds) {
        configured = true;
        return true;
    }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        configured = true;
        return true;
    }

    public static AdColonyZone getZone(String zoneId) {
        return new AdColonyZone(zoneId);
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    static void reward(String zoneId) {
        if (rewardListener != null) {
            rewardListener.onReward(new AdColonyReward(zoneId));
        }
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return requestInterstitial(zoneId, listener, null);
    }

    /**
     * The options argument is ignored here; AdColony applies it to the request.
     */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        if (!configured) {
            return false;
        }
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("adcolony")) {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                } else {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                }
            }
        });
        return true;
    }
}
