// Stand-in for the AdColony SDK (not served here): no ad work; a request fills (or not, when the test marks "adcolony" as failing), a show opens, rewards and closes.
package com.adcolony.sdk;

import standin.AdNetworks;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isExpired() {
        return shown;
    }

    /**
     * No video is played here: opened, reward and closed fire back to back, and a reward is given
     * for any zone.
     */
    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                AdColony.reward(zoneId);
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }
}
