// Stand-in for the Vungle SDK (not served here): no ad work; a load answers loaded (or an error when the test marks "vungle" as failing), a play answers start, viewed, rewarded and end.
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.AdNetworks;

public class Vungle {
    private static boolean initialized;
    private static final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(String appId, Context context, final InitCallback callback, VungleSettings settings) {
        // Ignores the app id and settings and marks the SDK initialized before the success
        // callback, while Vungle counts as initialized only once its init succeeds.
        initialized = true;
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("vungle")) {
                    callback.onError(placementId, new VungleException("no fill"));
                } else {
                    loaded.add(placementId);
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        // The config is ignored, unlike Vungle, which applies its mute and orientation settings.
        loaded.remove(placementId);
        AdNetworks.answer(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
                callback.onAdViewed(placementId);
                callback.onAdRewarded(placementId);
                callback.onAdEnd(placementId, true, false);
            }
        });
    }
}
