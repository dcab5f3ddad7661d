/*
 * Shows a vertical, page-snapping feed of short videos from followed authors, fetched page by page
 * from a follow-list endpoint, and plays the video on whichever page the snap helper settles on.
 * loadData requests a page and wraps each item as a VideoAdEntity; handleDataList then merges the
 * results into mVideoList and notifies the wrapping adapter. Videos passed in through the
 * arguments are put first, one time only. When scrolling goes idle, handlePlay starts the settled
 * page and prestrainLoad may ask for the next page, with isLoading and isLoadingMore blocking
 * overlapping requests until handleStatus clears them. A connectivity receiver, registered in
 * onResume and unregistered in onPause, restarts or stops playback when the network changes. Like
 * and follow taps post to the server and update the shared entities before the list is redrawn.
 */
package com.belvalix.answer.home.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.JZVideoPlayer;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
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

import app.util.AccountManager;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.PlayTimer;
import app.util.ShareDialogHelper;
import app.util.ToastUtils;

/**
 * Fragment whose state lives across view recreation: mVideoList and the paging fields stay on the
 * instance, while view references are rebuilt in initView.
 */
public class SmallVideoAttentionFragment extends BaseFragment {

    /**
     * The snapped page view that handlePlay last started. It is compared by identity to avoid
     * restarting the same page, and cleared when the fragment is hidden or its view is destroyed.
     */
    public View mCurrentView;
    private PagerSnapHelper snapHelper;
    private CustomLinearLayoutManager layoutManager;
    public View mOldView;
    /**
     * Layout position of the last page handlePlay started; handlePlay updates it only for
     * positions inside mVideoList.
     */
    private int oldPosition = 0;
    private long stopTime = 0;
    /**
     * Backing list shared with ListVideoAdapter. initView creates it only when null, so loaded
     * videos remain on the instance when the view is rebuilt.
     */
    private List<VideoAdEntity> mVideoList;

    private VSwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private TextView mTvNoContent;


    private PlayTimer timer;
    private int currentPosition = -1;
    private static final String TAG = "SmallVideoAttentionFragment";
    private Toast toast;
    private ListVideoAdapter mVideoAdapter;
    private boolean isNoAd = false;
    /**
     * While true, handlePlay returns without playing; refreshAttentionList and setUserVisibleHint
     * reload the list and reset it to false.
     */
    private boolean isAttentionListChanged;

    /**
     * Position to scroll to after the argument videos are first shown, read from the
     * "initPosition" argument.
     */
    private int mInitPosition;
    /**
     * Videos handed in by the caller; handleDataList puts them ahead of the first page and then
     * clears the list, so later loads do not add them again.
     */
    private List<VideoAdEntity> mTempVideoList;
    private AutoLoadMoreAdapter mAutoLoadMoreAdapter;
    /**
     * Holds only the wrapped entries of the latest response; it is cleared before each fill and
     * then appended to mVideoList.
     */
    private ArrayList<VideoAdEntity> tempVideoAdList;
    private String click_from;
    private Runnable action;
    private Runnable action1;
    private Runnable action2;
    private int prAdCountLeft;
    private int adCountLeft;
    private long duration;

    /**
     * EmptyHandler ignores every message; onDestroyView still removes pending callbacks and
     * messages from it.
     */
    public Handler mHandler = new EmptyHandler();

    /**
     * Counter that stopTimer resets to zero whenever it cancels a running timer.
     */
    private int count = 0;
    /**
     * Page size sent as "count"; with 10, each request asks for up to ten videos.
     */
    private int mCount = 10;
    /**
     * One-based page index sent as "page". A refresh and becoming visible both reset it to 1, and
     * a successful response increments it.
     */
    private int mPage = 1;
    /**
     * Index in mVideoList where the latest page begins: the list size before a load-more, or 0 on
     * a refresh.
     */
    private int startInsertPos = 0;

