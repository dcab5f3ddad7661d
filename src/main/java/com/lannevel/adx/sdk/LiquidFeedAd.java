/*
 * Contract for one in-feed ad: its texts, up to three image URLs, a mode and type, and its
 * interaction setup. registerInteraction ties the ad to a container and a click view. Shows and
 * clicks then come back through InteractionListener, each with the ad itself.
 */
package com.lannevel.adx.sdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能：信息流广告
 */
public interface LiquidFeedAd {
    String getDescreption();

    String getExtraInfo();

    String getImageUrl();

    String getImageUrl3();

    String getimageUrl2();

    int getMode();

    String getPayload();

    String getTitle();

    int getType();

    String getUuid();

    void registerInteraction(ViewGroup container, View clickView, InteractionListener interactionListener);

    void setDownloadListener(LiquidAdDownloadListener liquidAdDownloadListener);

    interface InteractionListener {
        void onAdShow(LiquidFeedAd ad);

        void onAdClick(View view, LiquidFeedAd ad);
    }

    interface FeedAdListener {
        void onError(int code, String message);

        void onLoad(List<LiquidFeedAd> ads);
    }
}
