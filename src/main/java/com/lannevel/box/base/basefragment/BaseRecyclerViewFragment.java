/*
 * Builds a single RecyclerView list with pull-to-refresh and optional load-more when scrolled to
 * the bottom, driven by a CommonDataLoader whose listener callbacks switch between the list,
 * empty, no-network and loading views. onCreateView builds the view tree once, asks the subclass
 * for the layout, loader, adapter, empty view and bottom loading view, and registers this fragment
 * as the loader's callback. The first load starts from setUserVisibleHint or onResume, guarded by
 * isFristRefresh so only one of them fires, and goes through loadDataIfEmpty. The loader's numeric
 * state, read through state.get(), gates which refresh or load-more requests may start. A
 * main-looper Handler runs delayed UI work and is cleared in onDestroy.
 */
package com.lannevel.box.base.basefragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevel.box.R;
import com.lannevel.box.base.baseadapter.BaseRecyclerViewAdapter;
import com.lannevel.box.fragment.BaseFragment;

import java.util.List;

import app.util.BottomLoadingView;
import app.util.CommonDataLoader;
import app.util.DataLoadListener;
import app.util.DefaultBottomLoadingView;
import app.util.Logger;

/**
 * 单列表 (主要用于RecyclerView为主列表并且做上拉刷新下拉加载等功能)
 */
public abstract class BaseRecyclerViewFragment extends BaseFragment implements View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, DataLoadListener {

  private static final String TAG = BaseRecyclerViewFragment.class.getSimpleName();
  protected ViewGroup mNotDataViewContainer;//暂无数据视图
  protected View mNotNetWorkview;//无网络视图
  protected View mRootView;
  /**
   * Created once by onCreateDataLoader and may stay null; the listener callbacks and
   * loadDataIfEmpty skip their work when it is null.
   */
  public CommonDataLoader mBaseCommonDataLoader;//数据加载器
  protected SwipeRefreshLayout mSwipeRefreshLayout;
  public RecyclerView recyclerView;
  public BaseRecyclerViewAdapter mAdapter;
  /**
   * Overwritten in onCreateView by needAutoLoadData(), then read by setUserVisibleHint and
   * onResume before the first load.
   */
  private boolean needAutoLoadData = true;//是否需要自动加载数据（默认需要）
  /**
   * Replaced in onCreateView by the subclass's supportLoadMore(); while false, loadMore returns at
   * once.
   */
  protected boolean supportLoadMore = false;//是否支持上拉加载数据（默认不支持）
  protected BottomLoadingView mBottomLoadingView;
  private ScrollListener scrollListener;
  private RelativeLayout top_container;
  private View shape;
  private TextView refresh_tips;
  protected RelativeLayout total_container;

  /**
   * Read only inside onCreateView, so a subclass must set it before the view is created for the
   * shape view to be shown.
   */
  protected boolean shapeAwaysShow = false;
  /**
   * 是否第一次刷新
   */
  protected boolean isFristRefresh = true;
  /**
   * 标记是否正在加载更多
   */
  protected boolean isLoadiingMore = false;
  /**
   * Bound to the main looper so posted runnables touch views on the UI thread; onDestroy removes
   * every pending callback and message.
   */
  protected final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * 只在没有加footer的时候才加
   */
  protected boolean ifAddFooter = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The whole block runs only while mRootView is null, so a re-created view gets the same tree
    // back and no listener, child view or adapter is attached twice.
    if (mRootView == null) {//解决ViewPager中控件重复使用问题
      // Inflated with a null parent, so layout params declared on the root element of the layout
      // resource are not applied.
      mRootView = inflater.inflate(getLayoutRes(), null);
      top_container = mRootView.findViewById(R.id.top_container);
      // This hook runs before the RecyclerView, loader and adapter are set up, so it can rely only
      // on top_container.
      addTopView(top_container);
      /**初始化RecyclerView控件*/
      recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyvlerview);
      recyclerView.setNestedScrollingEnabled(false);
      shape = mRootView.findViewById(R.id.shape);
      refresh_tips = mRootView.findViewById(R.id.refresh_tips);
      if (shapeAwaysShow) {
        shape.setVisibility(View.VISIBLE);
      }

