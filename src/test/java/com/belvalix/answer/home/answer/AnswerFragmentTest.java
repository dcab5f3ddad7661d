/*
 * Drives the home screen's answer tab against StandInServer. Each test builds HomeActivity, waits
 * for a question's four choices, and taps either the choice the hand guide marks as right or a
 * different one to reach a result dialog. The new-user step flag in SpFileHelper is set before
 * every question so that the guide shows the right choice. Server replies land asynchronously, so
 * the tests poll with Await and call ServerCalls.awaitAnswers before moving on, and they tell a
 * new dialog apart by comparing ShadowDialog's latest one before and after a tap.
 */
package com.belvalix.answer.home.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.customview.BarrageView;
import com.belvalix.answer.home.HomeActivity;
import com.lannevel.box.Await;
import com.lannevel.box.R;
import com.lannevel.box.ServerCalls;
import com.lannevel.box.message.BarrageMessageEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.util.AppEventBus;
import app.util.LuckyDrawDialog;
import app.util.MusicPlayer;
import app.util.RewardBoxDialog;
import app.util.SpFileHelper;
import standin.StandInServer;

/** The answer tab: a question from the server, its choices listed, the chosen one judged. */
@RunWith(RobolectricTestRunner.class)
public class AnswerFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The start's login lands before the home screen asks for a question: a question of the user before would be refused. */
    @Before
    public void startLanded() {
        ServerCalls.awaitAnswers();
    }

    /** Opens the answer tab, waits for the question and taps the right choice, or a wrong one. */
    private Dialog answer(boolean right) throws Exception {
        // The hand guide marks the right choice while the new-user step is on.
        SpFileHelper.putBoolean("file_answer_data", "key_second_use_step", true);
        // findFragmentByTag returns null if the answer page was never added, which assertNotNull
        // turns into a clear failure.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AnswerFragment fragment = (AnswerFragment) activity.getSupportFragmentManager().findFragmentByTag("key_answer_page");
        assertNotNull(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.answer_list);
        // Four items mean the question has arrived and its choices are bound.
        Await.until(() -> list.getAdapter().getItemCount() == 4);
        TextView title = fragment.getView().findViewById(R.id.tv_question_title);
        assertTrue(title.getText().length() > 0);
        // The question's scroll messages run in the barrage, one lane each.
        BarrageView barrage = fragment.getView().findViewById(R.id.barrage_view);
        assertEquals(2, barrage.barrageViews.size());
        return tap(fragment, right);
    }

    /** Taps the right choice of the question asked, or a wrong one, and returns the result dialog. */
    private static Dialog tap(AnswerFragment fragment, boolean right) {
        RecyclerView list = fragment.getView().findViewById(R.id.answer_list);
        // The next question has come once the choices take taps again and the hand marks one of them.
        Await.until(() -> {
            // While submitting is set, the previous answer is still out, so the rows may still
            // belong to the old question.
            if (waitsForQuestion(fragment)) {
                return false;
            }
            // Measuring and laying out at 1080 by 1920 creates the view holders; without a layout,
            // findViewHolderForAdapterPosition gives null.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null && row.itemView.findViewById(R.id.img_guide_item).getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            return false;
        });
        // Kept so the wait below notices the dialog this tap opens, not one that was already
        // showing.
        Dialog before = ShadowDialog.getLatestDialog();
        int position = 0;
        // Stops at the first row whose hand state matches right: the marked row when right is
        // true, the first unmarked row otherwise. For example, with the hand on row 2, right=false
        // stops at row 0 and right=true at row 2.
        while ((list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_guide_item).getVisibility() == View.VISIBLE) != right) {
            position++;
        }
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ib_answer_btn).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static boolean waitsForQuestion(AnswerFragment fragment) {
        try {
            // submitting is private, so reflection reads it; a missing field fails the test as an
            // AssertionError.
            Field submitting = AnswerFragment.class.getDeclaredField("submitting");
            submitting.setAccessible(true);
            return submitting.getBoolean(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void sixRightAnswersBringEachResultDialogInTurn() {
        SpFileHelper.putBoolean("file_answer_data", "key_second_use_step", true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AnswerFragment fragment = (AnswerFragment) activity.getSupportFragmentManager().findFragmentByTag("key_answer_page");
        Set<String> kinds = new HashSet<>();
        // Each pass names the dialog by a view only its layout has: the countdown image means a
        // level reward, content_2 a withdraw guide, tv_desc a withdraw, and none of these a plain
        // right answer.
        for (int i = 0; i < 6; i++) {
            Dialog dialog = tap(fragment, true);
            kinds.add(dialog.findViewById(R.id.iv_down_time) != null ? "level reward" : dialog.findViewById(R.id.content_2) != null
                    ? "withdraw guide" : dialog.findViewById(R.id.tv_desc) != null ? "withdraw" : "right");
            dialog.dismiss();
            // The next question shows no hand once a choice has been tapped, so the flag is set
            // again before every request.
            SpFileHelper.putBoolean("file_answer_data", "key_second_use_step", true);
            fragment.requestQuestion();
            // The dialog's close asked for the next question too: both answers land before the
            // next tap, or the later one shows the question again after it was answered.
            ServerCalls.awaitAnswers();
        }
        // Set equality requires every kind to appear at least once and no other kind to appear.
        assertEquals(new HashSet<>(Arrays.asList("level reward", "withdraw guide", "withdraw", "right")), kinds);
    }

    /** The fifth right answer carries the lucky box, which a user with the box opens from the result dialog. */
    @Test
    public void luckyBoxComesToTheUsersWhoHaveIt() {
        // newTourist(true) starts a fresh user who has the lucky box, and false one who lacks it.
        ServerCalls.newTourist(true);
        SpFileHelper.putBoolean("file_answer_data", "key_second_use_step", true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AnswerFragment fragment = (AnswerFragment) activity.getSupportFragmentManager().findFragmentByTag("key_answer_page");
        // Four guided right answers, each dialog closed, lead to the fifth answer, which carries
        // the box.
        for (int i = 0; i < 4; i++) {
            tap(fragment, true).dismiss();
            SpFileHelper.putBoolean("file_answer_data", "key_second_use_step", true);
            fragment.requestQuestion();
            // The dialog's close asked for the next question too: both answers land before the
            // next tap, or the later one shows the question again after it was answered.
            ServerCalls.awaitAnswers();
        }
        // The result dialog's right button opens the box dialog.
        tap(fragment, true).findViewById(R.id.layout_right_btn).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof RewardBoxDialog && box.isShowing());
        box.dismiss();

        // A user without the box gets the dialog that counts down to its reward.
        ServerCalls.newTourist(false);
        SpFileHelper.putBoolean("file_answer_data", "key_second_use_step", true);
        fragment.requestQuestion();
        assertNotNull(tap(fragment, true).findViewById(R.id.tv_answer_right_btn));
    }

    @Test
    public void questionMusicPlaysOnTheVisibleTab() {
        // The shadow player needs media info for the file the question plays, or preparing it
        // fails; 30000 is the duration in ms and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StandInServer.address() + "/static/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AnswerFragment fragment = (AnswerFragment) activity.getSupportFragmentManager().findFragmentByTag("key_answer_page");
        RecyclerView list = fragment.getView().findViewById(R.id.answer_list);
        // Waits for both the choices and a playing player, since the player exists only once the
        // question's music starts.
        Await.until(() -> list.getAdapter().getItemCount() == 4 && MusicPlayer.getInstance().player != null
                && MusicPlayer.getInstance().player.isPlaying());
        // Another tab shown: the music stops and does not start again.
        activity.showTab("key_my_page");
        // Idling the main looper runs the tab switch and the fragment's hide before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AnswerFragment.isVisible);
        assertFalse(MusicPlayer.getInstance().player.isPlaying());
    }

    @Test
    public void levelPassedOpensThePrizeWheel() {
        // Five right answers pass a level, which brings a spin.
        for (int i = 0; i < 5; i++) {
            // Answers go straight through ServerCalls, not through the screen, so the home screen
            // built next finds the level already passed.
            ServerCalls.answerQuestion(true);
        }
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Only a LuckyDrawDialog counts; any other dialog the start shows is passed over.
        Await.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof LuckyDrawDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ownBarrageMessageCrossesTheBarrageOnce() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BarrageView barrage = activity.findViewById(R.id.barrage_view);
        Await.until(() -> barrage.barrageViews.size() == 2);
        // Posted on the event bus as the user's own cash-out, the message waits in pendingViews
        // instead of taking a lane, so the lanes stay at two.
        AppEventBus.getInstance().post(new BarrageMessageEvent(1, "Me", ""));
        assertEquals(1, barrage.pendingViews.size());
        TextView message = barrage.pendingViews.get(0).findViewById(R.id.tv_info);
        // The text is the name followed by the own-cash-out string resource.
        assertEquals("Me " + activity.getString(R.string.barrage_own_cash_out), message.getText().toString());
        assertEquals(2, barrage.barrageViews.size());
    }

    @Test
    public void handGuideMarksOnlyTheRightChoiceUntilATap() {
        SpFileHelper.putBoolean("file_answer_data", "key_second_use_step", true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.answer_list);
        Await.until(() -> list.getAdapter().getItemCount() == 4);
        // One choice, the right one, carries the hand.
        assertEquals(1, hands(list));
        // The flag stays set as long as no choice has been tapped.
        assertTrue(SpFileHelper.getBoolean("file_answer_data", "key_second_use_step", false));

        // Once tapped, no choice of the next question carries it.
        AnswerFragment fragment = (AnswerFragment) activity.getSupportFragmentManager().findFragmentByTag("key_answer_page");
        TextView title = activity.findViewById(R.id.tv_question_title);
        String first = title.getText().toString();
        tap(fragment, true).dismiss();
        fragment.requestQuestion();
        // Waits until the title changes and the answer is no longer out, since the old question's
        // rows would still show the hand.
        Await.until(() -> !waitsForQuestion(fragment) && !first.contentEquals(title.getText()));
        assertEquals(0, hands(list));
    }

    /**
     * Counts the four rows whose hand is showing, after a layout so that every row has a view
     * holder.
     */
    private static int hands(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        int hands = 0;
        for (int i = 0; i < 4; i++) {
            hands += list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_guide_item).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return hands;
    }

    @Test
    public void rightChoiceCountsAndShowsTheResult() throws Exception {
        // correctSongsNum is static and carries over from earlier tests, so it is compared with
        // its value before the tap and not with zero.
        int before = AnswerFragment.correctSongsNum;
        Dialog dialog = answer(true);
        assertEquals(before + 1, AnswerFragment.correctSongsNum);
        assertNull(dialog.findViewById(R.id.iv_error_bg));
    }

    @Test
    public void wrongChoiceShowsTheWrongAnswerDialog() throws Exception {
        int before = AnswerFragment.correctSongsNum;
        Dialog dialog = answer(false);
        assertEquals(before, AnswerFragment.correctSongsNum);
        assertNotNull(dialog.findViewById(R.id.iv_error_bg));
    }
}
