package com.belvalix.answer.home.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.JZVideoPlayerManager;

import com.belvalix.answer.customview.CustomViewPager;
import com.belvalix.answer.home.HomeActivity;
import com.belvalix.answer.home.video.adapter.ListVideoAdapter;
import com.belvalix.answer.home.video.bean.SmallVideoEntity;
import com.belvalix.answer.home.video.bean.VideoAdEntity;
import com.lannevel.box.Await;
import com.lannevel.box.R;
import com.lannevel.box.ServerCalls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.util.ShareDialogHelper;
import app.util.VideoDownloadTask;
import standin.StandInServer;
import standin.Videos;

/** The video tab: the recommend feed from the server, its next page, like and follow. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    private static SmallVideoRecommendFragment openVideoTab(HomeActivity activity) {
        RecyclerView answers = activity.findViewById(R.id.answer_list);
        Await.until(() -> answers.getAdapter().getItemCount() == 4);
        activity.showTab("key_video_page");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("key_video_page");
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (child instanceof SmallVideoRecommendFragment) {
                return (SmallVideoRecommendFragment) child;
            }
        }
        throw new AssertionError("no recommend feed");
    }

    @Test
    public void recommendFeedLoadsAndPagesOn() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SmallVideoRecommendFragment feed = openVideoTab(activity);
        RecyclerView list = feed.getView().findViewById(R.id.small_video_recycler);
        Await.until(() -> list.getAdapter().getItemCount() >= Videos.PAGE);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The pager and the feed fill the tab.
        assertTrue(list.getHeight() > 0);
        // At the end of the list the next page is asked for and added.
        int first = list.getAdapter().getItemCount();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The first video plays.
        Await.until(() -> {
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(0);
            return shown != null && JZVideoPlayerManager.getCurrentJzvd() == shown.itemView.findViewById(R.id.small_video);
        });
        list.scrollToPosition(first - 1);
        list.layout(0, 0, 1080, 1920);
        // The scroll comes to rest on the last video.
        Method settled = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        settled.setAccessible(true);
        settled.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        Await.until(() -> list.getAdapter().getItemCount() >= first + Videos.PAGE);

        // Pulling down loads the feed again from a fresh page.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(feed.getView().findViewById(R.id.swipeRefresh))).onRefresh();
        Await.until(() -> list.getAdapter().getItemCount() == Videos.PAGE);
    }

    /** The first feed item's holder, laid out. */
    private static View firstItem(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void likeAndFollowChangeOnTheServerAndTheFollowedFeedShowsTheAuthor() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SmallVideoRecommendFragment feed = openVideoTab(activity);
        RecyclerView list = feed.getView().findViewById(R.id.small_video_recycler);
        Await.until(() -> list.getAdapter().getItemCount() >= Videos.PAGE);
        String video = videoAt(feed, 0).get_id();
        String author = videoAt(feed, 0).getAuthor_id();
        boolean liked = Videos.likes(video);
        firstItem(list).findViewById(R.id.layout_like).performClick();
        Await.until(() -> Videos.likes(video) != liked && videoAt(feed, 0).isIs_like() != liked);
        firstItem(list).findViewById(R.id.layout_like).performClick();
        Await.until(() -> Videos.likes(video) == liked && videoAt(feed, 0).isIs_like() == liked);

        if (!Videos.follows(author)) {
            firstItem(list).findViewById(R.id.tv_attention).performClick();
            Await.until(() -> Videos.follows(author));
        }
        // The followed feed, the tab's first page, lists that author's videos.
        CustomViewPager pager = activity.getSupportFragmentManager().findFragmentByTag("key_video_page").getView().findViewById(R.id.vp_container);
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        SmallVideoAttentionFragment attention = null;
        for (Fragment child : activity.getSupportFragmentManager().findFragmentByTag("key_video_page").getChildFragmentManager().getFragments()) {
            if (child instanceof SmallVideoAttentionFragment) {
                attention = (SmallVideoAttentionFragment) child;
            }
        }
        SmallVideoAttentionFragment followedFeed = attention;
        RecyclerView followedList = followedFeed.getView().findViewById(R.id.small_video_recycler);
        Await.until(() -> followedList.getAdapter().getItemCount() > 0);
        assertEquals(author, videoAt(followedFeed, 0).getAuthor_id());

        // With all four authors followed, their twelve videos come ten to a page: the next page
        // brings the last two.
        for (int i = 0; i < 4; i++) {
            ServerCalls.post("/content/user/follow", "action", "1", "follow_id", "author" + i);
        }
        followedFeed.loadData(false);
        Await.until(() -> videoIds(followedFeed).size() == 10);
        followedFeed.loadData(true);
        Await.until(() -> videoIds(followedFeed).size() == 12);
        assertEquals(12, new HashSet<>(videoIds(followedFeed)).size());
    }

    /** The ids of a feed's videos, in order. */
    private static List<String> videoIds(Fragment feed) {
        List<String> ids = new ArrayList<>();
        try {
            Field field = feed.getClass().getDeclaredField("mVideoAdapter");
            field.setAccessible(true);
            for (VideoAdEntity entity : ((ListVideoAdapter) field.get(feed)).getData()) {
                if (entity.smallVideoEntity != null) {
                    ids.add(entity.smallVideoEntity.get_id());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return ids;
    }

    /** The video at a position of a feed (its list adapter is the feed's own). */
    private static SmallVideoEntity videoAt(Fragment feed, int position) {
        try {
            Field field = feed.getClass().getDeclaredField("mVideoAdapter");
            field.setAccessible(true);
            return ((ListVideoAdapter) field.get(feed)).getItemData(position).smallVideoEntity;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void shareCopiesTheLinkAndDownloadSavesTheVideo() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SmallVideoRecommendFragment feed = openVideoTab(activity);
        RecyclerView list = feed.getView().findViewById(R.id.small_video_recycler);
        Await.until(() -> list.getAdapter().getItemCount() >= Videos.PAGE);
        String video = videoAt(feed, 0).get_id();
        firstItem(list).findViewById(R.id.layout_share).performClick();
        Field popup = ShareDialogHelper.class.getDeclaredField("sharePopup");
        popup.setAccessible(true);
        Await.until(() -> {
            try {
                return popup.get(null) != null && ((PopupWindow) popup.get(null)).isShowing();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        View share = ((PopupWindow) popup.get(null)).getContentView();
        share.findViewById(R.id.share_to_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getUri().toString().contains("video_id=" + video));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/video.mp4");
        saved.delete();
        share.findViewById(R.id.share_to_local).performClick();
        Await.until(() -> saved.length() > 0 && "视频已保存至DCIM/Camera相册中".equals(ShadowToast.getTextOfLatestToast()));
        // The finished download lets its dialog and activity go.
        assertNull(VideoDownloadTask.progressDialog);
    }

    /** A share answer with no video address only says so: the download task does not fail off the main thread. */
    @Test
    public void downloadWithoutAnAddressSaysTheDataIsWrong() {
        ShadowToast.reset();
        new VideoDownloadTask(RuntimeEnvironment.getApplication(), "").execute(new Integer[0]);
        Await.until(() -> "数据错误不能进行下载".equals(ShadowToast.getTextOfLatestToast()));
    }
}
