/*
 * A JZVideoPlayerStandard that passes its state changes to one VideoStateListener. Attach,
 * preparing, playing, error and auto-complete each call the matching listener method after the
 * parent has handled the state. setVideoUrl sets the source in normal window mode, using
 * VideoCacheUtil's cache folder.
 */
package com.lannevel.adx.sdk.ad.video;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * 功能：Draw 广告的视频播放器，把播放状态告诉广告
 */
public class DrawVideoPlayer extends JZVideoPlayerStandard {
    /**
     * One listener at a time; while it is null, state changes are not passed on.
     */
    private VideoStateListener videoStateListener;

    public interface VideoStateListener {
        void onAttached();

        void onPrepared();

        void onError();

        void onStart();

        void onCompletion();
    }

    public DrawVideoPlayer(Context context) {
        super(context);
    }

    public DrawVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the cached copy of the video when there is one, and caches it for next time. */
    public void setVideoUrl(String url) {
        // The cache folder under the app's cache dir, used for both the lookup and the download.
        File cacheDir = new File(getContext().getCacheDir(), VideoCacheUtil.CACHE_DIR);
        setUp(VideoCacheUtil.getVideoDataSource(cacheDir, url), SCREEN_WINDOW_NORMAL);
        if (VideoCacheUtil.CACHE_ENABLE) {
            // The download starts after setUp, and only when caching is enabled.
            VideoCacheUtil.downloadVideoDataSource(cacheDir, url);
        }
    }

    public void setVideoStateListenerListener(VideoStateListener listener) {
        this.videoStateListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (videoStateListener != null) {
            videoStateListener.onAttached();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (videoStateListener != null) {
            // The preparing state is reported as onPrepared, so it fires before playback has
            // started.
            videoStateListener.onPrepared();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (videoStateListener != null) {
            videoStateListener.onStart();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (videoStateListener != null) {
            videoStateListener.onError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (videoStateListener != null) {
            // Only playback that ends on its own reaches onCompletion.
            videoStateListener.onCompletion();
        }
    }
}
