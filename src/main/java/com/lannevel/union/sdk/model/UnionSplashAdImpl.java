/*
 * Wraps a LiquidSplashAd with its AdInfo and keeps one race state for the whole process, shared by
 * all splash ads. Callers swap that state atomically through getAndSetRaced.
 */
package com.lannevel.union.sdk.model;

import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能：聚合开屏广告；raced 记录这一轮开屏的结果：0 未定，1 已交付，-1 已失败
 */
public class UnionSplashAdImpl implements UnionSplashAd {
    /**
     * The field is static, so the state spans every instance. If every caller sets a non-zero
     * state, only the first caller gets 0 back.
     */
    private static final AtomicInteger raced = new AtomicInteger(0);

    private final LiquidSplashAd splashAd;
    private final AdInfo adInfo;

    public UnionSplashAdImpl(LiquidSplashAd splashAd, AdInfo adInfo) {
        this.splashAd = splashAd;
        this.adInfo = adInfo;
    }

    /** Sets the state and returns the one before. */
    public static int getAndSetRaced(int state) {
        return raced.getAndSet(state);
    }
}
