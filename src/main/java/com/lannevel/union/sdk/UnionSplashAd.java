/*
 * Marker for a loaded splash ad; its listener gets the ad, an error code and message, or a
 * timeout.
 */
package com.lannevel.union.sdk;

/**
 * 功能：聚合的开屏广告
 */
public interface UnionSplashAd {
    interface UnionSplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onLoad(UnionSplashAd ad);
    }
}
