/*
 * Drives the task tab of the home screen against the server that StandInServer starts. Each test
 * first waits for the answer list, then opens the tab and waits for the stage-task rows. The daily
 * switch changes the list's adapter to DailyTaskAdapter, whose first row holds the sign-in strip.
 * ClickGuard keeps the time of the last tap in a static field, so each test zeroes it by
 * reflection before a tap that must go through.
 */
package com.belvalix.answer.home.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.HomeActivity;
import com.lannevel.box.Await;
import com.lannevel.box.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.util.AccountManager;
import app.util.ClickGuard;

import standin.StandInServer;

/** The task tab: the task lists from the server, and the daily sign-in that the list then shows. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Opens the task tab once the answer tab's question is in, and waits for the stage tasks. */
    private static TaskFragment openTaskTab(HomeActivity activity) {
        RecyclerView answers = activity.findViewById(R.id.answer_list);
        // The task tab is opened only after the answer tab has its four rows, so login and the
        // first requests have finished.
        Await.until(() -> answers.getAdapter().getItemCount() == 4);
        activity.showTab("key_task_page");
        // Runs the fragment transaction so the tag lookup finds the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        TaskFragment fragment = (TaskFragment) activity.getSupportFragmentManager().findFragmentByTag("key_task_page");
        assertNotNull(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_task);
        // The pass tasks and the row after them.
        Await.until(() -> list.getAdapter().getItemCount() == 3);
        return fragment;
    }

    @Test
    public void taskListLoadsAndSignsInOnceADay() throws Exception {
        TaskFragment fragment = openTaskTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_task);

        // The daily badge counts what waits there, today's sign-in among it.
        TextView dailyBadge = fragment.getView().findViewById(R.id.daily_red_point_red);
        Await.until(() -> dailyBadge.getVisibility() == View.VISIBLE);
        // The badge holds a number, such as "3", that is kept so the drop after the sign-in can be
        // checked.
        int waiting = Integer.parseInt(dailyBadge.getText().toString());

        View dailySwitch = fragment.getView().findViewById(R.id.layout_daily);
        // A zero size would mean the switch was never laid out, even though a click on it would
        // still run.
        assertTrue(dailySwitch.getWidth() > 0 && dailySwitch.getHeight() > 0);
        dailySwitch.performClick();
        // After the switch the same RecyclerView carries the daily adapter, so the cast holds only
        // after the click.
        DailyTaskAdapter daily = (DailyTaskAdapter) list.getAdapter();
        // The sign-in row comes first.
        assertEquals(0, daily.getItemViewType(0));
        list.measure(0, 0);
        // The list is laid out by hand so that position 0 has a holder to click.
        list.layout(0, 0, 1080, 1920);
        // The clock starts again with each test while the guard keeps the last tap of an earlier one.
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_get_reward).performClick();
        // After the sign-in the list is asked again and shows the first day signed, in the done colour.
        int done = fragment.getResources().getColor(R.color.sign_reward_disable);
        Await.until(() -> {
            list.layout(0, 0, 1080, 1920);
            DailyTaskAdapter.SignHolder sign = (DailyTaskAdapter.SignHolder) list.findViewHolderForAdapterPosition(0);
            RecyclerView.ViewHolder first = sign.sign_recycler.findViewHolderForAdapterPosition(0);
            // The sign-in row holds its own RecyclerView of days, and the first day's holder may
            // not exist until that strip is laid out, hence the null check.
            return first != null && ((SignListAdapter.SignItemHolder) first).tv_sign_desc.getCurrentTextColor() == done;
        });
        // The circles stand in one row, the last day's too, which shows no reward.
        RecyclerView strip = ((DailyTaskAdapter.SignHolder) list.findViewHolderForAdapterPosition(0)).sign_recycler;
        int[] firstDay = new int[2];
        int[] lastDay = new int[2];
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_sign_icon).getLocationInWindow(firstDay);
        strip.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.iv_sign_icon).getLocationInWindow(lastDay);
        // Equal y positions for day one and day seven mean the strip wrapped onto no second line.
        assertEquals(firstDay[1], lastDay[1]);
        // The sign-in no longer waits.
        Await.until(() -> waiting == 1 ? dailyBadge.getVisibility() == View.GONE
                : String.valueOf(waiting - 1).contentEquals(dailyBadge.getText()));

        // A second sign-in the same day is refused: no day is open for it.
        last.setLong(null, 0L);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_get_reward).performClick();
        // Read right after the click with no wait, so the refusal toast must be shown within the
        // click itself.
        assertEquals("It is not time to receive the prize, please wait", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stageTaskNotReachedToastsTheLevelsLeft() throws Exception {
        TaskFragment fragment = openTaskTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_task);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        // The stand-in's second stage task asks for 50 levels; this run has passed fewer.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ib_task_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Pass \\d+ more levels to claim"));
    }

    @Test
    public void answeredTaskPaysTheCoinsItsRowShows() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for login first means the answer posted by the tap below belongs to this
        // account.
        Await.until(AccountManager::isLoggedIn);
        RecyclerView answers = activity.findViewById(R.id.answer_list);
        Await.until(() -> answers.getAdapter().getItemCount() == 4);
        answers.measure(0, 0);
        answers.layout(0, 0, 1080, 1920);
        // Answering the first question is what makes the daily task below ready to claim.
        answers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_answer_btn).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();

        TaskFragment fragment = openTaskTab(activity);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_task);
        fragment.getView().findViewById(R.id.layout_daily).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        AccountManager.getInstance().updateUserInfo(null);
        // The sleep and the looper run let the refresh response land, so the coin balance read
        // next already holds the refreshed value.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        long before = AccountManager.getInstance().goldCoinBalance;
        TextView reward = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_reward_num);
        // The row's reward text sets the expected gain of 100 coins checked after the claim.
        assertEquals("x100", reward.getText().toString());
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ib_task_btn).performClick();
        // The claim adds the coins its row shows, and the claimed task leaves the list.
        Await.until(() -> AccountManager.getInstance().goldCoinBalance == before + 100 && list.getAdapter().getItemCount() == 1);
    }
}
