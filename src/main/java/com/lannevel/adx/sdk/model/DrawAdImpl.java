/*
 * Turns one ad bid into a draw-style video ad view with an in-video info card and an end cover.
 * Every text and URL getter reads the bid's first native asset and falls back to a default when
 * the bid is null or fails AdUtils.isVaild. render() inflates the layout once, fills the card and
 * the cover from those getters, sends clicks to AdUtils.adClick and the interaction listener, and
 * installs a player state listener that drives what is visible as playback moves on. The
 * interaction listener must be set before render() for onRenderSuccess to reach it, while the
 * click handlers read it at click time. startVideo() can be called from any thread and plays on
 * the main looper.
 */
package com.lannevel.adx.sdk.model;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdUtils;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.ad.widget.CircleImageView;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

import app.util.ActivityStack;

public class DrawAdImpl implements LiquidDrawVideoAd{

    /**
     * Null until render() inflates it; render() builds only while this is null, so later calls
     * leave the existing view and listeners untouched.
     */
    private View view;

    private RelativeLayout adDrawVideoRl;
    private DrawVideoPlayer adVideo;
    private ImageView adPreImage;
    private CircleImageView adDrawLogo;
    private TextView adDrawTitleTv;
    private TextView adDrawDescTv;
    private TextView adDrawBtn;
    private LinearLayout adDrawCardLL;

    private RelativeLayout adDrawCoverRl;
    private CircleImageView adDrawCoverLogo;
    private TextView adDrawCoverTitleTv;
    private TextView adDrawCoverDescTv;
    private TextView adDrawCoverBtn;

    /**
     * The bid given at construction; every getter reads asset index 0 of its native data.
     */
    private AdItem.Bid item;
    private InteractionListener mInteractionListener;
    private VideoCallbackListener mVideoAdListener;

    private LiquidAdDownloadListener downloadListener;

    private boolean isCanInterruptPlay;

