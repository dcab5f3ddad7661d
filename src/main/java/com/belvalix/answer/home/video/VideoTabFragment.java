/*
 * Hosts the short-video screen as a pager of child pages whose set depends on login state: a
 * follow page followed by a recommend page when logged in, or the recommend page alone when logged
 * out, with the tab strip shown only in the logged-in case. Creation arguments carry a start
 * position, a preloaded list and a source tag, which are handed to the recommend page. Visibility
 * changes from setUserVisibleHint, onResume and onPause are routed to startPlay or stopPlay. These
 * pick the child to act on from the pager index and the login state. When login status flips, the
 * account callback rebuilds the pages through reloadPage, either at once if visible or deferred
 * through isReloadPage until the next userVisible.
 */
package com.belvalix.answer.home.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import cn.jzvd.JZVideoPlayer;

import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.belvalix.answer.customview.CustomViewPager;
import com.belvalix.answer.home.video.adapter.BaseFragmentPagerAdapter;
import com.belvalix.answer.home.video.bean.VideoAdEntity;

import app.util.AccountManager;
import app.util.CommonNavigator;
import app.util.CommonNavigatorAdapter;
import app.util.DensityUtil;
import com.gyf.immersionbar.ImmersionBar;
import app.util.IndicatorPageChangeListener;
import app.util.IPagerIndicator;
import app.util.IPagerTitleView;
import app.util.LinePagerIndicator;
import app.util.Logger;
import app.util.SimplePagerTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Registered as an account listener in onCreateView through addListener and unregistered in
 * onDestroyView, so each created view adds exactly one registration.
 */
public class VideoTabFragment extends BaseFragment implements AccountManager.AccountListener {

    private static final String TAG = "VideoTabFragment";
    /**
     * Passed to the recommend page's factory, not used as the pager's own starting index.
     */
    private int mInitPosition;
    private View mRootView;

    private CustomViewPager mVpContainer;
    private ArrayList<BaseFragment> mFragmentList;
    private ArrayList<String> mTabTitles;
    private MagicIndicator mTabLayout;
    private List<VideoAdEntity> mTempVideoList;
    private String click_from = "tab_bottom_video";
    private boolean isFirstVisible = true;
    /**
     * Set by accountStateChange when login changed while this fragment was hidden; userVisible
     * consumes it by rebuilding instead of resuming playback.
     */
    private boolean isReloadPage = false;

    private SmallVideoRecommendFragment smallVideoRecommendFragment;
    private SmallVideoAttentionFragment smallVideoAttentionFragment;
    /**
     * Login state the current pages were built for; accountStateChange compares against it so
     * callbacks that leave the status unchanged do not rebuild anything.
     */
    private boolean mCurrentLoginStatus = false;

    /**
     * The list is cast to Serializable, so callers must pass null or a serializable implementation
     * such as ArrayList, otherwise a ClassCastException is thrown here.
     */
    public static VideoTabFragment instances(int initPosition, List<VideoAdEntity> tempList, String click_from) {
        VideoTabFragment videoTabFragment = new VideoTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("initPosition", initPosition);
        bundle.putSerializable("tempVideoList", (Serializable) tempList);
        bundle.putString("click_from", click_from);
        videoTabFragment.setArguments(bundle);
        return videoTabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebugWithTag("bobge", "request getInitPosition :" + mInitPosition);
        try {
            // Without arguments the fields keep their defaults: position 0, no preloaded list and
            // the "tab_bottom_video" source tag.
            if (getArguments() == null) return;
            mInitPosition = getArguments().getInt("initPosition", 0);
            mTempVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
            // When arguments exist but lack this key, getString yields null and replaces the
            // default tag.
            click_from = getArguments().getString("click_from");
        } catch (Exception e) {

        }

    }

