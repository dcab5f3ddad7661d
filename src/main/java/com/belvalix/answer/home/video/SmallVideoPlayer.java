/*
 * Short-video player built on the JiaoZi standard player. It loops each clip by re-running setUp
 * and startVideo on completion, and it does nothing on startVideo until the static playEnabled
 * flag is true. It shows a non-Wi-Fi toast at most once while the static wifiTipShown flag stays
 * set. The overlay and the start button toggle pause, resume and start. In fullscreen, startVideo
 * prepares the texture view and media manager itself. onVideoSizeChanged scales the video to fit
 * the view's width or height.
 */
package com.belvalix.answer.home.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.belvalix.answer.home.video.bean.SmallVideoEntity;

import java.util.HashMap;

import app.util.ActivityStack;
import app.util.EventTracker;
import app.util.Logger;
import app.util.NetworkUtils;

public class SmallVideoPlayer extends JZVideoPlayerStandard {
    // 非wifi提示只显示一次
    public static boolean wifiTipShown = false;

    // 为false时startVideo不开始播放
    public static boolean playEnabled = false;

    /**
     * Tap overlay; it only pauses, and never starts or resumes playback.
     */
    private RelativeLayout touchHelpLayout;
    public LinearLayout startLayout;
    /**
     * Incremented once per automatic completion, so it counts how many times the clip has looped
     * in this view.
     */
    public int completionCount = 0;
    public SmallVideoEntity dataSourceEntity;

    public SmallVideoPlayer(Context context) {
        super(context);
    }

