/*
 * Process-wide registry that maps a key to the IronSource listener for that request, with one map
 * for interstitial callbacks and one for rewarded callbacks. Registering under an existing key
 * replaces the earlier listener, and a lookup for an unknown key returns null.
 */
package com.lannevel.union.sdk.listener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：按广告单元保存 IronSource 插屏与激励视频回调
 */
public class UionIronSourceCallbackRouter {
    private static final UionIronSourceCallbackRouter instance = new UionIronSourceCallbackRouter();
    /**
     * ConcurrentHashMap lets registrations and callbacks run on different threads; it throws
     * NullPointerException for a null key or listener.
     */
    private final Map<String, UionIronSourceInterstitialListener> interstitialListeners = new ConcurrentHashMap<>();
    private final Map<String, UionIronSourceRewardListener> rewardListeners = new ConcurrentHashMap<>();

    public static UionIronSourceCallbackRouter getInstance() {
        return instance;
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect later lookups.
     */
    public Map<String, UionIronSourceInterstitialListener> getUionIronSourceInterstitialListeners() {
        return interstitialListeners;
    }

    public UionIronSourceInterstitialListener getUionIronSourceInterstitialListener(String key) {
        return interstitialListeners.get(key);
    }

    public void addUionIronSourceInterstitialListener(String key, UionIronSourceInterstitialListener listener) {
        interstitialListeners.put(key, listener);
    }

    public Map<String, UionIronSourceRewardListener> getUionIronSourceRewardListeners() {
        return rewardListeners;
    }

    public UionIronSourceRewardListener getUionIronSourceRewardListener(String key) {
        return rewardListeners.get(key);
    }

    public void addUionIronSourceRewardListener(String key, UionIronSourceRewardListener listener) {
        rewardListeners.put(key, listener);
    }
}
