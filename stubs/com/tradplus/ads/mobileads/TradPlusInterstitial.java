// Stand-in for the TradPlus SDK core (not served here): no ad work; loads answer loaded (or failed when the test marks "tradplus" as failing), shows answer shown, rewarded and dismissed.
package com.tradplus.ads.mobileads;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetworks;

public class TradPlusInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;
    private String loadTime = "";

    public interface InterstitialAdListener {
        void onInterstitialLoaded(TradPlusInterstitial interstitial);

        void onInterstitialLoad(TradPlusInterstitial interstitial);

        void onInterstitialFailed(TradPlusInterstitial interstitial, TradPlusErrorCode errorCode);

        void onInterstitialShown(TradPlusInterstitial interstitial);

        void onInterstitialClicked(TradPlusInterstitial interstitial);

        void onInterstitialDismissed(TradPlusInterstitial interstitial);

        void onInterstitialRewarded(TradPlusInterstitial interstitial, String currency, int amount);
    }

    public TradPlusInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        this.listener = interstitialAdListener;
    }

    public void load() {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                onLoaded(!AdNetworks.fails("tradplus"));
            }
        });
    }

    void onLoaded(boolean success) {
        if (success) {
            ready = true;
            loadTime = String.valueOf(System.currentTimeMillis());
        }
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onInterstitialLoaded(this);
        } else {
            listener.onInterstitialFailed(this, TradPlusErrorCode.NETWORK_NO_FILL);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialShown(TradPlusInterstitial.this);
                listener.onInterstitialRewarded(TradPlusInterstitial.this, "coins", 1);
                listener.onInterstitialDismissed(TradPlusInterstitial.this);
            }
        });
        return true;
    }

    public void entryAdScenario() {
    }

    public void onDestroy() {
        ready = false;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getChannelName() {
        return "standin";
    }

    public String getAdSourcePlacementId() {
        return adUnitId;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public int getAdType() {
        return 0;
    }

    public String getIso() {
        return "";
    }

    public String getKeywords() {
        return "";
    }

    public int getAdPosition() {
        return 0;
    }

    public String getConfig() {
        return "";
    }

    public boolean getTesting() {
        return false;
    }

    public Map<String, Object> getLocalExtras() {
        return new HashMap<>();
    }
}
