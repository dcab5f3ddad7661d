/*
 * Binds a vertically paged list of short videos to a RecyclerView, one full-height row per item,
 * each row holding a SmallVideoPlayer, a cover image, author info and like, follow and share
 * controls. onBindViewHolder hands each row to handleVideoHolder, which does either a partial
 * rebind or a full bind. A partial rebind happens when a one-shot flag set by setLikePosition or
 * setHasAttention is pending, and it redraws only the like or follow controls. A full bind sets up
 * the player, sizes the cover, places the author block and wires the click handlers. Clicks are
 * forwarded to the VideoActionListener and VideoFinishListener registered by the host, and
 * auto-play is limited to the row at mInitPosition or the first row bound after
 * setIsRefresh(true).
 */
package com.belvalix.answer.home.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AccountManager;
import app.util.ActivityStack;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.NetworkUtils;
import util.ScreenUtils;

import cn.jzvd.JZVideoPlayer;

import com.airbnb.lottie.LottieAnimationView;
import com.lannevel.box.R;
import com.lannevel.box.customview.CircleImageView;
import com.belvalix.answer.home.HomeActivity;
import com.belvalix.answer.home.video.SmallVideoPlayer;
import com.belvalix.answer.home.video.bean.SmallVideoEntity;
import com.belvalix.answer.home.video.bean.VideoAdEntity;

import java.util.List;