    /**
     * Builds the fragment with its inputs stored in a Bundle so they come back with the fragment.
     * tempVideoList is cast to Serializable, so it must be a serializable List such as ArrayList,
     * or the cast throws ClassCastException.
     */
    public static SmallVideoAttentionFragment instances(int initPosition, List<VideoAdEntity> tempVideoList, String click_from) {
        SmallVideoAttentionFragment instances = new SmallVideoAttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("initPosition", initPosition);
        bundle.putSerializable("tempVideoList", (Serializable) tempVideoList);
        bundle.putString("click_from", click_from);
        instances.setArguments(bundle);
        return instances;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebugWithTag("devlog", "request getInitPosition :" + mInitPosition);
        // getArguments is expected to be non-null here because instances always sets a Bundle; a
        // fragment built another way would throw on this line.
        mInitPosition = getArguments().getInt("initPosition", 0);
        mTempVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
        click_from = getArguments().getString("click_from");
        // Records the network type at creation. Because the connectivity broadcast is sticky, it
        // is delivered as soon as the receiver registers, and this baseline stops that first
        // delivery from counting as a change.
        initCurrentNetStatus();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.attention_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addListener();
    }

    private void initView(View view) {
        mTvNoContent = view.findViewById(R.id.tv_no_content);

        mSwipeRefresh = view.findViewById(R.id.swipeRefresh);
        mSwipeRefresh.setColorSchemeResources(R.color.swiperefreshcolor);
        mRecyclerView = view.findViewById(R.id.small_video_recycler);
        // PagerSnapHelper plus a vertical linear layout makes each item a full page. findSnapView
        // later reports the page that is settled in view.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        layoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        if (mVideoList == null) {
            mVideoList = new ArrayList<>();
        }
        tempVideoAdList = new ArrayList<>();
        // The list adapter is wrapped by AutoLoadMoreAdapter, and the wrapper is what the
        // RecyclerView holds. For that reason, notifications elsewhere go through
        // mRecyclerView.getAdapter().
        mVideoAdapter = new ListVideoAdapter(getContext(), mVideoList);
        mAutoLoadMoreAdapter = new AutoLoadMoreAdapter(getContext(), mVideoAdapter);
        mRecyclerView.setAdapter(mAutoLoadMoreAdapter);

