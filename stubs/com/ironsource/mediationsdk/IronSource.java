// Stand-in for the IronSource SDK (not served here), its demand-only calls: no ad work; a load answers ready (or failed when the test marks "ironsource" as failing), a show opens, rewards and closes.
package com.ironsource.mediationsdk;

import android.app.Activity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.AdNetworks;
import vendor.DemandOnlyInterstitialListener;
import vendor.DemandOnlyRewardedVideoListener;
import vendor.SdkError;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static DemandOnlyInterstitialListener interstitialListener;
    private static DemandOnlyRewardedVideoListener rewardedListener;
    private static final Set<String> readyInterstitials = ConcurrentHashMap.newKeySet();
    private static final Set<String> readyRewarded = ConcurrentHashMap.newKeySet();

    /** Initialises the demand-only SDK for the app key and ad units. */
    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setISDemandOnlyInterstitialListener(DemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(DemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    /** Loads an interstitial instance. */
    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("ironsource")) {
                    interstitialListener.onInterstitialAdLoadFailed(instanceId, new SdkError(509, "no fill"));
                } else {
                    readyInterstitials.add(instanceId);
                    interstitialListener.onInterstitialAdReady(instanceId);
                }
            }
        });
    }

    /** Loads a rewarded video instance. */
    public static void loadISDemandOnlyRewardedVideo(final String instanceId) {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("ironsource")) {
                    rewardedListener.onRewardedVideoAdLoadFailed(instanceId, new SdkError(509, "no fill"));
                } else {
                    readyRewarded.add(instanceId);
                    rewardedListener.onRewardedVideoAdLoadSuccess(instanceId);
                }
            }
        });
    }

    /** Shows an interstitial instance. */
    public static void showISDemandOnlyInterstitial(final String instanceId) {
        if (!readyInterstitials.remove(instanceId)) {
            interstitialListener.onInterstitialAdShowFailed(instanceId, new SdkError(509, "not ready"));
            return;
        }
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onInterstitialAdOpened(instanceId);
                interstitialListener.onInterstitialAdClosed(instanceId);
            }
        });
    }

    /**
     * One check with a flag in this stub; the IronSource SDK has separate
     * isISDemandOnlyInterstitialReady and isISDemandOnlyRewardedVideoReady calls instead.
     */
    public static boolean isReady(String instanceId, boolean interstitial) {
        return interstitial ? readyInterstitials.contains(instanceId) : readyRewarded.contains(instanceId);
    }

    /**
     * The IronSource SDK names this call showISDemandOnlyRewardedVideo; this stub's name differs.
     */
    public static void showRewarded(final String instanceId) {
        if (!readyRewarded.remove(instanceId)) {
            rewardedListener.onRewardedVideoAdShowFailed(instanceId, new SdkError(509, "not ready"));
            return;
        }
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                rewardedListener.onRewardedVideoAdOpened(instanceId);
                rewardedListener.onRewardedVideoAdRewarded(instanceId);
                rewardedListener.onRewardedVideoAdClosed(instanceId);
            }
        });
    }
}
