/*
 * Builds a simple feed ad view from one of two sources, a LiquidFeedAd or an AdMob
 * UnifiedNativeAd. The view is a white vertical column with a title, a description and, for a
 * Liquid ad, an image. It is built lazily, only once, by render or by the first getView, and it is
 * kept until release drops it. setClickViews then registers the first click view with the source
 * so that a click opens the ad. It also reports the impression through UnionAdTracker: from the
 * Liquid ad's show callback, or at once for the native ad.
 */
package com.lannevel.union.sdk.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

import java.util.List;

/**
 * 功能：聚合信息流广告：用标题、描述、图片渲染一个视图；Liquid 广告的点击与展示交给它自己上报
 */
public class UnionFeedAdImpl implements UnionFeedAd {
    private final AdInfo adInfo;
    /**
     * Each constructor sets only one of liquidFeedAd and nativeAd. render and setClickViews test
     * these fields to choose the source.
     */
    private LiquidFeedAd liquidFeedAd;
    private UnifiedNativeAd nativeAd;
    private FrameLayout view;

    public UnionFeedAdImpl(LiquidFeedAd liquidFeedAd, AdInfo adInfo) {
        this.liquidFeedAd = liquidFeedAd;
        this.adInfo = adInfo;
    }

    public UnionFeedAdImpl(UnifiedNativeAd nativeAd, AdInfo adInfo) {
        this.nativeAd = nativeAd;
        this.adInfo = adInfo;
    }

    @Override
    public View getView() {
        if (view == null) {
            render();
        }
        return view;
    }

    @Override
    public void render() {
        // A second render keeps the existing view, so its content is never added twice.
        if (view != null) {
            return;
        }
        Context context = AdTool.getAdTool().getContext();
        // The native path needs a UnifiedNativeAdView as the root, because setClickViews casts
        // getView() to that type to bind the ad. The Liquid path uses a plain FrameLayout.
        view = nativeAd != null ? new UnifiedNativeAdView(context) : new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setTextColor(0xFF222222);
        TextView desc = new TextView(context);
        desc.setTextColor(0xFF666666);
        content.addView(title);
        content.addView(desc);
        if (liquidFeedAd != null) {
            title.setText(liquidFeedAd.getTitle());
            desc.setText(liquidFeedAd.getDescreption());
            ImageView image = new ImageView(context);
            // The image takes the full width and a fixed height of 120 dp, turned into pixels by
            // the screen density; at density 2.0 that is 240 px.
            content.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (120 * context.getResources().getDisplayMetrics().density)));
            Glide.with(context).load(liquidFeedAd.getImageUrl()).into(image);
        } else {
            title.setText(nativeAd.getHeadline());
            desc.setText(nativeAd.getBody());
        }
        view.addView(content);
    }

    /** The first click view opens the ad; showing is reported once the views are registered. */
    @Override
    public void setClickViews(List<View> views) {
        // With no click views, nothing is registered and no impression is reported.
        if (views == null || views.isEmpty()) {
            return;
        }
        if (liquidFeedAd != null) {
            // The rendered view is passed as the container, and only the first click view is
            // registered. The Liquid ad reports show and click through these callbacks, which pass
            // them to UnionAdTracker with this ad's AdInfo.
            liquidFeedAd.registerInteraction(view, views.get(0), new LiquidFeedAd.InteractionListener() {
                @Override
                public void onAdShow(LiquidFeedAd ad) {
                    UnionAdTracker.impress(adInfo);
                }

                @Override
                public void onAdClick(View clicked, LiquidFeedAd ad) {
                    UnionAdTracker.click(adInfo);
                }
            });
        } else {
            // getView builds the view if needed. Because nativeAd is the source on this branch,
            // render made a UnifiedNativeAdView, so the cast holds.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getView();
            adView.setCallToActionView(views.get(0));
            adView.setNativeAd(nativeAd);
            // The native path has no show callback here, so the impression is reported as soon as
            // the ad is bound to its view.
            UnionAdTracker.impress(adInfo);
        }
    }

    @Override
    public void release() {
        // Setting view to null lets a later getView or render build a fresh view.
        if (view != null) {
            view.removeAllViews();
            view = null;
        }
    }
}