        // One reusable toast whose text is replaced before each show; attentionClick and
        // rewardClick cancel it before showing feedback.
        toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
    }

    /**
     * Set by prestrainLoad when the last item is visible. An empty load-more response while it is
     * true shows the no-more toast once and resets it.
     */
    private boolean isBottom;
    /**
     * Reacts to connectivity broadcasts. When the connection type switches it starts or prompts
     * for the snapped page's video; when no network is available it releases every player.
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            try {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // getContext can be null if the fragment is detached; the resulting exception
                    // is caught and logged below rather than crashing the receiver.
                    ConnectivityManager manager = (ConnectivityManager) getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

                    // The snapped page's view holder is looked up once before the type check and
                    // shared by both branches.
                    View childAt1 = snapHelper.findSnapView(layoutManager);
                    RecyclerView.ViewHolder childViewHolder = mRecyclerView.getChildViewHolder(childAt1);
                    if (activeNetwork != null && activeNetwork.isAvailable()) {
                        int netType = activeNetwork.getType();
                        String typeName = activeNetwork.getTypeName();
                        boolean networkAvailable = isNetworkAvailable();
                        // only react when the connection type actually changed
                        if (currentNetStatus != activeNetwork.getType()) {
                            currentNetStatus = activeNetwork.getType();
                            switch (netType) {
                                // On Wi-Fi the snapped video starts straight away, with no
                                // data-usage prompt.
                                case ConnectivityManager.TYPE_WIFI:
                                    Logger.logDebugWithTag("devlog", "wifi");
                                    if (childViewHolder != null && childViewHolder instanceof ListVideoAdapter.VideoItemHolder) {
                                        if (((ListVideoAdapter.VideoItemHolder) childViewHolder).small_video_player != null) {

                                            ((ListVideoAdapter.VideoItemHolder) childViewHolder).small_video_player.startVideo();

                                        }
                                    }
                                    break;
                                // On mobile data the Wi-Fi tip is shown and the video started only
                                // if the tip has not been shown yet; otherwise this branch leaves
                                // the player as it is.
                                case ConnectivityManager.TYPE_MOBILE:
                                    Logger.logDebugWithTag("devlog", "\u6709\u7f51\u7edc");
                                    if (childViewHolder != null && childViewHolder instanceof ListVideoAdapter.VideoItemHolder) {
                                        if (((ListVideoAdapter.VideoItemHolder) childViewHolder).small_video_player != null
                                                && !NetworkUtils.isWifi(getContext())
                                                && !JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                                            ((ListVideoAdapter.VideoItemHolder) childViewHolder).small_video_player.showWifiDialog();
                                            ((ListVideoAdapter.VideoItemHolder) childViewHolder).small_video_player.startVideo();

                                        }
                                    }
                                    break;


                                default:
                                    break;

                            }


                        }
                    } else {
                        // With no usable network all players are released; currentNetStatus is
                        // left unchanged here.
                        Logger.logDebugWithTag("devlog", "\u65e0\u7f51\u7edc");
                        JZVideoPlayer.releaseAllVideos();
                        boolean networkAvailable = isNetworkAvailable();
                    }
                }
            } catch (Exception e) {
                Logger.logError(TAG,"netReceiver error:"+e.getMessage());
            }
        }
    };

    /**
     * Returns false when offline and hides the no-content text at the same time; in the receiver's
     * calls the result is not used.
     */
    private boolean isNetworkAvailable() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            mTvNoContent.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    /**
     * ConnectivityManager type constant of the last network seen; it stays at the int default
     * until initCurrentNetStatus or the receiver sets it.
     */
    private int currentNetStatus;

    /**
     * onResume registers and onPause unregisters, so the two calls must stay paired for the
     * receiver to be attached only while resumed.
     */
    private void registerNetworkStatus() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(netReceiver, filter);
    }


    /**
     * True while a follow-list request is in flight. loadData returns early when it is set, and
     * the touch listener swallows touches.
     */
    private boolean isLoading = false;

    /**
     * Guards prestrainLoad so that repeated idle scrolls near the end start only one load-more.
     */
    private boolean isLoadingMore = false;

    /**
     * Set by a retry or by the first load on becoming visible; handleDataList passes it to the
     * adapter once and clears it.
     */
    private boolean isRefresh = false;

    /**
     * With isLoadMore false this is a refresh: the adapter's start position goes to 0, both ad
     * counters and the page are reset, and the spinner is shown. Any call made while a request is
     * pending is dropped.
     */
    public void loadData(boolean isLoadMore) {
        if (isLoading) return;
        isLoading = true;
        if (!isLoadMore) {
            mVideoAdapter.setInitPosition(0);
            mSwipeRefresh.setRefreshing(true);
            prAdCountLeft = 0;
            adCountLeft = 0;
            mPage = 1;
        }



        // Sends count and page as strings. For example, a refresh asks for page 1 with count 10,
        // and the next load-more asks for page 2.
        RetrofitHttpManager.post("http://api.example/content/video/follow/list")
                .params("count", String.valueOf(mCount))
                .params("page", String.valueOf(mPage))
                .execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {

                Logger.logDebugWithTag("devlog", "getSmallAttentionVideoList E OnSucceed:" + response);
                try {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // A response without a "data" array throws JSONException, which the catch
                    // below handles by clearing the loading state.
                    JSONObject root = new JSONObject(response);
                    JSONArray data = root.getJSONArray("data");
                    Type type = new TypeToken<List<SmallVideoEntity>>() {
                    }.getType();
                    List<SmallVideoEntity> smallVideoEntities = new Gson().fromJson(data.toString(), type);
                    if(smallVideoEntities ==null){
                        return;
                    }
                    // Load-more results start after the existing items; a refresh starts at 0
                    // because handleDataList clears the list first.
                    if (isLoadMore) {
                        startInsertPos = mVideoList.size();
                    } else {
                        startInsertPos = 0;
                    }
                    tempVideoAdList.clear();
                    for (int i = 0; i < smallVideoEntities.size(); i++) {
                        // Each item is tagged with the "attention" tab option and wrapped as a
                        // short-video entry before it is merged.
                        smallVideoEntities.get(i).setTab_option("attention");

                        tempVideoAdList.add(new VideoAdEntity(smallVideoEntities.get(i), VideoAdEntity.SHORT_VIDEO_TYPE));

                    }
                    // A non-empty page hides the empty text. An empty refresh shows the no-follows
                    // text, while an empty load-more keeps the list and shows a toast only if the
                    // user had reached the bottom.
                    if (smallVideoEntities != null && smallVideoEntities.size() > 0) {
                        mTvNoContent.setText("");
                        mTvNoContent.setVisibility(View.GONE);
                    } else {
                        if (!isLoadMore) {
                            mTvNoContent.setText(getString(R.string.small_video_no_attention));
                            mTvNoContent.setVisibility(View.VISIBLE);
                        }
                        if (isBottom) {
                            isBottom = false;
                            toast.setText("\u6682\u65e0\u66f4\u591a\u5173\u6ce8\u5185\u5bb9");
                            toast.show();
                        }

                    }
                    // The page advances after every successful load, so the next load-more
                    // asks for the following page.
                    mPage++;

                    // Loading flags and the spinner are cleared before the merge, so a load
                    // triggered while the list is being rebuilt is not blocked.
                    handleStatus(false);

                    handleDataList(isLoadMore);

                } catch (Exception e) {
                    handleStatus(false);
                    Logger.logError(TAG,"loadData error:"+e.getMessage());
                }

            }

            @Override
            public void onError(ApiException e) {

                Logger.logDebugWithTag("devlog", "getSmallAttentionVideoList OnFailed:" + e.getMessage());
                // On a refresh error the list is hidden, and finishLoading stops the footer spinner.
                if (!isLoadMore) {
                    mRecyclerView.setVisibility(View.GONE);
                }
                mTvNoContent.setVisibility(View.GONE);
                handleStatus(false);

                mAutoLoadMoreAdapter.finishLoading();
            }
        });

    }

    /**
     * Sets both loading flags and the refresh spinner together; every response path calls it with
     * false.
     */
    public void handleStatus(boolean isLoad) {
        isLoading = isLoad;
        isLoadingMore = isLoad;
        mSwipeRefresh.setRefreshing(isLoad);
    }

    /**
     * Merges the latest page. A refresh clears the list first, then any argument videos go in
     * front of the new page. For example, 3 argument videos with mInitPosition 1 and a 10-item
     * response give 13 items, scrolled so that position 1 is at the top.
     */
    private void handleDataList(boolean isLoadMore) {
        try {
            if (!isLoadMore) {
                mVideoList.clear();
            }
            // The refresh flag reaches the adapter before the rebind and is reset, so only the
            // next bind sees it.
            if (isRefresh) {
                mVideoAdapter.setIsRefresh(isRefresh);
                isRefresh = false;
            }
            if (mTempVideoList != null && mTempVideoList.size() > 0) {
                mVideoList.addAll(mTempVideoList);
                mVideoAdapter.setInitPosition(mInitPosition);
            }
            mVideoList.addAll(tempVideoAdList);

            // Whole-list notify through the wrapper, since the list may have been cleared and
            // rebuilt rather than only appended to.
            mRecyclerView.getAdapter().notifyDataSetChanged();

            if (mTempVideoList != null && mTempVideoList.size() > 0) {
                layoutManager.scrollToPositionWithOffset(mInitPosition, 0);
                // Clearing after the scroll makes the prepend and the jump to mInitPosition happen
                // only on the first merge.
                mTempVideoList.clear();
            }


            // Called on success as well as on error, so the wrapper's loading state ends either
            // way.
            mAutoLoadMoreAdapter.finishLoading();

        } catch (Exception e) {
            Logger.logError("devlog","handleDataList error:"+e.getMessage());
        }



    }

    private void addListener() {

        // Retry marks the next merge as a refresh for the adapter; both retry and load-more fetch
        // the next page without clearing the list.
        mAutoLoadMoreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.OnLoadListener() {
            @Override
            public void onLoadRetry() {
                Logger.trace();
                isRefresh = true;
                loadData(true);


            }

            @Override
            public void onLoadMore() {
                Logger.trace();
                loadData(true);


            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                // Only an idle state acts: once the snap settles, the settled page is played first
                // and then checked for nearness to the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handlePlay();
                    prestrainLoad();
                }

            }
        });
        // Attach and detach events are only logged.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Logger.logError("SmallVideoAttentionFragment", "onChildViewAttachedToWindow");
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                Logger.logError("SmallVideoAttentionFragment", "onChildViewDetachedFromWindow");
            }
        });
        // swallow touches while a request is in flight
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot scroll while isLoading is
                // set.
                if (isLoading) {
                    return true;
                }
                return false;
            }
        });
        //add pull to refresh listener
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        mVideoAdapter.setOnFinishClickListener(new ListVideoAdapter.VideoFinishListener() {
            @Override
            public void onFinishClick() {
                // The finish button closes the host activity, not just this fragment.
                getActivity().finish();
            }
        });
        // Like and follow taps go to handlers that call the server; share opens the shared dialog
        // for the tapped entity.
        mVideoAdapter.setOnLikeClickListener(new ListVideoAdapter.VideoActionListener() {
            @Override
            public void onLikeClick(final int position, final SmallVideoEntity entity) {
                likeClick(position, entity);
            }

            @Override
            public void onAttentionClick(final int position, final SmallVideoEntity entity) {
                attentionClick(position, entity);
            }

            @Override
            public void onShareClick(SmallVideoEntity entity) {
                ShareDialogHelper.showShareDialog(entity);
            }
        });
    }

    /**
     * Toggles following of the video's author. If is_follow is true the action is 0 (unfollow),
     * otherwise 1 (follow); the author id is captured for the success callback.
     */
    private void attentionClick(final int position, final SmallVideoEntity entity) {
        if (toast != null) {
            toast.cancel();
        }
        final int action = entity.isIs_follow() ? 0 : 1;
        Logger.logDebugWithTag("AttentionVideoOnSucceed action", action + "");
        final String authorId = entity.getAuthor_id();
        RetrofitHttpManager.post("http://api.example/content/user/follow")
                .params("action", String.valueOf(action))
                .params("follow_id", authorId)
                .params("from_item_id", entity.get_id())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.logDebugWithTag("attentionVideoOnSucceed", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 0) {
                                // Every loaded video by the same author gets the new follow
                                // state, so other pages of that author agree.
                                for (VideoAdEntity videoEntity : mVideoList) {
                                    if (videoEntity.smallVideoEntity != null) {
                                        if (videoEntity.smallVideoEntity.getAuthor_id().equals(authorId)) {
                                            videoEntity.smallVideoEntity.setIs_follow(action == 1);
                                        }
                                    }
                                }
                                // A full notify is used because several rows by the same author
                                // may have changed.
                                mVideoAdapter.setHasAttention(true);
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                                // Only a new follow gets a success toast; an unfollow updates the
                                // rows silently.
                                if (action == 1) {
                                    ToastUtils.show(getContext(), "\u5173\u6ce8\u6210\u529f", 0);
                                }
                            } else {
                                Toast.makeText(BaseApplication.getContext(), "\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.logDebugWithTag("attentionVideoOnFailed", e.getMessage());
                        ToastUtils.show(getContext(), "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5", 0);
                    }
                });
    }

    /**
     * If the cached gold balance is below the video's admire cost, the account is refreshed first
     * and onReward runs when the update is done; otherwise onReward runs at once.
     */
    private void rewardClick(final int position, final SmallVideoEntity entity) {
        if (AccountManager.getInstance().goldCoinBalance < entity.getAdmire_cost()) {
            AccountManager.getInstance().updateUserInfo(new AccountManager.UpdateListener() {
                @Override
                public void onDone() {

                    Logger.logDebugWithTag("updateUserInforesult", "true");
                    if (toast != null) {
                        toast.cancel();
                    }
                    onReward(position, entity);
                }
            });

        } else {
            if (toast != null) {
                toast.cancel();
            }
            onReward(position, entity);
        }
    }

    /**
     * Only logs the current balance against the admire cost.
     */
    private void onReward(int position, SmallVideoEntity entity) {
        Logger.logDebugWithTag("onReward", AccountManager.getInstance().goldCoinBalance + "==" + entity.getAdmire_cost());


    }

    /**
     * Toggles the like state. For example, a liked video with 5 likes sends action 0, and on code
     * 0 its count becomes 4 and is_like becomes false.
     */
    private void likeClick(final int position, final SmallVideoEntity entity) {
        final int action = entity.isIs_like() ? 0 : 1;
        Logger.logDebugWithTag("likeVideoOnSucceed action", action + "");
        RetrofitHttpManager.post("http://api.example/content/video/like")
                .params("action", String.valueOf(action))
                .params("video_id", entity.get_id())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {

                        Logger.logDebugWithTag("likeVideoOnSucceed", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // Local toast, separate from the shared field, built with no text and
                            // given its message before being shown.
                            Toast toast = Toast.makeText(BaseApplication.getContext(), null, Toast.LENGTH_SHORT);
                            if (code == 0) {
                                int like_count = entity.getLike_count();
                                if (entity.isIs_like()) {
                                    like_count--;
                                    toast.setText("\u53d6\u6d88\u6210\u529f");
                                    toast.show();
                                } else {
                                    like_count++;
                                    toast.setText("\u70b9\u8d5e\u6210\u529f");
                                    toast.show();
                                }
                                Logger.logDebugWithTag("likeVideoOnSucceed like_count", String.valueOf(like_count));
                                entity.setLike_count(like_count);
                                entity.setIs_like(!entity.isIs_like());

                            } else {
                                Toast.makeText(BaseApplication.getContext(), "\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                            }
                            // The row is redrawn with payload 1 even when the server rejects the
                            // like, so the adapter can do a partial bind.
                            mVideoAdapter.setLikePosition();
                            mRecyclerView.getAdapter().notifyItemChanged(position, 1);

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
     * Starts the video on the snapped page. It returns early without layout or snap helper, while
     * the list is marked changed, when offline, or when the same page is still current.
     */
    public void handlePlay() {
        try {
            Logger.logDebugWithTag("devlog","handlePlay"+isAttentionListChanged);
            if (layoutManager == null || snapHelper == null) return;
            if (isAttentionListChanged) return;
            if(!NetworkUtils.isNetworkAvailable(getActivity()))return;
            View attentionView = snapHelper.findSnapView(layoutManager);
            // same page still snapped, keep it playing
            if (attentionView == mCurrentView) return;
            mCurrentView = attentionView;
            // Releasing all players before starting the new one keeps a single video playing as
            // pages change.
            JZVideoPlayer.releaseAllVideos();
            RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(mCurrentView);
            stopTimer();

            if (viewHolder != null && viewHolder instanceof ListVideoAdapter.VideoItemHolder) {
                // The Wi-Fi tip shows only off Wi-Fi and while the player's static flag says it
                // has not been shown; the video starts in either case.
                if (!NetworkUtils.isWifi(getActivity()) && !JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                    ((ListVideoAdapter.VideoItemHolder) viewHolder).small_video_player.showWifiDialog();
                }
                ((ListVideoAdapter.VideoItemHolder) viewHolder).small_video_player.startVideo();


                // Layout positions of the wrapping adapter can go past the last index of
                // mVideoList, so only positions inside it update oldPosition.
                if (viewHolder.getLayoutPosition() < mVideoList.size()) {
                    VideoAdEntity videoEntity = mVideoList.get(viewHolder.getLayoutPosition());

                    int currentPosition = viewHolder.getLayoutPosition();
                    String oldId = mVideoList.get(oldPosition).smallVideoEntity.get_id();
                    oldPosition = viewHolder.getLayoutPosition();
                }


            }
        }catch (Exception e){
            Logger.logError(TAG,"handlePlay error:"+e.getMessage());
        }

    }

    /**
     * Cancels and drops the timer and resets count; if no timer exists, count is left as it is.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            count = 0;
        }
    }

    /**
     * Pre-loads the next page near the end. For example, with 20 items and item 15 the last
     * visible, 15 >= 15 triggers a load, and isBottom is true only when item 19 is visible.
     */
    private void prestrainLoad() {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        // start loading the next page when within five items of the end
        Logger.logDebugWithTag("devlog", "isLoadMore: " + (lastVisibleItem >= totalItemCount - 5) + "isLoadingMore:" + isLoadingMore);
        if (lastVisibleItem >= totalItemCount - 5) {
            isBottom = lastVisibleItem >= totalItemCount - 1;
            // isLoadingMore is set before loadData, and handleStatus resets it when the response
            // arrives.
            if (!isLoadingMore) {
                isLoadingMore = true;
                Logger.logDebugWithTag("devlog", "addOnScrollListener onLoadMore ");
                loadData(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebugWithTag("devlog", "AttentionFragment onResume");
        try {
            registerNetworkStatus();
            JZVideoPlayer.goOnPlayOnResume();
        }catch (Exception e){
            Logger.logError(TAG,"onResume error:"+e.getMessage());
        }

    }


    @Override
    public void onPause() {
        JZVideoPlayer.backPress();
        super.onPause();
        stopTimer();
        try {
            JZVideoPlayer.goOnPlayOnPause();
            if (netReceiver != null) {
                getContext().unregisterReceiver(netReceiver);
            }
        }catch (Exception e){
            Logger.logError(TAG,"JZVideoPlayer.goOnPlayOnPause() error:"+e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        JZVideoPlayer.backPress();
        super.onDestroyView();
        JZVideoPlayer.releaseAllVideos();
        if (toast != null) {
            toast.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mCurrentView != null) {
            mCurrentView = null;
        }
    }

    /**
     * Sets the baseline network type used by the receiver's change check; if no network is active,
     * the field keeps its current value.
     */
    private void initCurrentNetStatus() {
        try {
            ConnectivityManager manager = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                currentNetStatus = activeNetwork.getType();
            }
        }catch (Exception e){
            Logger.logError("devlog","getCurrentNetStatus error:"+e.getMessage());
        }

    }

    /**
     * Reloads from page 1 only when the list is marked changed, then clears the mark.
     */
    public void refreshAttentionList() {
        Logger.logDebugWithTag("devlog", "refreshAttentionList:" + isAttentionListChanged);
        if (isAttentionListChanged) {
            loadData(false);
            isAttentionListChanged = false;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        stopTimer();
        Logger.logDebugWithTag("SmallVideoAttentionFragment", " isVisible" + isVisible);

        if (!isVisible || mVideoList == null) {
            mCurrentView = null;
            JZVideoPlayer.releaseAllVideos();
        } else {
            mPage = 1;
            if (mVideoList.size() <= 0) {
                isRefresh = true;
                // With argument videos present the first load runs in load-more mode, so the list
                // is not cleared and the spinner is not forced, yet page 1 is still requested.
                loadData(isLoadMore());
            }
            if (isAttentionListChanged) {
                isAttentionListChanged = false;
                loadData(false);
            } else {
                handlePlay();
            }
        }
    }

    /**
     * True when the caller passed videos to show first.
     */
    private boolean isLoadMore() {
        return mTempVideoList != null && mTempVideoList.size() != 0;
    }

    /**
     * Handler whose handleMessage does nothing; posted Runnables still run on it.
     */
    private final class EmptyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }

    @Override
    public String getPageId() {
        return "p_feed_smallvideo_attention";
    }
}