    /**
     * Set on the first onAttached so the show and impression trackers fire once per instance.
     */
    private boolean isShowTracked;
    public DrawAdImpl(AdItem.Bid item) {
        this.item = item;
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getActiveText() {
        String actionText = "立即查看 >";
        if(item != null && AdUtils.isVaild(item)) {
            switch (this.item.getAction()) {
                case 1:
                    actionText = "立即查看 >";
                    break;
                case 2:
                    actionText = "立即查看 >";
                    break;
                case 3:
                    actionText = "立即下载 >";
                    break;
                case 4:
                    actionText = "立即下载 >";
                    break;
                case 5:
                    actionText = "立即下载 >";
                    break;
                case 6:

                    actionText = "立即查看 >";
                    break;
                case 7:
                    actionText = "立即下载 >";
                    break;
                case 8:
                    actionText = "立即下载 >";
                    break;
                case 9:
                    actionText = "立即添加 >";
                    break;
                case 10:
                    actionText = "立即添加 >";
                    break;
            }
        }
        return actionText;
    }

    @Override
    public String getDescription() {
        String description = "";
        if(item != null && AdUtils.isVaild(item)) {
            // Only the first asset is read; any further assets in the bid are ignored by this
            // class.
            description = item.getAdmnative().getAssets().get(0).getData();
        }
        return description;
    }

    @Override
    public double getDuration() {
        double duration = 0;
        if(item != null && AdUtils.isVaild(item)) {
            duration = item.getAdmnative().getAssets().get(0).getDuration();
        }
        return duration;
    }

    @Override
    public String getExtraInfo() {
        // Depends only on AdUtils.isSdkAd, not on isVaild, and yields null for bids that are not
        // SDK ads.
        if(AdUtils.isSdkAd(item)){
            return item.getExtraInfo();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        String logoUrl = "";
        if(item != null && AdUtils.isVaild(item)) {
            logoUrl = item.getAdmnative().getAssets().get(0).getLogoUrl();
        }
        return logoUrl;
    }

    public AdItem.Bid getNativeAdItem(){
        if(item != null) {
            return item;
        }
        return null;
    }

    @Override
    public String getPayload() {
        if(AdUtils.isSdkAd(item)){
            return item.getAdSystem();
        }
        return null;
    }

    @Override
    public String getTitle() {
        String title= "";
        if(item != null && AdUtils.isVaild(item)) {
            title = item.getAdmnative().getAssets().get(0).getTitle();
            // In debug mode the ad system is appended, so title "X" with system "S" becomes
            // "X(S)"; render() shows this decorated text on screen.
            if(AdTool.getAdTool().isDebug()) {
                title = title + "(" + item.getAdSystem() + ")";
            }
        }
        return title;
    }

    @Override
    public int getType() {
        int type = 0;
        if(item != null && AdUtils.isVaild(item)) {
            // The raw action code, 0 when there is no valid bid; it is also the type passed to
            // onAdClicked.
            type = item.getAction();
        }
        return type;
    }

    @Override
    public String getUuid() {
        if(AdUtils.isSdkAd(item)){
            return item.getUuid();
        }
        return null;
    }

    @Override
    public String  getVideoUrl() {
        String videoUrl = "";
        if(item != null && AdUtils.isVaild(item)) {
            videoUrl = item.getAdmnative().getAssets().get(0).getVideoUrl();
        }
        return videoUrl;
    }

    @Override
    public View getView() {
        // Detaches the view from any current parent so the caller can add it to a new container;
        // returns null before render().
        if(view != null && view.getParent() != null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void render() {
        if (view == null) {
            // Inflated with the activity in front, which shows the ad: its player keeps that
            // activity's screen on. The ad tool's context serves when no activity is in front.
            Activity shownIn = ActivityStack.getInstance().getCurrentActivity();
            view = LayoutInflater.from(shownIn != null ? shownIn : AdTool.getAdTool().getContext()).inflate(R.layout.ad_draw_video, null);
            Log.d("DrawAdImpl","draw view 创建完毕");
            adPreImage = view.findViewById(R.id.ad_draw_pre_img);
            adDrawVideoRl = view.findViewById(R.id.ad_draw_video_rl);
            adVideo = view.findViewById(R.id.ad_draw_video_layout);
            adDrawCardLL = view.findViewById(R.id.ad_draw_card_ll);
            adDrawLogo = view.findViewById(R.id.ad_draw_logo);
            adDrawTitleTv = view.findViewById(R.id.ad_draw_title_tv);
            adDrawDescTv = view.findViewById(R.id.ad_draw_desc_tv);
            adDrawBtn = view.findViewById(R.id.ad_draw_btn);

            adDrawCoverRl = view.findViewById(R.id.ad_draw_cover_rl);
            adDrawCoverLogo = view.findViewById(R.id.ad_draw_cover_logo);
            adDrawCoverTitleTv = view.findViewById(R.id.ad_draw_cover_title_tv);
            adDrawCoverDescTv = view.findViewById(R.id.ad_draw_cover_desc_tv);
            adDrawCoverBtn = view.findViewById(R.id.ad_draw_cover_btn);

            // Initial state shows the video area and hides the cover; the card and its button are
            // hidden below until the onStart timers reveal them.
            adDrawCoverRl.setVisibility(View.GONE);
            adDrawVideoRl.setVisibility(View.VISIBLE);
            Log.d("DrawAdImpl","draw view 控件查找完毕");

            adPreImage.setVisibility(View.GONE);
            Log.d("DrawAdImpl","draw view 预览图隐藏");

            // An empty title puts the same placeholder on both the card and the cover; getTitle()
            // is called again for each use and re-reads the bid each time.
            if(TextUtils.isEmpty(getTitle())) {
                adDrawTitleTv.setText("@Liquid广告君");
                Log.d("DrawAdImpl","draw view 标题设置 默认值");
                adDrawCoverTitleTv.setText("@Liquid广告君");
            } else{
                Log.d("DrawAdImpl","draw view 标题设置 :" + getTitle());
                adDrawTitleTv.setText(getTitle());
                adDrawCoverTitleTv.setText(getTitle());
            }
            if(TextUtils.isEmpty(getDescription())) {
                adDrawDescTv.setText("Liquid广告君的描述");
                Log.d("DrawAdImpl","draw view 描述设置 默认值");
                adDrawCoverDescTv.setText("Liquid广告君的描述");
            } else{
                Log.d("DrawAdImpl","draw view 描述设置 :" + getDescription());
                adDrawDescTv.setText(getDescription());
                adDrawCoverDescTv.setText(getDescription());
            }
            adDrawBtn.setText(getActiveText());
            adDrawCoverBtn.setText(getActiveText());

            adDrawBtn.setVisibility(View.GONE);
            adDrawCardLL.setVisibility(View.GONE);
            Log.d("DrawAdImpl","draw view 按钮设置 :" + adDrawBtn.getText());
            // An empty icon URL hides only the card logo; otherwise both logos load the same URL
            // through Glide with the ad tool's context.
            if(TextUtils.isEmpty(getIconUrl())) {
                Log.d("DrawAdImpl","draw view logo设置 : 隐藏");
                adDrawLogo.setVisibility(View.GONE);
            } else {
                Log.d("DrawAdImpl","draw view logo设置 :" + getIconUrl());
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(adDrawLogo);
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(adDrawCoverLogo);
            }

            // This is a static field, so setting it affects every DrawVideoPlayer, not just this
            // one.
            DrawVideoPlayer.NORMAL_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
            Log.d("DrawAdImpl","draw view videoUrl设置 : " + getVideoUrl());
            adVideo.setVisibility(View.VISIBLE);

            adDrawCardLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card and the card button pass 0 to adClick and the cover button passes
                    // 1; all three pass adDrawBtn as the view.
                    AdUtils.adClick(adDrawBtn, item, 0, downloadListener);
                    if (mInteractionListener != null) {
                        Log.d("DrawAdImpl","draw view 点击回调: onAdClicked");
                        mInteractionListener.onAdClicked(view, getType());
                    }
                }
            });
            adDrawCoverBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdUtils.adClick(adDrawBtn, item, 1, downloadListener);
                    if (mInteractionListener != null) {
                        Log.d("DrawAdImpl","draw view 点击回调: onAdClicked");
                        mInteractionListener.onAdClicked(view, getType());
                    }
                }
            });
            adDrawBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdUtils.adClick(adDrawBtn, item, 0, downloadListener);
                    if (mInteractionListener != null) {
                        Log.d("DrawAdImpl","draw view 点击回调: onAdClicked");
                        mInteractionListener.onAdClicked(view, getType());
                    }
                }
            });

            // Tapping the cover swaps back to the video area and replays from a clean state by
            // releasing all players before startVideo().
            adDrawCoverRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adDrawVideoRl.setVisibility(View.VISIBLE);
                    adDrawCoverRl.setVisibility(View.GONE);
                    JZVideoPlayer.releaseAllVideos();
                    startVideo();
                }
            });


            // Receives "" when the bid is null or invalid.
            adVideo.setVideoUrl(getVideoUrl());

            // onAttached fires the show and impression trackers once per ad; later attaches
            // skip them.
            adVideo.setVideoStateListenerListener(new DrawVideoPlayer.VideoStateListener() {
                @Override
                public void onAttached() {
                    if(adDrawCardLL != null){
                        adDrawCardLL.setVisibility(View.GONE);
                    }
                    if(item != null && !isShowTracked){
                        isShowTracked = true;
                        LiquidAdTracker.show(item);
                        LiquidAdTracker.impress(item);
                    }
                }

                @Override
                public void onPrepared() {
                    Log.d("DrawAdImpl","视频准备播放 : onPrepared");

                }

                @Override
                public void onError() {
                    Log.d("DrawAdImpl","视频播放错误 : onError");
                    if (mVideoAdListener != null) {
                        Log.d("DrawAdImpl","draw view 播放错误");
                        // Reports fixed codes (60005, -1) for every playback error.
                        mVideoAdListener.onVideoError(60005,-1);
                    }

                }

                @Override
                public void onStart() {
                    // The card is hidden at start and shown 1000 ms later; the button inside it is
                    // then hidden and shown after another 3000 ms, about 4 s after onStart.
                    if(adDrawCardLL != null){
                        adDrawCardLL.setVisibility(View.GONE);
                        adDrawCardLL.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adDrawCardLL.setVisibility(View.VISIBLE);
                                if(adDrawBtn != null){
                                    adDrawBtn.setVisibility(View.GONE);
                                    adDrawBtn.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            adDrawBtn.setVisibility(View.VISIBLE);
                                        }
                                    },3000);
                                }
                            }
                        },1000);
                    }
                    Log.d("DrawAdImpl","视频开始播放 : onStart");
                    if (mVideoAdListener != null) {
                        Log.d("DrawAdImpl","draw view 开始播放回调");
                        mVideoAdListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onCompletion() {
                    Log.d("DrawAdImpl","视频完成播放 : onCompletion");
                    // Completion hides the video area, the card and its button, and shows the
                    // cover, whose tap handler restarts playback.
                    adDrawVideoRl.setVisibility(View.GONE);

                    adDrawBtn.setVisibility(View.GONE);
                    adDrawCardLL.setVisibility(View.GONE);
                    adDrawCoverRl.setVisibility(View.VISIBLE);
                    if (mVideoAdListener != null) {
                        Log.d("DrawAdImpl","draw view 播放完成");
                        mVideoAdListener.onVideoAdComplete();
                    }
                }
            });

            // Called right after inflation, before any layout pass, so the reported width and
            // height are those of an unmeasured view, normally 0.
            if (mInteractionListener != null) {
                mInteractionListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        }
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        isCanInterruptPlay = canInterruptVideoPlay;
    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }

    @Override
    public void setVideoCallbackListener(VideoCallbackListener listener) {
        mVideoAdListener = listener;
    }

    @Override
    public void startVideo() {
        Log.d("DrawAdImpl","adx draw start video");
        // Posting to the main looper lets callers start playback from any thread; before render()
        // adVideo is null and the post does nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(adVideo != null) {
                    Log.d("DrawAdImpl", "adx draw start video adVideo is not null");
                    Log.d("DrawAdImpl", "adx draw start video adVideo start");
                    // Releasing every JZ player first stops any other ad video, so only this one
                    // plays.
                    JZVideoPlayer.releaseAllVideos();
                    adVideo.startVideo();
                }
            }
        });
    }
}