public class ListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ListVideoAdapter";
    private Context mContext;
    /**
     * 视频列表信息
     */
    private List<VideoAdEntity> mSmallVideoEntityList;

    /**
     * One-shot flag: whichever position is bound next consumes it and gets only its like controls
     * redrawn, so the flag is not tied to any particular item.
     */
    private boolean like = false;
    /**
     * Same one-shot behaviour as like, but for the follow controls; it is only checked when like
     * is not pending.
     */
    private boolean hasAttention;
    /**
     * Consumed by the first bind that sees it, which then auto-starts playback for that row
     * whatever its position.
     */
    private boolean isRefresh;//是否刷新的标识
    private boolean isInsertAD = false;

    /**
     * Position whose bind auto-starts playback; defaults to 0 until setInitPosition is called.
     */
    private int mInitPosition;
    private int mCurrentPosition;


    /**
     * Keeps the caller's list reference itself, so later changes to that list are what
     * getItemCount and binding read.
     */
    public ListVideoAdapter(Context context, List<VideoAdEntity> videoList) {
        this.mContext = context;
        this.mSmallVideoEntityList = videoList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mSmallVideoEntityList == null ? 0 : mSmallVideoEntityList.size();
    }

    //当前首次进入视频列表的position
    public void setInitPosition(int position) {
        mInitPosition = position;
    }

    //设置点赞
    public void setLikePosition() {
        // No position is passed; the next onBindViewHolder call of any row clears the flag, so
        // only the liked row should be rebound after calling this.
        like = true;
    }

    // 设置关注
    public void setHasAttention(boolean attention) {
        this.hasAttention = attention;
    }

    /**
     * 刷新view的状态
     */
    public void setIsRefresh(boolean flag) {
        // The next bound row starts playing and clears the flag, even if it is not mInitPosition.
        this.isRefresh = flag;
    }

    public void setIsInsertAd(boolean flag) {
        this.isInsertAD = flag;
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing.
     */
    public VideoAdEntity getItemData(int position) {
        if (mSmallVideoEntityList != null && position >= 0 && position < mSmallVideoEntityList.size()) {
            return mSmallVideoEntityList.get(position);
        }
        return null;
    }

    public List<VideoAdEntity> getData() {
        // Returns the live list held by the adapter, so edits through it change what is displayed.
        return mSmallVideoEntityList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout and the same holder type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.small_video_item_layout, parent, false);
        return new VideoItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exceptions from binding are logged and swallowed here, so a bad item leaves its row
        // partly bound instead of propagating out of RecyclerView layout.
        Logger.logDebugWithTag("SmallVideoActivity", "进入方法 2参数" + position);
        try {
            if (mSmallVideoEntityList == null || mSmallVideoEntityList.size() == 0) {
                return;
            }

            handleVideoHolder(holder, position);
        } catch (Exception e) {
            Logger.logError(TAG, "ListVideoAdapter error:" + e.getMessage());
        }
    }

    private void handleVideoHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The wrapped entity may be null; each handle*Event method returns early on null, and the
        // URL check below stops the rest of the bind.
        final SmallVideoEntity smallVideoEntity = mSmallVideoEntityList.get(position).smallVideoEntity;
        final VideoItemHolder videoItemHolder = (VideoItemHolder) holder;
        // The partial path returns before setUp and startVideo, so the player and the other views
        // keep whatever state they already had.
        if (like) {
            like = false;
            //点赞特殊处理
            handleLikeEvent(position, smallVideoEntity, videoItemHolder);
            return;
        }
        if (hasAttention) {
            hasAttention = false;
            //关注特殊处理
            handleAttentionEvent(position, smallVideoEntity, videoItemHolder);
            return;
        }

        //处理点赞
        handleLikeEvent(position, smallVideoEntity, videoItemHolder);
        //处理关注
        handleAttentionEvent(position, smallVideoEntity, videoItemHolder);
        //处理分享事件
        handleShareEvent(position, smallVideoEntity, videoItemHolder);
        //处理邀请奖励
        handleInviteEvent(videoItemHolder);

        // Forces each row to the full height of the RecyclerView, so one video fills the screen at
        // a time.
        videoItemHolder.itemView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
        //处理用户信息距离底部的高度
        handleMargin(videoItemHolder.layout_user_info);

        // Like, follow and share controls are already bound at this point; without a video URL the
        // player, cover, avatar, nickname and title are left as the recycled view had them.
        if (smallVideoEntity == null
                || smallVideoEntity.getVideo_url() == null
                || smallVideoEntity.getVideo_url().size() <= 0) {
            return;
        }

        // The close button is hidden when the top activity is HomeActivity; everywhere else it is
        // shown and forwards taps to onFinishClickListener, if one is set.
        if (ActivityStack.getInstance().getCurrentActivity() instanceof HomeActivity) {
            videoItemHolder.icon_finish_layout.setVisibility(View.GONE);
        } else {
            //显示关闭按钮
            videoItemHolder.icon_finish_layout.setVisibility(View.VISIBLE);
            videoItemHolder.icon_finish_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFinishClickListener != null) {
                        onFinishClickListener.onFinishClick();
                    }
                }
            });
        }
        //显示视频信息
        videoItemHolder.small_video_player.setDataSourceEntity(smallVideoEntity);
        // Only the first URL in the list is played.
        videoItemHolder.small_video_player.setUp(smallVideoEntity.getVideo_url().get(0),
                0);
        //刷新按钮或者是初始化播放视频
        if (position == mInitPosition || isRefresh) {
            // Cleared before playback so that only one bind per setIsRefresh(true) auto-plays.
            isRefresh = false;
            //如果不是wifi环境,弹弹窗
            if (!NetworkUtils.isWifi(mContext)
                    && !JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                // The tip is shown on a non-wifi network unless the player library's static flag
                // records it as already shown; startVideo below still runs either way.
                videoItemHolder.small_video_player.showWifiDialog();
            }
            // 实现自动播放视频
            videoItemHolder.small_video_player.startVideo();
        }
        // The cover comes from the video URL through loadRotatedImage when size info is missing or
        // has a zero side; only with both sides non-zero does loadCoverImg compute a size, which
        // also keeps its divisions away from zero.
        if (smallVideoEntity.getVideo_info() == null) {
            ImageLoader.loadRotatedImage(videoItemHolder.small_video_player.thumbImageView.getContext(),
                    smallVideoEntity.getVideo_url().get(0),
                    videoItemHolder.small_video_player.thumbImageView);
        } else {
            int width = smallVideoEntity.getVideo_info().getWidth();
            int height = smallVideoEntity.getVideo_info().getHeight();
            if (height == 0 || width == 0) {
                ImageLoader.loadRotatedImage(videoItemHolder.small_video_player.thumbImageView.getContext(),
                        smallVideoEntity.getVideo_url().get(0),
                        videoItemHolder.small_video_player.thumbImageView);
            } else {
                //处理视频第一帧宽高比
                loadCoverImg(videoItemHolder.small_video_player.thumbImageView,
                        smallVideoEntity);
            }
        }
        //处理头像
        if (!TextUtils.isEmpty(smallVideoEntity.getHead())) {
            ImageLoader.loadImageWithPlaceholder(videoItemHolder.iv_head_icon, smallVideoEntity.getHead(),
                    R.drawable.default_head);
        }
        //昵称
        videoItemHolder.user_nick_name.setText("@" + smallVideoEntity.getNick());
        //描述
        videoItemHolder.tv_desc.setText(smallVideoEntity.getTitle());
    }


    /**
     * 处理视频信息的bottomMargin 高度
     *
     * @param linearLayout 视频信息的父布局
     */
    private void handleMargin(LinearLayout linearLayout) {
        // Fresh params replace whatever the layout file set, so only these rules apply: full
        // width, wrap height, left margin and alignment to the parent bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.video_user_margin);
        params.leftMargin = leftMargin;
        Logger.logDebugWithTag("videoSize", "handleMargin isVideoHeightBig=" + HomeActivity.isVideoHeightBig);
        // The static HomeActivity.isVideoHeightBig picks between the two bottom-margin dimensions;
        // the left margin uses the same dimension either way.
        if (HomeActivity.isVideoHeightBig) {
            int bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.video_user_margin_bottom);
            params.bottomMargin = bottomMargin;
        } else {
            int bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.video_user_margin);
            params.bottomMargin = bottomMargin;
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayout.setLayoutParams(params);
    }

    /**
     * 处理当加载视频封面的时候宽高问题
     *
     * @param videoFirstImgView 视频第一帧
     * @param smallVideoEntity  视频信息
     */
    private void loadCoverImg(ImageView videoFirstImgView, SmallVideoEntity smallVideoEntity) {
        if (smallVideoEntity == null) {
            return;
        }
        // Requires video_info to be non-null with non-zero width and height, which the only caller
        // checks first.
        int width = smallVideoEntity.getVideo_info().getWidth();//视频宽度
        int height = smallVideoEntity.getVideo_info().getHeight();//视频高度
        int screenHeight = ScreenUtils.getScreenHeight(mContext);//屏幕高
        int screenWidth = ScreenUtils.getScreenWidth(mContext);//屏幕宽
        int finalWidth = screenWidth; //最终封面的宽
        int finalHeight = screenHeight;//最终封面的高
        //视频宽度>=屏幕宽度 或 视频高度<屏幕高度 时按屏幕宽度等比缩放
        if (width >= screenWidth || height < screenHeight) {
            finalHeight = height * screenWidth / width;
        } else { //否则按屏幕高度等比缩放
            finalWidth = width * screenHeight / height;
        }
        //设置 封面的布局参数,确保显示在中间,避免有的出现拉伸
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
        // The computed box can be larger than the parent in one dimension, for example a 1080x2400
        // video gives 1080x2400; centering keeps it symmetric.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoFirstImgView.setLayoutParams(layoutParams);
        //加载封面图
        ImageLoader.loadImage(videoFirstImgView, smallVideoEntity.getCover_img());
    }

    /**
     * 处理关注事件
     *
     * @param position           点 position
     * @param smallVideoEntity   视频实体信息
     * @param videoItemHolder item Holder
     */
    private void handleAttentionEvent(final int position, final SmallVideoEntity smallVideoEntity, final VideoItemHolder videoItemHolder) {
        if (smallVideoEntity == null) {
            return;
        }
        // When already followed, the label is shown with no listener set on it; when not followed,
        // the button forwards to onAttentionClick with this row's position.
        if (smallVideoEntity.isIs_follow()) {
            videoItemHolder.tv_attention.setVisibility(View.GONE);
            videoItemHolder.tv_your_attention.setVisibility(View.VISIBLE);
        } else {
            videoItemHolder.tv_attention.setVisibility(View.VISIBLE);
            videoItemHolder.tv_your_attention.setVisibility(View.GONE);
            videoItemHolder.tv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLikeClickListener != null) {
                        onLikeClickListener.onAttentionClick(position, smallVideoEntity);
                    }
                }
            });
        }
    }

    /**
     * 处理分享事件
     *
     * @param position           点 position
     * @param smallVideoEntity   视频实体信息
     * @param videoItemHolder item Holder
     */
    private void handleShareEvent(final int position, final SmallVideoEntity smallVideoEntity, final VideoItemHolder videoItemHolder) {
        if (smallVideoEntity == null) {
            return;
        }
        Logger.logDebugWithTag("bobge", "smallVideoEntity.isCan_share() = " + smallVideoEntity.isCan_share());
        if (smallVideoEntity.isCan_share()) {
            videoItemHolder.layout_share.setVisibility(View.VISIBLE);
            //分享次数
            int shareCount = smallVideoEntity.getShare_count();
            StringBuilder countStr = new StringBuilder();
            // Counts of 10000 and up are shown in units of 10,000 with one truncated decimal, for
            // example 25300 becomes "2.5W" and 10000 becomes "1.0W"; 9999 is shown as is.
            if (shareCount < 10000) {
                countStr.append(shareCount);
            } else {
                countStr.append(shareCount / 10000).append(".").append((shareCount % 10000) / 1000).append("W");
            }
            videoItemHolder.tv_share_count.setText(countStr);

            videoItemHolder.layout_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLikeClickListener != null) {
                        onLikeClickListener.onShareClick(smallVideoEntity);
                    }
                }
            });
        } else {
            videoItemHolder.layout_share.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the resting like state without animation: a full animation progress with the liked
     * background, or zero progress with the not-liked background.
     */
    private void setLikeIcon(VideoItemHolder viewHolder, boolean isLike) {
        if (viewHolder == null || viewHolder.iv_like == null) {
            return;
        }
        if (isLike) {
            viewHolder.iv_like.setProgress(1.0f);
            viewHolder.iv_like.setBackgroundResource(R.drawable.ic_like);

        } else {
            viewHolder.iv_like.setProgress(0f);
            viewHolder.iv_like.setBackgroundResource(R.drawable.ic_like_not);
        }
    }

    public void doLikeClick(VideoItemHolder viewHolder, boolean isLike) {
        // Does nothing unless the refreshed account reports a logged-in user; the entity's is_like
        // flag is not changed here.
        AccountManager.refresh();
        if (!AccountManager.isLoggedIn() || viewHolder == null || viewHolder.iv_like == null) {
            return;
        }
        if (isLike) {
            // The static background is removed so it does not show behind the playing animation.
            viewHolder.iv_like.playAnimation();
            viewHolder.iv_like.setBackgroundDrawable(null);
        } else {
            viewHolder.iv_like.cancelAnimation();
            viewHolder.iv_like.setProgress(0f);
            viewHolder.iv_like.setBackgroundResource(R.drawable.ic_like_not);
        }
    }

    /**
     * 处理点赞事件
     *
     * @param position           点 position
     * @param smallVideoEntity   视频实体信息
     * @param videoItemHolder item Holder
     */
    public void handleLikeEvent(final int position, final SmallVideoEntity smallVideoEntity, final VideoItemHolder videoItemHolder) {
        if (smallVideoEntity == null) {
            return;
        }
        Logger.logDebugWithTag("bobge", "smallVideoEntity.isCan_like() = " + smallVideoEntity.isCan_like());
        if (smallVideoEntity.isCan_like()) {
            videoItemHolder.layout_like.setVisibility(View.VISIBLE);

            setLikeIcon(videoItemHolder, smallVideoEntity.isIs_like());

            videoItemHolder.layout_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target state is the opposite of the entity's current is_like, read at
                    // click time rather than at bind time.
                    doLikeClick(videoItemHolder, !smallVideoEntity.isIs_like());
                    //点赞回调
                    if (onLikeClickListener != null) {
                        onLikeClickListener.onLikeClick(position, smallVideoEntity);
                    }
                }
            });
            Logger.logDebugWithTag("bobge", "smallVideoEntity.getLike_count() = " + smallVideoEntity.getLike_count());
            //点赞的总数
            int likeCount = smallVideoEntity.getLike_count();
            StringBuilder likeStr = new StringBuilder();
            // Same 10,000-unit formatting as the share count, for example 123456 becomes "12.3W".
            if (likeCount < 10000) {
                likeStr.append(likeCount);
            } else {
                //超过一万时以W为单位显示
                likeStr.append(likeCount / 10000).append(".")
                        .append((likeCount % 10000) / 1000).append("W");
            }
            videoItemHolder.tv_like_count.setText(likeStr.toString());
        } else {
            videoItemHolder.layout_like.setVisibility(View.GONE);
        }
    }

    private void handleInviteEvent(VideoItemHolder videoItemHolder) {
    }

    /**
     * Rounds to the nearest pixel, for example 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Looks up all row views once per holder; binding only changes their content, visibility and
     * listeners.
     */
    public final class VideoItemHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout_user_info;
        public SmallVideoPlayer small_video_player;
        public CircleImageView iv_head_icon;
        public TextView user_nick_name;
        public TextView tv_desc;
        public LinearLayout icon_finish_layout;

        public ImageView tv_attention;
        public TextView tv_your_attention;


        // 点赞动画
        public LottieAnimationView iv_like;
        public TextView tv_like_count;
        public LinearLayout layout_like;
        //分享按钮
        public LinearLayout layout_share;
        public TextView tv_share_count;
        // 邀请按钮
        public LinearLayout layout_invite;
        //实时奖励动画
        public ImageView iv_add;
        public ImageView iv_reward_animation;
        //新人奖励
        public RelativeLayout rl_reward_small;
        public TextView tv_reward_title;
        public TextView tv_reward_desc;
        public ImageView iv_reward_close;

        public VideoItemHolder(View itemView) {
            super(itemView);
            tv_share_count = (TextView) itemView.findViewById(R.id.tv_share_count);
            layout_share = (LinearLayout) itemView.findViewById(R.id.layout_share);
            layout_invite = (LinearLayout) itemView.findViewById(R.id.layout_invite);
            //用户信息的布局,底部对齐规则在代码中设置
            layout_user_info = (LinearLayout) itemView.findViewById(R.id.layout_user_info);
            small_video_player = itemView.findViewById(R.id.small_video);
            iv_head_icon = itemView.findViewById(R.id.iv_head_icon);
            user_nick_name = itemView.findViewById(R.id.user_nick_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            icon_finish_layout = itemView.findViewById(R.id.icon_finish_layout);
            //点赞
            iv_like = itemView.findViewById(R.id.iv_like);
            // Lottie loads the animation from the JSON asset and its images from this assets
            // folder once, when the holder is created, not on each bind.
            iv_like.setImageAssetsFolder("images/");
            iv_like.setAnimation("video_like_animal.json");
            tv_like_count = (TextView) itemView.findViewById(R.id.tv_like_count);
            layout_like = (LinearLayout) itemView.findViewById(R.id.layout_like);
            tv_attention = (ImageView) itemView.findViewById(R.id.tv_attention);
            tv_your_attention = (TextView) itemView.findViewById(R.id.tv_your_attention);

            iv_reward_animation = itemView.findViewById(R.id.iv_add);
            iv_add = itemView.findViewById(R.id.iv_reward_animation);

            rl_reward_small = itemView.findViewById(R.id.rl_reward_small);
            tv_reward_title = itemView.findViewById(R.id.tv_reward_title);
            tv_reward_desc = itemView.findViewById(R.id.tv_reward_desc);
            iv_reward_close = itemView.findViewById(R.id.iv_reward_close);
        }
    }

    /**
     * 小视频右边的点击事件
     */
    public interface VideoActionListener {
        /**
         * 点赞
         */
        void onLikeClick(int position, SmallVideoEntity smallVideoEntity);

        /**
         * 分享
         */
        void onShareClick(SmallVideoEntity smallVideoEntity);

        /**
         * 关注
         */
        void onAttentionClick(int position, SmallVideoEntity smallVideoEntity);
    }

    /**
     * 视频关闭视图的点击事件
     */
    public interface VideoFinishListener {
        void onFinishClick();
    }

    /**
     * May stay null; close taps are then ignored.
     */
    private VideoFinishListener onFinishClickListener;

    public void setOnFinishClickListener(VideoFinishListener onFinishClickListener) {
        this.onFinishClickListener = onFinishClickListener;
    }

    /**
     * A single listener receives like, share and follow taps; while it is null those taps only do
     * the local like animation.
     */
    private VideoActionListener onLikeClickListener;

    public void setOnLikeClickListener(VideoActionListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }
}
