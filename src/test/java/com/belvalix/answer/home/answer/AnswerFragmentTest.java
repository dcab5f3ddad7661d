package com.belvalix.answer.home.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.customview.BarrageView;
import com.belvalix.answer.home.HomeActivity;
import com.lannevel.box.Await;
import com.lannevel.box.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.util.MusicPlayer;
import app.util.SpHelper2;
import standin.StandInServer;

/** The answer tab: a question from the server, its choices listed, the chosen one judged. */
@RunWith(RobolectricTestRunner.class)
public class AnswerFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Opens the answer tab, waits for the question and taps the choice at position. */
    private Dialog answer(int position) throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AnswerFragment fragment = (AnswerFragment) activity.getSupportFragmentManager().findFragmentByTag("key_answer_page");
        assertNotNull(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.answer_list);
        Await.until(() -> list.getAdapter().getItemCount() == 4);
        TextView title = fragment.getView().findViewById(R.id.tv_question_title);
        assertTrue(title.getText().length() > 0);
        // The question's scroll messages run in the barrage, one lane each.
        BarrageView barrage = fragment.getView().findViewById(R.id.barrage_view);
        assertEquals(2, barrage.barrageViews.size());
        Dialog before = ShadowDialog.getLatestDialog();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ib_answer_btn).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void questionMusicPlaysOnTheVisibleTab() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StandInServer.address() + "/static/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AnswerFragment fragment = (AnswerFragment) activity.getSupportFragmentManager().findFragmentByTag("key_answer_page");
        RecyclerView list = fragment.getView().findViewById(R.id.answer_list);
        Await.until(() -> list.getAdapter().getItemCount() == 4 && MusicPlayer.getInstance().player != null
                && MusicPlayer.getInstance().player.isPlaying());
    }

    @Test
    public void handGuideMarksOnlyTheRightChoiceUntilATap() {
        SpHelper2.putBoolean("file_answer_data", "key_second_use_step", true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.answer_list);
        Await.until(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The stand-in's first choice is the right one.
        for (int i = 0; i < 4; i++) {
            View hand = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_guide_item);
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, hand.getVisibility());
        }
        assertTrue(SpHelper2.getBoolean("file_answer_data", "key_second_use_step", false));
    }

    @Test
    public void rightChoiceCountsAndShowsTheResult() throws Exception {
        int before = AnswerFragment.correctSongsNum;
        // The stand-in's first choice is the right one.
        Dialog dialog = answer(0);
        assertEquals(before + 1, AnswerFragment.correctSongsNum);
        assertNull(dialog.findViewById(R.id.iv_error_bg));
    }

    @Test
    public void wrongChoiceShowsTheWrongAnswerDialog() throws Exception {
        int before = AnswerFragment.correctSongsNum;
        Dialog dialog = answer(2);
        assertEquals(before, AnswerFragment.correctSongsNum);
        assertNotNull(dialog.findViewById(R.id.iv_error_bg));
    }
}
