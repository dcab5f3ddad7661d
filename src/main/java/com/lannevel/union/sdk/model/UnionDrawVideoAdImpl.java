/*
 * Adapts a LiquidDrawVideoAd to the union Draw video interface. getView and render go straight to
 * the wrapped ad, so the view and its playback belong wholly to the Liquid ad.
 */
package com.lannevel.union.sdk.model;

import android.view.View;

import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;

/**
 * 功能：聚合 Draw 视频广告，由 Liquid 的 Draw 广告渲染与播放
 */
public class UnionDrawVideoAdImpl implements UnionDrawVideoAd {
    private final LiquidDrawVideoAd drawVideoAd;
    private final AdInfo adInfo;

    public UnionDrawVideoAdImpl(LiquidDrawVideoAd drawVideoAd, AdInfo adInfo) {
        this.drawVideoAd = drawVideoAd;
        this.adInfo = adInfo;
    }

    @Override
    public View getView() {
        return drawVideoAd.getView();
    }

    @Override
    public void render() {
        drawVideoAd.render();
    }
}
