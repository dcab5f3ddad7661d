/*
 * A full-screen, vertically paging feed of short videos, where the item the list settles on plays
 * automatically through JZVideoPlayer. Batches come from a JSON POST: doSuccess parses each
 * response into VideoAdEntity wrappers in tempVideoAdList, and handleDataList appends them to
 * mVideoList, the list given to ListVideoAdapter, which AutoLoadMoreAdapter wraps with a load-more
 * footer. isLoading lets only one request run at a time and blocks touches meanwhile; handleStatus
 * clears it once a response is handled. A list passed through instances goes ahead of the first
 * fetched batch, and the feed scrolls once to its start position. Like and follow taps post to the
 * server and then change the shown entities in place.
 */
package com.belvalix.answer.home.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.JZVideoPlayer;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.baseloader.VSwipeRefreshLayout;
import com.lannevel.box.fragment.BaseFragment;
import com.belvalix.answer.customview.CustomLinearLayoutManager;
import com.belvalix.answer.home.video.adapter.ListVideoAdapter;
import com.belvalix.answer.home.video.bean.SmallVideoEntity;
import com.belvalix.answer.home.video.bean.VideoAdEntity;
import com.belvalix.answer.loadmore.AutoLoadMoreAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ScreenUtils;
import app.util.ShareDialogHelper;
import app.util.ToastUtils;
import app.util.PlayTimer;
import app.util.Logger;
import app.util.NetworkUtils;

/**
 * Must be created through instances, because onCreate reads its arguments without a null check.
 */
public class SmallVideoRecommendFragment extends BaseFragment {
    private final static String TAG = "SmallVideoRecommendFragment";
    private VSwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;

    /**
     * Passed to ListVideoAdapter in initView; handleDataList clears and appends to this same
     * object, then notifies the adapter.
     */
    private List<VideoAdEntity> mVideoList;

    /**
     * Items passed in from the caller. They go ahead of the first fetched batch and are then
     * cleared so later loads do not add them again. Whether the list is empty also picks the mode
     * of the first load.
     */
    private List<VideoAdEntity> mTempVideoList;
    /**
     * Wrapped items from the latest response only; doSuccess clears it before filling it.
     */
    private ArrayList<VideoAdEntity> tempVideoAdList;

    /**
     * Counts items whose scaled height nearly fills the screen. It is never reset, so it adds up
     * across loads; it is only logged.
     */
    private int videoMoreHeightCount = 0;

    private PagerSnapHelper snapHelper;
    private ListVideoAdapter mVideoAdapter;
    private AutoLoadMoreAdapter mAutoLoadMoreAdapter;
    /**
     * Set while a request is in flight: loadData returns at once and the touch listener swallows
     * events.
     */
    private boolean isLoading;
    /**
     * Guards prestrainLoad against starting a second prefetch; handleStatus resets it together
     * with isLoading.
     */
    private boolean isLoadingMore = false;

    /**
     * Item view that is snapped and playing; handlePlay compares against it so a settled scroll
     * does not restart the same video.
     */
    public View mCurrentView;
    public View mOldView;

    /**
     * Layout position of the item handlePlay last started.
     */
    private int oldPosition = 0;

    /**
     * Its handleMessage does nothing; onDestroyView still empties its queue.
     */
    public Handler mHandler = new EmptyHandler();
    private long stopTime = 0;
    private CustomLinearLayoutManager layoutManager;

    private int currentPosition = -1;

    private PlayTimer timer;

    private int count = 0;

    /**
     * Index in mVideoList where the latest batch begins: the old list size on load more, 0 on
     * refresh. With 10 items, a load-more batch starts at 10.
     */
    private int startInsertPos = 0;

    /**
     * Set by pull-to-refresh, passed once to the adapter in handleDataList, then cleared.
     */
    private boolean isRefresh;

    private int mInitPosition;
    private String click_from;