    private boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logDebugWithTag(TAG, "videoTabFragment isVisibleToUser=" + isVisibleToUser);
        // The hint can arrive before onCreateView; returning here leaves isVisible and the shared
        // play flag untouched until a view exists.
        if (mRootView == null) {
            return;
        }
        isVisible = isVisibleToUser;
        // Static flag on SmallVideoPlayer, set to this fragment's visibility before any play or
        // stop call below.
        SmallVideoPlayer.playEnabled = isVisibleToUser;
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
            }
            userVisible();
        } else {
            userHint();
        }

        // Forwards the same visibility to the child on the current page. For example, when logged
        // in on item 1 of a two-page list, the recommend page receives the hint; the size check
        // skips forwarding if the index is past the list.
        if (mVpContainer != null && mFragmentList != null && mVpContainer.getCurrentItem() < mFragmentList.size()) {
            mFragmentList.get(mVpContainer.getCurrentItem()).setUserVisibleHint(isVisible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebugWithTag(TAG, "videoTabFragment onResume");
        // Plays only when this fragment is the visible tab, so returning to the activity does not
        // start video on a hidden tab.
        if (getUserVisibleHint()) {
            userVisible();
        }
    }

    private void handleAttentionList() {
        if (smallVideoAttentionFragment != null) {
            smallVideoAttentionFragment.refreshAttentionList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops unconditionally, whether or not this tab was visible.
        userHint();
    }

    private void userVisible() {
        try {
            Logger.logDebugWithTag(TAG, "userVisible:");
            // A rebuild creates fresh child pages, so startPlay and the follow-list refresh are
            // skipped for this pass.
            if (isReloadPage) {
                reloadPage();
                return;
            }
            startPlay();
            handleAttentionList();
        } catch (Exception e) {
            Logger.logError(TAG, "onResume error:" + e.getMessage());
        }
    }

    /**
     * Page mapping must match handleVpAdapter: logged in means index 1 is recommend and index 0 is
     * follow; logged out means the recommend page is the only page.
     */
    public void startPlay() {
        try {
            if (AccountManager.isLoggedIn()) {
                if (mVpContainer.getCurrentItem() == 1) {
                    if (smallVideoRecommendFragment != null) {
                        smallVideoRecommendFragment.handlePlay();
                    }
                } else {
                    if (smallVideoAttentionFragment != null) {
                        smallVideoAttentionFragment.handlePlay();
                    }
                }
            } else {
                if (smallVideoRecommendFragment != null) {
                    smallVideoRecommendFragment.handlePlay();
                }
            }
        } catch (Exception e) {
            Logger.logError("bobge", "startPlay error:" + e.getMessage());
        }
    }

    private void userHint() {
        try {
            stopPlay();
        } catch (Exception e) {
            Logger.logError(TAG, "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage());
        }
    }

    private void stopPlay() {
        try {
            // Releases every player globally first, then clears the stored current view of
            // whichever page the same mapping as startPlay selects.
            JZVideoPlayer.releaseAllVideos();
            if (AccountManager.isLoggedIn()) {
                if (mVpContainer.getCurrentItem() == 1) {
                    if (smallVideoRecommendFragment != null) {
                        smallVideoRecommendFragment.mCurrentView = null;
                    }
                } else {
                    if (smallVideoAttentionFragment != null) {
                        smallVideoAttentionFragment.mCurrentView = null;
                    }
                }
            } else {
                if (smallVideoRecommendFragment != null) {
                    smallVideoRecommendFragment.mCurrentView = null;
                }
            }

        } catch (Exception e) {
            Logger.logError("bobge", "stopPlay error:" + e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        // Leaves fullscreen first if a player is in it, then tears down the handler, players and
        // account listener.
        JZVideoPlayer.backPress();
        super.onDestroyView();
        // Drops anything queued on mHandler so nothing runs after the view is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        JZVideoPlayer.releaseAllVideos();
        AccountManager.getInstance().removeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_first, container, false);
        // Snapshot taken before the pages are built, so the account callback compares against the
        // state those pages reflect.
        mCurrentLoginStatus = AccountManager.isLoggedIn();
        initView();
        addListener();
        return mRootView;
    }

    private void initView() {
        mTabLayout = mRootView.findViewById(R.id.tabLayout);
        mVpContainer = mRootView.findViewById(R.id.vp_container);
        // reloadPage looks these views up again from mRootView, so later rebuilds do not depend on
        // this lookup.
        reloadPage();
    }

    private void handleVpAdapter() {
        // Each rebuild makes a new list and a new adapter below, discarding the previous child
        // fragments.
        mFragmentList = new ArrayList<>();
        mFragmentList.clear();
        if (AccountManager.isLoggedIn()) {
            smallVideoRecommendFragment = SmallVideoRecommendFragment.instances(mInitPosition, mTempVideoList, click_from);
            // The follow page gets position 0 and no preloaded list; only the recommend page
            // receives the creation arguments.
            smallVideoAttentionFragment = SmallVideoAttentionFragment.instances(0, null, click_from);
            mFragmentList.add(smallVideoAttentionFragment);
            mFragmentList.add(smallVideoRecommendFragment);
        } else {
            smallVideoRecommendFragment = SmallVideoRecommendFragment.instances(mInitPosition, mTempVideoList, click_from);
            mFragmentList.add(smallVideoRecommendFragment);
        }

        SmallVideoVpAdapter smallVideoVpAdapter = new SmallVideoVpAdapter(getChildFragmentManager());
        mVpContainer.setAdapter(smallVideoVpAdapter);
        mVpContainer.addOnPageChangeListener(new IndicatorPageChangeListener(mTabLayout));
        if (AccountManager.isLoggedIn()) {
            Logger.logDebugWithTag("reloadPage", "setCurrentItem 1");
            // Logged-in users open on the recommend page at index 1 rather than the follow page at
            // index 0.
            mVpContainer.setCurrentItem(1);
        } else {
            mVpContainer.setCurrentItem(0);
        }
    }

    private void addListener() {
        AccountManager.getInstance().addListener(this);
    }

    @Override
    public void accountStateChange() {
        if (mCurrentLoginStatus != AccountManager.isLoggedIn()) {
            mCurrentLoginStatus = AccountManager.isLoggedIn();
            if (getUserVisibleHint()) {
                reloadPage();
            } else {
                // Hidden: the rebuild waits until userVisible runs next.
                isReloadPage = true;
            }
        }
    }

    private void reloadPage() {
        isReloadPage = false;
        mTabLayout = mRootView.findViewById(R.id.tabLayout);
        mVpContainer = mRootView.findViewById(R.id.vp_container);
        Logger.logDebugWithTag("reloadPage", "reloadPage");
        if (mTabTitles == null) {
            mTabTitles = new ArrayList<>();
        }
        mTabTitles.clear();
        // Hidden by default because a logged-out user has a single page; titles are added in the
        // same order as the fragments (follow, then recommend).
        mTabLayout.setVisibility(View.GONE);
        if (AccountManager.isLoggedIn()) {
            mTabTitles.add(getString(R.string.small_video_attention));
            mTabLayout.setVisibility(View.VISIBLE);
        }
        mTabTitles.add(getString(R.string.small_video_recommend));
        // Titles must be filled before this call because the navigator adapter's count and labels
        // read mTabTitles.
        initTabLayout();
        handleVpAdapter();
    }

    private void initTabLayout() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list yields zero tabs instead of throwing.
                return mTabTitles == null ? 0 : mTabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(mTabTitles.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index captured at creation maps each tab to the pager page at the
                        // same position.
                        mVpContainer.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The indicator line is 20dp wide and 2dp tall, converted to pixels for the
                // current screen density.
                indicator.setLineWidth(DensityUtil.dp2px(context, 20));
                indicator.setLineHeight(DensityUtil.dp2px(context, 2));
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
    }

    /**
     * Inner class so it reads the outer mFragmentList and mTabTitles directly; both lists must
     * have the same length and order.
     */
    public class SmallVideoVpAdapter extends BaseFragmentPagerAdapter {

        public SmallVideoVpAdapter(FragmentManager fm) {
            super(fm, mFragmentList);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on a data-set
            // change, so pages are re-created rather than reused.
            return POSITION_NONE;
        }
    }

    @Override
    public void updateAccountInfo() {

    }

    @Override
    public void initImmersionBar() {
        // Uses light status-bar text over the video screen.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    @Override
    public String getPageId() {
        return null;
    }

}
