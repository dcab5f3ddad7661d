/*
 * Process-wide registry of Unity Ads listeners by key in one ConcurrentHashMap: adding under an
 * existing key replaces the earlier listener, an unknown key returns null, and a null key or
 * listener throws NullPointerException.
 */
package com.lannevel.union.sdk.listener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：按广告单元保存 Unity Ads 回调
 */
public class UionUnityInterstitialCallbackRouter {
    private static final UionUnityInterstitialCallbackRouter instance = new UionUnityInterstitialCallbackRouter();
    private final Map<String, UionIUnityAdsExtendedListener> listeners = new ConcurrentHashMap<>();

    public static UionUnityInterstitialCallbackRouter getInstance() {
        return instance;
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public Map<String, UionIUnityAdsExtendedListener> getUnityAdsExtendedListeners() {
        return listeners;
    }

    public UionIUnityAdsExtendedListener getUnityAdsExtendedListeners(String key) {
        return listeners.get(key);
    }

    public void addUnityAdsExtendedListeners(String key, UionIUnityAdsExtendedListener listener) {
        listeners.put(key, listener);
    }
}