      /**初始化数据加载器*/
      if (mBaseCommonDataLoader == null) {  // 只允许初始化一次
        mBaseCommonDataLoader = onCreateDataLoader();
        if (mBaseCommonDataLoader != null) {
          // Routes loader results to loadNormal, loadPullDown and loadPullUp below.
          mBaseCommonDataLoader.callback = this;
        }
      }
      needAutoLoadData = needAutoLoadData();
      /**设置适配器*/
      mAdapter = onCreateAdapter();
      if (mAdapter != null) {
        recyclerView.setAdapter(mAdapter);
      }
      // Runs after the adapter is attached; loadMore calls getLayoutManager() without a check, so
      // a LayoutManager must be in place before scrolling.
      onRecyclerViewCreated(recyclerView);
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          // Each time scrolling settles, a spinner left running while the loader is in state 1 is
          // stopped, then loadMore checks whether the bottom was reached.
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //防止状态错误
            if (null != mBaseCommonDataLoader && mBaseCommonDataLoader.state.get() == 1
                && mSwipeRefreshLayout.isRefreshing()) {
              //重置状态
              mSwipeRefreshLayout.setRefreshing(false);
              Logger.logDebugWithTag("reset_state","reset_state----------------------");
            }
            loadMore();
          }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);

          // Refresh stays enabled only while the first visible child's top is at or below the
          // list's top; after scrolling down 40px the top is -40, so a downward swipe scrolls the
          // list instead of refreshing.
          int top = 0;
          if (recyclerView != null && recyclerView.getChildCount() != 0) {
            View topView = recyclerView.getChildAt(0);
            top = topView.getTop();
          }
          mSwipeRefreshLayout.setEnabled(top >= 0);
        }
      });

      supportLoadMore = supportLoadMore();

      /**初始化下拉刷新*/
      mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefreshlayout);
      mSwipeRefreshLayout.setOnRefreshListener(this);
      mSwipeRefreshLayout.setColorSchemeResources(
          R.color.swiperefreshcolor);
      /**暂无数据视图*/
      mNotDataViewContainer = (ViewGroup) mRootView.findViewById(R.id.no_data_view);
      // A null return falls back to base_no_data_layout; either way the view fills the container.
      View view = getNoDataView();
      if (view == null) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mNotDataViewContainer
            .addView(LayoutInflater.from(getActivity()).inflate(R.layout.base_no_data_layout, null),
                layoutParams);
      } else {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mNotDataViewContainer.addView(view, layoutParams);
      }
      /**无网络的时候的视图*/
      mNotNetWorkview = mRootView.findViewById(R.id.network_view);
      // A tap on the no-network view reaches onClick, which retries through loadDataIfEmpty.
      mNotNetWorkview.setOnClickListener(this);
      /*上拉加载更多视图**/
      mBottomLoadingView = getBottomLoadingView();
      if (mBottomLoadingView == null) {
        mBottomLoadingView = new DefaultBottomLoadingView(getActivity());
      }

      // total_container stays null until here, which is why setBackgroundColor, addView and
      // removeView check it first.
      total_container = (RelativeLayout) mRootView.findViewById(R.id.total_container);
    }

    return mRootView;
  }

  protected void setBackgroundColor(int color) {
    if (total_container != null) {
      total_container.setBackgroundColor(color);
    }
  }

  /**
   * Adds an overlay to total_container, using the given params when they are non-null; calls made
   * before onCreateView or with a null view do nothing.
   */
  protected void addView(View view, ViewGroup.LayoutParams layoutParams) {
    Logger.logDebugWithTag("createFloatView", "inside = 0");
    if (total_container != null) {
      Logger.logDebugWithTag("createFloatView", "inside = 1");
      if (view != null) {
        Logger.logDebugWithTag("createFloatView", "inside = 2");
        if (layoutParams != null) {
          Logger.logDebugWithTag("createFloatView", "inside = 3");
          total_container.addView(view, layoutParams);
        } else {
          Logger.logDebugWithTag("createFloatView", "inside = 4");
          total_container.addView(view);
        }
      }
    }
  }

  protected void removeView(View view) {
    if (total_container != null && view != null) {
      total_container.removeView(view);
    }
  }

  /**
   * 获取Adapter
   */
  public BaseRecyclerViewAdapter getAdapter() {
    return mAdapter;
  }
  /**
   * 获取@BottomLoadingView
   * */
  public abstract BottomLoadingView getBottomLoadingView();

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The first load needs the view and the loader to exist; isFristRefresh is cleared before
    // loading so onResume does not load a second time.
    if (needAutoLoadData && isVisibleToUser && mBaseCommonDataLoader != null
        && getView() != null) {
      //执行刷新加载数据
      if (isFristRefresh) {
        isFristRefresh = false;
        loadDataIfEmpty();
      }

    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    /*当viewpager自动预加载导致没有执行setUserVisibleHint时在这里加载*/
    if (getUserVisibleHint() && isFristRefresh && needAutoLoadData) {
      isFristRefresh = false;
      loadDataIfEmpty();
    }
  }

  /**
   * 当需要改变setBackgroundColor()，或addView()等控件也需要换成addTopView()否则控件会被挡住显示不出来
   */
  public void addTopView(RelativeLayout container) {
  }

  /**
   * 获取加载区域
   */
  public int getLayoutRes() {
    // Subclasses returning another layout must keep the ids looked up in onCreateView, since
    // recyvlerview, swiperefreshlayout, no_data_view and network_view are dereferenced without
    // null checks.
    return R.layout.base_recyclerview_fragment_layout;
  }

  /**
   * 加载数据
   */
  protected void loadDataIfEmpty() {
    // State 3 is set just before loadNormal starts, so while the loader stays in state 3 a repeat
    // call, such as a retry tap, does nothing.
    if (mBaseCommonDataLoader != null && 3 != mBaseCommonDataLoader.state.get()) {
      getPageId();
      if (mBaseCommonDataLoader.canLoad()) {
        mBaseCommonDataLoader.setState(3);
        // Hides the list, empty and no-network views and stops the spinner, then the next line
        // starts the spinner again, so only the refresh indicator shows while loading.
        showDefaultLoadingView();
        mSwipeRefreshLayout.setRefreshing(true);
        mBaseCommonDataLoader.loadNormal();
      }

    }
  }

  /**
   * True maps to VISIBLE and false to GONE, so hidden views take no layout space; a null view is
   * ignored.
   */
  protected void showView(View view, boolean isShow) {
    if (view != null) {
      view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * 判断是否需要自动加载
   */
  public boolean needAutoLoadData() {
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The loader is cancelled and every queued runnable on the handler, such as the delayed hide
    // of the tips banner, is removed.
    if (mBaseCommonDataLoader != null) {
      mBaseCommonDataLoader.cancel();
    }
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onClick(View v) {
    // Both ids retry the same initial load; onCreateView sets this listener only on the no-network
    // view.
    if (v.getId() == R.id.network_view) {
      loadDataIfEmpty();
    } else if (v.getId() == R.id.no_data_view) {
      loadDataIfEmpty();
    }
  }

  /*******  这里是处理状态机 正常写DataLoadListener的实现类****/

  /**
   * 显示无网络视图
   */
  public void showNotNetWorkView() {
    // Exactly one of the three content views stays visible, and the spinner is stopped so it does
    // not keep turning over the error view.
    showView(mNotNetWorkview, true);
    showView(recyclerView, false);
    showView(mNotDataViewContainer, false);
    mSwipeRefreshLayout.setRefreshing(false);
  }

  /**
   * 显示列表视图
   */
  public void showNormalListView() {
    mSwipeRefreshLayout.setRefreshing(false);
    showView(mNotNetWorkview, false);
    showView(recyclerView, true);
    showView(mNotDataViewContainer, false);
  }

  /**
   * 显示暂无数据视图
   */
  public void showNoDataLayout() {
    showView(mNotNetWorkview, false);
    showView(recyclerView, false);
    showView(mNotDataViewContainer, true);
    mSwipeRefreshLayout.setRefreshing(false);
  }

  /**
   * 显示默认加载状态视图
   */
  public void showDefaultLoadingView() {
    mSwipeRefreshLayout.setRefreshing(false);//隐藏加载圈
    showView(mBottomLoadingView, false);
    showView(mNotNetWorkview, false);
    showView(recyclerView, false);
    showView(mNotDataViewContainer, false);
  }

  /**
   * Picks the view from success and count: success=false with count=0 shows no-network,
   * success=true with count=0 shows the empty view, and any count above 0 shows the list whatever
   * success is.
   */
  @Override
  public void loadNormal(boolean success, int count, Object data) {
    //防止多次异步回调还没切换界面 导致空指针
    if (mBaseCommonDataLoader == null) {
      return;
    }

    mSwipeRefreshLayout.setRefreshing(false);

    if (count == 0 && !success) {  //无网络
      showNotNetWorkView();
      return;
    } else if (success && count == 0) {//请求成功有设置空数据
      showNoDataLayout();
      return;
    }
    showNormalListView();
  }

  @Override
  public void loadPullDown(boolean success, int count, Object data) {
    //防止多次异步回调还没切换界面 导致空指针
    if (mBaseCommonDataLoader == null) {
      return;
    }

    mSwipeRefreshLayout.setRefreshing(false);

    // A pull-down that returns no items leaves the current view as it is, so an empty or
    // no-network screen stays until a later load brings data.
    if (count > 0) {
      showNormalListView();
    }
  }

  @Override
  public void loadPullUp(boolean success, int count, Object data) {
    //防止多次异步回调还没切换界面 导致空指针
    if (mBaseCommonDataLoader == null) {
      return;
    }

    mSwipeRefreshLayout.setRefreshing(false);
    // Cleared whether or not the load succeeded, which lets the next idle scroll call loadPullUp
    // again.
    isLoadiingMore = false;
  }

  @Override
  public void onRefresh() {
    mSwipeRefreshLayout.setRefreshing(true);
    mBaseCommonDataLoader.loadPullDown();
    // Reset so that after a refresh showNoMoreData may append a footer to the reloaded items.
    ifAddFooter = false;
  }

  /**
   * 加载更多
   */
  protected void loadMore() {
    // Each guard returns early: load-more is off, a load-more is running, a refresh is in
    // progress, or the loader is in state 4, which showNoMoreData sets.
    if (!supportLoadMore || isLoadiingMore) {
      return;
    }

    if (mSwipeRefreshLayout.isRefreshing()) {
      return;
    }
    // 判断状态
    if (4 == mBaseCommonDataLoader.state.get()) {
      return;
    }

    View lastChildView =
        recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
    if (lastChildView == null) {
      return;
    }
    RecyclerView.LayoutParams lastParams =
        (RecyclerView.LayoutParams) lastChildView.getLayoutParams();
    // The bottom counts as reached when the last child's bottom plus its margin equals the list's
    // inner bottom and it sits at the last adapter position; a list with bottom 1000 and padding
    // 20 needs a child ending at 980, margin included, at position itemCount-1.
    int lastBottomView = lastChildView.getBottom() + lastParams.bottomMargin;
    int listBottomView = recyclerView.getBottom() - recyclerView.getPaddingBottom();
    int lastPostion = recyclerView.getLayoutManager().getPosition(lastChildView);

    if (lastBottomView == listBottomView
        && lastPostion == recyclerView.getLayoutManager().getItemCount() - 1) {
      //滑到底部自动刷新
      if (mBaseCommonDataLoader != null
          && mBaseCommonDataLoader.state.get() == 1) {
        isLoadiingMore = true;
        mBaseCommonDataLoader.loadPullUp();
      }
    }

  }

  /**
   * 显示加载更多视图
   */
  private void showLoadingMoreView() {
    // Appends a "footer" string to the loader's own item list and, on a later main-loop turn,
    // notifies the adapter of the new last item and scrolls to it; a null or empty list is left
    // alone.
    final List<Object> list = mBaseCommonDataLoader.getItems();
    if (null != list && list.size() > 0) {
      list.add("footer");
      handler.post(new Runnable() {
        @Override
        public void run() {
          mAdapter.notifyItemInserted(list.size() - 1);
          recyclerView.scrollToPosition(list.size() - 1);
        }
      });
    }
  }

  /*滚动到指定位置**/
  public void scrollTo(int position) {
    if (null != recyclerView) {
      recyclerView.scrollToPosition(position);
    }
  }

  /**
   * Sets state 4, which makes loadMore return early, then appends one "footer" item to a non-empty
   * list; ifAddFooter stops a second call from adding another until onRefresh resets it. The
   * adapter is not notified here.
   */
  public void showNoMoreData() {
    if (mBaseCommonDataLoader != null) {
      mBaseCommonDataLoader.setState(4);

      final List<Object> list = mBaseCommonDataLoader.getItems();
      if (null != list && list.size() > 0) {

        if (ifAddFooter) {
          return;
        } else {
          list.add("footer");
          ifAddFooter = true;
        }
      }
    }
  }
  /**暂无数据视图*/
  public abstract View getNoDataView();
  /**是否支持上拉加载，上拉加载其实就是列表末尾多了一条footer*/
  public abstract boolean supportLoadMore();
  /**提供数据加载器CommonDataLoader*/
  public abstract CommonDataLoader onCreateDataLoader();
  /**返回配置好的Adapter*/
  public abstract BaseRecyclerViewAdapter onCreateAdapter();
  /**RecyclerView创建完成后回调，可在此设置LayoutManager等*/
  public abstract void onRecyclerViewCreated(RecyclerView recyclerView);

  public void setScrollListener(ScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  public interface ScrollListener {
  }

  /**
   * Stops banner animations from overlapping; it is reset only after the 1500 ms hold, just before
   * the hide starts.
   */
  private boolean dataNumTipsShowing = false;

  /**
   * Grows refresh_tips from 0 to fresh_tips_height over 400 ms by setting its height on each
   * frame, holds it for 1500 ms, then collapses it; calls made while a banner is showing are
   * dropped.
   */
  public void showDataNumTips(final Context context, String size) {
    if (dataNumTipsShowing) {
      return;
    }
    dataNumTipsShowing = true;
    final int tipsHeight = context.getResources()
        .getDimensionPixelOffset(R.dimen.fresh_tips_height);
    refresh_tips.setText(size);
    refresh_tips.setVisibility(View.VISIBLE);
    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, tipsHeight);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int height = (int) valueAnimator.getAnimatedValue();

        ViewGroup.LayoutParams layoutParams = refresh_tips.getLayoutParams();
        layoutParams.height = height;
        refresh_tips.requestLayout();

        // The final animated value equals tipsHeight, so the delayed hide is scheduled when the
        // expansion reaches full height.
        if (height == tipsHeight) {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              dataNumTipsShowing = false;
              hideDataNumTips(context, refresh_tips);
            }
          }, 1500);
        }
      }
    });
    valueAnimator.setDuration(400);
    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueAnimator.start();
  }

  /**
   * Runs the expansion in reverse over 400 ms; heights are written to the refresh_tips field,
   * while visibility is set on the parameter, which showDataNumTips passes as that same view.
   */
  public void hideDataNumTips(final Context context, final View refresh_tips) {
    ValueAnimator valueAnimator = ValueAnimator.ofInt(
        context.getResources().getDimensionPixelOffset(R.dimen.fresh_tips_height), 0);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int height = (int) valueAnimator.getAnimatedValue();

        ViewGroup.LayoutParams layoutParams = BaseRecyclerViewFragment.this.refresh_tips.getLayoutParams();
        layoutParams.height = height;
        BaseRecyclerViewFragment.this.refresh_tips.requestLayout();

        // Once collapsed the view becomes GONE, ready for the next showDataNumTips call to make it
        // visible again.
        if (height == 0) {
          refresh_tips.setVisibility(View.GONE);
        }
      }
    });
    valueAnimator.setDuration(400);
    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueAnimator.start();
  }
}
