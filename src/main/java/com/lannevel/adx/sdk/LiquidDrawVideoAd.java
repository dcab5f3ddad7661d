/*
 * Contract for one full-screen vertical video ad: its texts, icon and video URL, a view to show,
 * and playback control. Loading hands a list of these ads to DrawVideoAdListener.onLoad, or a code
 * and message to onError. Clicks, render results and playback events arrive through the two
 * listeners set on each ad.
 */
package com.lannevel.adx.sdk;

import android.view.View;

import java.util.List;

/**
 * 功能：竖版视频（Draw）广告
 */
public interface LiquidDrawVideoAd {
    void destroy();

    String getActiveText();

    String getDescription();

    double getDuration();

    String getExtraInfo();

    String getIconUrl();

    String getPayload();

    String getTitle();

    int getType();

    String getUuid();

    String getVideoUrl();

    View getView();

    void render();

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    void setDownloadListener(LiquidAdDownloadListener downloadListener);

    void setInteractionListener(InteractionListener interactionListener);

    void setVideoCallbackListener(VideoCallbackListener listener);

    void startVideo();

    interface InteractionListener {
        void onAdClicked(View view, int type);

        /**
         * Reports the rendered size as floats, together with the view.
         */
        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoCallbackListener {
        void onVideoError(int code, int extra);

        void onVideoAdStartPlay();

        void onVideoAdComplete();
    }

    interface DrawVideoAdListener {
        void onError(int code, String message);

        void onLoad(List<LiquidDrawVideoAd> ads);
    }
}