    /**
     * Packs start position, preloaded items and click source into arguments. The list is cast to
     * Serializable, so passing a list type that is not serializable throws ClassCastException
     * here.
     */
    public static SmallVideoRecommendFragment instances(int initPosition, List<VideoAdEntity> list, String clickFrom) {
        SmallVideoRecommendFragment fragment = new SmallVideoRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("initPosition", initPosition);
        bundle.putSerializable("tempVideoList", (Serializable) list);
        bundle.putString("click_from", clickFrom);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.recommend_video_fragment, container, false);
        // Views and adapters must exist before onViewCreated, where loadData and addListener use
        // them.
        initView(root);
        return root;
    }

    /**
     * Leaves fullscreen first if a player is in it. Then all videos are released, and pending
     * handler messages are dropped so none run after the view is gone.
     */
    @Override
    public void onDestroyView() {
        JZVideoPlayer.backPress();
        super.onDestroyView();
        JZVideoPlayer.releaseAllVideos();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mCurrentView != null) {
            mCurrentView = null;
        }
    }


    /**
     * PagerSnapHelper makes each fling settle on exactly one item, and findSnapView later reports
     * that item. mVideoList survives a view rebuild, but the adapters are made anew around it.
     */
    private void initView(View root) {

        mSwipeRefresh = root.findViewById(R.id.swipeRefresh);
        mSwipeRefresh.setColorSchemeResources(R.color.swiperefreshcolor);

        mRecyclerView = root.findViewById(R.id.small_video_recycler);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);

        if (mVideoList == null) {
            mVideoList = new ArrayList<>();
        }

        tempVideoAdList = new ArrayList<>();
        mVideoAdapter = new ListVideoAdapter(getContext(), mVideoList);
        // The wrapper becomes the RecyclerView's adapter, so data changes are announced through
        // mRecyclerView.getAdapter(), not mVideoAdapter.
        mAutoLoadMoreAdapter = new AutoLoadMoreAdapter(getContext(), mVideoAdapter);
        mRecyclerView.setAdapter(mAutoLoadMoreAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.logDebugWithTag("videolog", "request getInitPosition :" + mInitPosition);

        // Missing keys give 0 and null, which isLoadMore treats as having no preloaded list.
        mInitPosition = getArguments().getInt("initPosition", 0);
        mTempVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
        click_from = getArguments().getString("click_from");
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a preloaded list, the first request runs as load more: no spinner and no reset of
        // the start position. For example, with 5 items passed and start position 3, the list
        // becomes 5 plus the fetched batch, scrolled to index 3.
        loadData(isLoadMore());
        addListener();

    }

    private void addListener() {
        // Both footer callbacks request a load-more batch; if a request is already running,
        // loadData drops the call.
        mAutoLoadMoreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.OnLoadListener() {

            @Override
            public void onLoadMore() {
                Logger.logDebug("loadMore");
                loadData(true);
            }

            @Override
            public void onLoadRetry() {
                Logger.logDebug("loadMore");
                loadData(true);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only once scrolling has settled does the snapped item start playing and prefetch
                // get checked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handlePlay(); // 自动播放
                    prestrainLoad();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                Logger.logError(TAG, "onChildViewAttachedToWindow");
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                Logger.logError(TAG, "onChildViewDetachedFromWindow");
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event before RecyclerView handles it, so the feed
                // cannot be dragged while a request runs.
                if (isLoading) {
                    return true;
                } else {
                    return false;
                }
            }
        });


        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // If a request is already running, loadData returns and this flag stays set until
                // the next handled response.
                isRefresh = true;

                loadData(false);
            }
        });

        mVideoAdapter.setOnFinishClickListener(new ListVideoAdapter.VideoFinishListener() {
            @Override
            public void onFinishClick() {
                getActivity().finish();
            }
        });

        mVideoAdapter.setOnLikeClickListener(new ListVideoAdapter.VideoActionListener() {
            @Override
            public void onLikeClick(int position, SmallVideoEntity smallVideoEntity) {
                likeClick(position, smallVideoEntity);
            }

            @Override
            public void onAttentionClick(int position, SmallVideoEntity smallVideoEntity) {
                attentionClick(position, smallVideoEntity);
            }

            /**
             * 分享
             * @param smallVideoEntity
             */
            @Override
            public void onShareClick(SmallVideoEntity smallVideoEntity) {
                ShareDialogHelper.showShareDialog(smallVideoEntity);
            }
        });
    }

    /**
     * 关注
     *
     * @param smallVideoEntity
     */
    private void attentionClick(int position, SmallVideoEntity smallVideoEntity) {

        // 1 asks to follow an author not yet followed; 0 asks to unfollow.
        int action = 0;

        if (!smallVideoEntity.isIs_follow()) {
            action = 1;
        }

        Logger.logDebugWithTag("AttentionVideoOnSucceed action", action + "");

        final String author_id = smallVideoEntity.getAuthor_id();
        // Captured for the callback, which runs after the request returns.
        final boolean follow = action == 1;

        PostRequest postRequest = RetrofitHttpManager.post("https://video-api.example/content/user/follow");

        postRequest.params("action", action + "")
                .params("follow_id", author_id)
                .params("from_item_id", smallVideoEntity.get_id())
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onSuccess(String response) {

                        Logger.logDebugWithTag("attentionVideoOnSucceed", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");

                            if (code == 0) {

                                // Follow state belongs to the author, so every loaded item by the
                                // same author is updated; entries without a smallVideoEntity are
                                // skipped.
                                for (VideoAdEntity entity : mVideoList) {
                                    if (entity.smallVideoEntity != null && entity.smallVideoEntity.getAuthor_id().equals(author_id)) {
                                        entity.smallVideoEntity.setIs_follow(follow);
                                    }
                                }
                                mVideoAdapter.setHasAttention(true);
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                                ToastUtils.show(BaseApplication.getContext(), "关注成功", Toast.LENGTH_SHORT);
                            } else {
                                Toast.makeText(BaseApplication.getContext(), "请重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.logDebugWithTag("attentionVideoOnFailed", e.getMessage());
                        ToastUtils.show(BaseApplication.getContext(), "请求失败,请稍后再试", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 点赞
     *
     * @param smallVideoEntity
     */
    private void likeClick(int position, SmallVideoEntity smallVideoEntity) {

        // 1 likes a video not yet liked; 0 removes the like.
        int action = 0;

        if (!smallVideoEntity.isIs_like()) {
            action = 1;
        }

        Logger.logDebugWithTag("likeVideoOnSucceed action", action + "");

        PostRequest postRequest = RetrofitHttpManager.post("https://video-api.example/content/video/like");

        postRequest.params("action", action + "")
                .params("video_id", smallVideoEntity.get_id())
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onSuccess(String response) {

                        Logger.logDebugWithTag("likeVideoOnSucceed", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");

                            if (code == 0) {

                                // The count is adjusted from the old is_like value before that
                                // value is flipped. For example, 7 likes and not liked gives 8 and
                                // liked; 7 and liked gives 6 and not liked.
                                int like_count = smallVideoEntity.getLike_count();
                                if (smallVideoEntity.isIs_like()) { // 取消点赞
                                    like_count -= 1;
                                } else { // 点赞
                                    like_count += 1;
                                }

                                Logger.logDebugWithTag("likeVideoOnSucceed like_count", like_count + "");

                                smallVideoEntity.setLike_count(like_count);
                                smallVideoEntity.setIs_like(smallVideoEntity.isIs_like() ? false : true);

                            } else {
                                Toast.makeText(BaseApplication.getContext(), "请重试", Toast.LENGTH_SHORT).show();
                            }

                            // Runs for nonzero codes too, so the list redraws with unchanged
                            // values in that case.
                            mVideoAdapter.setLikePosition();
                            Logger.logDebugWithTag(TAG, "like position=" + position);

                            mRecyclerView.getAdapter().notifyDataSetChanged();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.logDebugWithTag("likeVideoOnFailed", e.getMessage());
                    }
                });
    }


    /**
     * Prefetches when the last visible position is within 5 of the end of the wrapping adapter's
     * item count. For example, with 20 items, position 15 or later triggers. With fewer than 6
     * items, any position triggers.
     */
    private void prestrainLoad() {
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int totalItems = layoutManager.getItemCount();

        boolean isLoadMore = lastVisiblePosition >= totalItems - 5;

        Logger.logDebugWithTag("videolog", "isLoadMore: " + isLoadMore + "isLoadingMore:" + isLoadingMore);

        if (isLoadMore && !isLoadingMore) {
            // Set before loadData; if loadData returns early because a request is running, this
            // stays true until handleStatus clears it.
            isLoadingMore = true;
            Logger.logDebugWithTag("videolog", "addOnScrollListener onLoadMore ");

            loadData(true);
        }
    }


    /**
     * A new list is requested each time, with a body holding only the app name. loadMore decides
     * how the result is merged, not what is asked for.
     */
    private void loadData(final boolean loadMore) {

        if (isLoading) {
            return;
        }

        isLoading = true;
        if (!loadMore) {
            // A fresh load starts at position 0 and shows the refresh spinner, which handleStatus
            // hides later.
            mVideoAdapter.setInitPosition(0);
            mSwipeRefresh.setRefreshing(true);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_name", "魔音");

            String getSmallVideoList = jsonObject.toString();

            Logger.logDebugWithTag("videolog", "request getSmallVideoList :" + getSmallVideoList);

            PostRequest postRequest = RetrofitHttpManager.post("https://video-api.example/content/video/list");

            postRequest.upJson(getSmallVideoList)
                    .execute(new SimpleCallBack<String>() {

                        @Override
                        public void onSuccess(String response) {

                            doSuccess(loadMore, response);
                        }

                        @Override
                        public void onError(ApiException e) {
                            doFailed(e);
                        }
                    });

        } catch (Exception e) {
            // Failing to build the request still clears the flags, so later loads can run.
            handleStatus(false);
            Logger.logError("videolog", "getSmallVideoList error:" + e.getMessage());
        }

    }

    /**
     * On failure with nothing loaded, playback stops and the list is hidden. doSuccess makes the
     * list visible again.
     * The footer is told that loading is over so it can offer a retry.
     */
    private void doFailed(ApiException e) {
        Logger.logDebugWithTag("videolog", "getSmallVideoList OnFailed:" + e.getMessage());

        if (mVideoList.isEmpty()) {
            JZVideoPlayer.releaseAllVideos();
            mRecyclerView.setVisibility(View.GONE);
        }

        handleStatus(false);
        mAutoLoadMoreAdapter.finishLoading();
    }

    /**
     * A missing "data" array throws and lands in the catch, which clears the flags. A null Gson
     * result returns before the merge.
     */
    private void doSuccess(boolean loadMore, String response) {
        Logger.logDebugWithTag("videolog", "getSmallVideoList E OnSucceed:" + response);

        try {
            mRecyclerView.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject(response);

            JSONArray data = jsonObject.getJSONArray("data");
            Type type = new TypeToken<List<SmallVideoEntity>>() {
            }.getType();
            List<SmallVideoEntity> tempVideoList = new Gson().fromJson(data.toString(), type);
            if (tempVideoList == null) {
                return;
            }
            Logger.logDebugWithTag(TAG, "tempVideoList.size()=" + tempVideoList.size());

            if (loadMore) {
                // Computed before the new items are appended, so it points at the first item of
                // this batch.
                startInsertPos = mVideoList.size();
            } else {
                startInsertPos = 0;
            }

            tempVideoAdList.clear();

            for (int i = 0; i < tempVideoList.size(); i++) {
                initVideoSizeStatus(tempVideoList.get(i).getVideo_info());
                // Each parsed item is tagged "recommend" and wrapped as a short-video entry before
                // the merge.
                tempVideoList.get(i).setTab_option("recommend");
                tempVideoAdList.add(new VideoAdEntity(tempVideoList.get(i), VideoAdEntity.SHORT_VIDEO_TYPE));
            }

            // Integer division: with 7 items, 3 tall videos already count as big.
            Logger.logDebugWithTag("videoSize",
                    "videoMoreHeightCount=" + videoMoreHeightCount
                            + " isVideoHeightBig="
                            + (videoMoreHeightCount >= tempVideoList.size() / 2));

            handleStatus(false);
            handleDataList(loadMore);

        } catch (Exception e) {
            handleStatus(false);
            Logger.logError(TAG, "loadData error:" + e.getMessage());
        }
    }

    /**
     * Estimates the height a video takes when fitted to screen width. For example, a 720x1280
     * video on a 1080x1920 screen gives 1080*1280/720 = 1920.
     */
    private void initVideoSizeStatus(SmallVideoEntity.VideoInfoBean videoInfo) {
        if (videoInfo == null) {
            return;
        }

        int width = videoInfo.getWidth();
        int height = videoInfo.getHeight();

        // Zero dimensions are skipped; width also divides below.
        if (width == 0 || height == 0) {
            return;
        }

        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        int screenWidth = ScreenUtils.getScreenWidth(getContext());

        int showHeight = 0;
        // A video narrower than the screen but at least screen height is counted as exactly screen
        // height.
        if (width < screenWidth && height >= screenHeight) {
            showHeight = screenHeight;
        } else {
            // 按比例展示图片
            showHeight = screenWidth * height / width;
        }

        // Division comes before subtraction, so the threshold is screen height minus one fifth of
        // the bottom tab height. For example, a 150px tab gives 1920 - 30 = 1890.
        if (showHeight >= screenHeight - getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height) / 5) {
            videoMoreHeightCount++;
        }
    }

    /**
     * Sets both load flags and the spinner together; every call here passes false.
     */
    private void handleStatus(boolean b) {
        isLoading = b;
        isLoadingMore = b;
        mSwipeRefresh.setRefreshing(b);
    }


    /**
     * True only when a non-empty preloaded list was passed in.
     */
    private boolean isLoadMore() {
        return mTempVideoList != null && mTempVideoList.size() != 0;
    }


    final class EmptyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

        }
    }


    /**
     * Finds the snapped item and starts its player after releasing any other. Errors, including a
     * missing snap view, are logged and swallowed.
     */
    public void handlePlay() {

        try {
            Logger.logDebugWithTag("videolog", "handlePlay");

            // Also covers calls before initView, when layoutManager is still null.
            if (layoutManager == null || snapHelper == null || !NetworkUtils.isNetworkAvailable(getActivity())) {
                JZVideoPlayer.releaseAllVideos();
                return;
            }
            View view = snapHelper.findSnapView(layoutManager);
            if (view == mCurrentView) {
                return;
            } else {
                mCurrentView = view;
            }

            // Stops the timer and any playing video before the new one starts.
            stopTimer();
            JZVideoPlayer.releaseAllVideos();

            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(mCurrentView);
            if (holder != null && holder instanceof ListVideoAdapter.VideoItemHolder) {
                // On a non-Wi-Fi network, the player's warning dialog appears unless the player's
                // shared flag says it was already shown; playback starts either way.
                if (!NetworkUtils.isWifi(getActivity())) {
                    if (!JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                        ((ListVideoAdapter.VideoItemHolder) holder).small_video_player.showWifiDialog();
                    }
                }
                ((ListVideoAdapter.VideoItemHolder) holder).small_video_player.startVideo();

                int pos = holder.getLayoutPosition();

                int listSize = mVideoList.size();
                // Positions at or past the list size are skipped, so indexing mVideoList stays in
                // range.
                if (pos < listSize) {

                    VideoAdEntity videoAdEntity = mVideoList.get(holder.getLayoutPosition());
                    videoAdEntity = mVideoList.get(oldPosition);
                    videoAdEntity.smallVideoEntity.get_id();
                    // The position just started becomes oldPosition for the next call.
                    oldPosition = holder.getLayoutPosition();
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, "handlePlay error:" + e.getMessage());
        }

    }

    /**
     * Order matters: on refresh the list is cleared, then preloaded items go first, then the new
     * batch, then one notify. The scroll to the start position comes after the items exist.
     */
    private void handleDataList(boolean loadMore) {
        try {
            if (!loadMore) {
                mVideoList.clear();
            }

            if (isRefresh) {
                mVideoAdapter.setIsRefresh(isRefresh);
                isRefresh = false;
            }

            if (mTempVideoList != null && mTempVideoList.size() > 0) {
                mVideoList.addAll(mTempVideoList);
                mVideoAdapter.setInitPosition(mInitPosition);
            }

            mVideoList.addAll(tempVideoAdList);
            mRecyclerView.getAdapter().notifyDataSetChanged();

            if (mTempVideoList != null && mTempVideoList.size() > 0) {
                layoutManager.scrollToPositionWithOffset(mInitPosition, 0);
                // Clearing here makes the preloaded items and the jump to the start position
                // happen only on the first load.
                mTempVideoList.clear();
            }
            mAutoLoadMoreAdapter.finishLoading();
        } catch (Exception e) {
            Logger.logError("videolog", "handleDataList error:" + e.getMessage());

        }

    }


    /**
     * Visible: play the snapped item. Hidden: release playback and forget mCurrentView, so
     * handlePlay restarts the item when the fragment is shown again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Logger.logDebugWithTag(TAG, " isVisible" + isVisibleToUser);

        stopTimer();

        if (isVisibleToUser) {
            handlePlay();
        } else {
            mCurrentView = null;
            JZVideoPlayer.releaseAllVideos();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            Logger.logDebugWithTag(TAG, "recommend onResume");

            // Resumes the player paused in onPause; errors are logged.
            JZVideoPlayer.goOnPlayOnResume();
        } catch (Exception e) {
            Logger.logError(TAG, "onResume error:" + e.getMessage());

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // If backPress returns true, onPause returns here, skipping the timer stop and the player
        // pause.
        if (JZVideoPlayer.backPress()) {
            return;
        }

        stopTimer();

        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception e) {
            Logger.logError(TAG, "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage());
        }
    }

    /**
     * Cancels the timer, drops it and resets count; does nothing when no timer exists.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            count = 0;
        }
    }

    @Override
    public String getPageId() {
        // Fixed id for this page, returned to the base fragment.
        return "p_feed_smallvideo";
    }
}
