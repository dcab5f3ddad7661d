/*
 * Wraps an already loaded TradPlus banner view as a union banner ad: render only makes that view
 * visible, and getView hands back the same view for the caller to attach.
 */
package com.lannevel.union.sdk.model;

import android.view.View;

import com.lannevel.union.sdk.UnionBannerAd;
import com.tradplus.ads.mobileads.TradPlusView;

/**
 * 功能：聚合横幅广告（TradPlus 横幅视图）
 */
public class UnionBannerAdImpl implements UnionBannerAd {
    private final TradPlusView bannerView;
    private final AdInfo adInfo;

    public UnionBannerAdImpl(TradPlusView bannerView, AdInfo adInfo) {
        this.bannerView = bannerView;
        this.adInfo = adInfo;
    }

    @Override
    public void render() {
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return bannerView;
    }
}