    public SmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAutoCompletion() {
        // Hiding the thumbnail keeps the cover image from flashing over the video between loops.
        thumbImageView.setVisibility(GONE);
        completionCount++;
        // Fullscreen skips super.onAutoCompletion and only marks the state complete, so the player
        // stays in fullscreen. Both branches re-run setUp with the same URL in the current screen
        // mode, then restart.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            onStateAutoComplete();
            setUp((String) getCurrentUrl(), SCREEN_WINDOW_FULLSCREEN);
        } else {
            super.onAutoCompletion();
            setUp((String) getCurrentUrl(), SCREEN_WINDOW_NORMAL);
        }
        startVideo();
    }

    @Override
    public void startWindowTiny() {
        // 隐藏小窗功能
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // If a view id is missing from the layout, the exception is logged and the listeners below
        // are never attached.
        try {
            touchHelpLayout = (RelativeLayout) findViewById(R.id.rl_touch_help);
            startLayout = (LinearLayout) findViewById(R.id.ll_start);
            thumbImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            touchHelpLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        return;
                    }
                    Logger.logDebugWithTag("vplayer", "currentState:" + currentState);
                    // Only the playing state or -1 pauses; in any other state a tap on the overlay
                    // is ignored. The start button is shown so the user can resume.
                    if (currentState == CURRENT_STATE_PLAYING || currentState == -1) {
                        startLayout.setVisibility(VISIBLE);
                        goOnPlayOnPause();
                    }
                }
            });

            startLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        return;
                    }
                    Logger.logDebugWithTag("vplayer", "currentState:" + currentState);
                    if (currentState == CURRENT_STATE_PLAYING || currentState == -1) {
                        startLayout.setVisibility(VISIBLE);
                        goOnPlayOnPause();
                    } else {
                        startLayout.setVisibility(GONE);
                        // The Wi-Fi tip is skipped for local sources (file scheme or absolute
                        // path) and on Wi-Fi. Playback below continues either way, since the tip
                        // is a toast.
                        if (!JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("file") &&
                                !JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("/") &&
                                !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                            showWifiDialog();
                        }
                        // A paused clip resumes from its position; any other state starts from
                        // scratch, which still depends on playEnabled.
                        if (currentState == CURRENT_STATE_PAUSE) {
                            goOnPlayOnResume();
                        } else {
                            startVideo();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.logDebugWithTag("JiaoZiVideoPlayer", "init error:" + e.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_small_video_layout;
    }

    @Override
    public void startVideo() {
        try {
            Logger.logDebugWithTag("vplayer", "startVideo");
            // 未允许播放时直接返回
            if (!playEnabled) {
                return;
            }

            // Fullscreen prepares playback directly instead of calling super. It builds and
            // attaches a fresh texture view, takes transient audio focus, keeps the screen on and
            // passes the data source to JZMediaManager. The start button stays visible until
            // onStatePlaying hides it.
            if (currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                initTextureView();
                addTextureView();
                AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                JZMediaManager.setDataSource(dataSourceObjects);
                JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
                JZMediaManager.instance().positionInList = positionInList;
                onStatePreparing();
                startLayout.setVisibility(View.VISIBLE);

            } else {
                super.startVideo();
                startLayout.setVisibility(GONE);
            }
        } catch (Exception e) {
            // Failures are logged and reported as a u_player_error event with what=startVideo and
            // the exception message as extra.
            Logger.logError("JiaoZiVideoPlayer", "startVideo error:" + e.getMessage());
            HashMap<String, String> map = new HashMap<>();
            map.put("what", "startVideo");
            map.put("extra", e.getMessage());
            EventTracker.reportEvent("u_player_error", map);
        }

    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        // 不显示缓冲进度
    }

    @Override
    public void onVideoSizeChanged() {
        try {
            Logger.logDebugWithTag("videoSize", "onVideoSizeChanged");
            if (JZMediaManager.textureView != null) {
                // Rotation is applied only when it is nonzero, so an unrotated stream keeps the
                // view's existing rotation.
                if (videoRotation != 0) {
                    JZMediaManager.textureView.setRotation(videoRotation);
                }
                int mVideoWidth = JZMediaManager.instance().currentVideoWidth;
                int mVideoHeight = JZMediaManager.instance().currentVideoHeight;
                int screenHeight = getHeight();
                int screenWidth = getWidth();
                Logger.logDebugWithTag("videoSize", "onVideoSizeChanged screenHeight" + screenHeight);
                Logger.logDebugWithTag("videoSize", "onVideoSizeChanged screenWidth" + screenWidth);
                int playWidth;
                int playHeight;
                // If the video is at least as wide as the view or shorter than it, the width is
                // fitted. Example: a 720x1280 video in a 1080x1920 view gets 1080 wide and
                // 1280*1080/720=1920 high. Otherwise the height is fitted: a 720x2000 video gives
                // 720*1920/2000=691 wide and 1920 high. Integer division truncates, and a zero
                // dimension throws, which the catch below logs.
                if (mVideoWidth >= screenWidth || mVideoHeight < screenHeight) {
                    playWidth = screenWidth;
                    playHeight = mVideoHeight * screenWidth / mVideoWidth;
                } else {
                    playWidth = mVideoWidth * screenHeight / mVideoHeight;
                    playHeight = screenHeight;
                }
                Logger.logDebugWithTag("videoSize", "onVideoSizeChanged playWidth" + playWidth);
                Logger.logDebugWithTag("videoSize", "onVideoSizeChanged playHeight" + playHeight);
                JZMediaManager.textureView.setVideoSize(playWidth, playHeight);
            }
        } catch (Exception e) {
            Logger.logError("JiaoZiVideoPlayer", "onVideoSizeChanged error:" + e.getMessage());
        }
    }

    @Override
    public void onStatePreparingChangingUrl(int urlMapIndex, long seekToInAdvance) {
        super.onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // Logs only when super.onError left the state at something other than CURRENT_STATE_ERROR.
        if (currentState != CURRENT_STATE_ERROR) {
            Logger.logError("JiaoZiVideoPlayer", "SmallVideoPlayer Error:" + what + " extra:" + extra);
        }
    }

    // 非wifi环境下以Toast提示一次
    @Override
    public void showWifiDialog() {
        try {
            // Shows a custom toast instead of the library's dialog. wifiTipShown is set before
            // inflating, so a failure here is not retried on the next call.
            if (!JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                if (wifiTipShown) {
                    return;
                }
                wifiTipShown = true;
                Toast toast = new Toast(BaseApplication.getContext());
                // The layout is inflated from the current activity, while the toast itself is
                // built with the application context.
                LayoutInflater inflater = LayoutInflater.from(ActivityStack.getInstance().getCurrentActivity());
                View layout = inflater.inflate(R.layout.video_net_tips,
                        null);
                TextView desc = (TextView) layout.findViewById(R.id.tv_desc);
                desc.setText("当前非wifi环境，请注意流量消耗");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {
            Logger.logDebugWithTag("JiaoZiVideoPlayer", "showWifiDialog error:" + e.getMessage());
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        Logger.logDebugWithTag("JiaoZiVideoPlayer", "onInfo what - " + what + " extra - " + extra);
    }

    public void setDataSourceEntity(SmallVideoEntity entity) {
        dataSourceEntity = entity;
    }


    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        startLayout.setVisibility(GONE);
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retry) {
        // The bottom progress bar is forced visible after super, whatever bottomPro requests.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retry);
        bottomProgressBar.setVisibility(VISIBLE);
    }
}
