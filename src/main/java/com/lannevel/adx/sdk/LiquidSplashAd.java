/*
 * A splash ad type with no methods, and a listener that hears error, timeout or load.
 */
package com.lannevel.adx.sdk;

/**
 * 功能：开屏广告
 */
public interface LiquidSplashAd {
    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onLoad(LiquidSplashAd ad);
    }
}
