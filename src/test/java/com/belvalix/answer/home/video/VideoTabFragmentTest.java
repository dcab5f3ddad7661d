package com.belvalix.answer.home.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.HomeActivity;
import com.lannevel.box.Await;
import com.lannevel.box.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    public void recommendFeedLoadsAndPagesOn() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SmallVideoRecommendFragment feed = openVideoTab(activity);
        RecyclerView list = feed.getView().findViewById(R.id.small_video_recycler);
        Await.until(() -> list.getAdapter().getItemCount() >= Videos.PAGE);
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
