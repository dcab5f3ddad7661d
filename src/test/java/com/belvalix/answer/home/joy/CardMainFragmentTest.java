package com.belvalix.answer.home.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.HomeActivity;
import com.belvalix.answer.home.answer.PhoneFragmentNewActivity;
import com.belvalix.answer.home.joy.adapter.LotteryHomeAdapter;
import com.belvalix.answer.home.joy.fragment.ChooseNumberkBlueFragment;
import com.belvalix.answer.home.joy.fragment.ChooseNumberkRedFragment;
import com.belvalix.answer.home.joy.entry.LotteryGuessChooseEnter;
import com.belvalix.answer.home.joy.fragment.LotteryDrawFragment;
import com.belvalix.answer.home.joy.views.ScratchView;
import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.adx.sdk.base.SpHelper;
import com.lannevel.box.Await;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.ServerCalls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.Lottery;
import standin.StandInServer;

/** The joy tab: the scratch cards from the server, a card scratched for its reward. */
@RunWith(RobolectricTestRunner.class)
public class CardMainFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Drags a finger across the whole view, row by row. */
    static void scratch(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= view.getHeight(); y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 0, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, view.getWidth(), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, view.getWidth(), view.getHeight(), 0));
    }

    /** Opens the joy tab from the home screen and waits for its list. */
    private static CardMainFragment openJoyTab(HomeActivity activity) {
        RecyclerView answers = activity.findViewById(R.id.answer_list);
        Await.until(() -> answers.getAdapter().getItemCount() == 4);
        activity.showTab("key_h5_page");
        shadowOf(Looper.getMainLooper()).idle();
        CardMainFragment fragment = (CardMainFragment) activity.getSupportFragmentManager().findFragmentByTag("key_h5_page");
        RecyclerView list = fragment.getView().findViewById(R.id.recyvlerview);
        // The title row, then the cards not scratched this round.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return fragment;
    }

    @Test
    public void lotteryButtonFollowsTheGuessCountdown() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CardMainFragment fragment = openJoyTab(activity);
        View button = fragment.getView().findViewById(R.id.lottery_button);
        CardMainFragment.lucky_guess_status = 1;
        CardMainFragment.time = 0;
        button.performClick();
        assertEquals(activity.getString(R.string.wait_rewrd), ShadowToast.getTextOfLatestToast());
        CardMainFragment.time = 30;
        button.performClick();
        assertEquals(activity.getString(R.string.win_rewrd), ShadowToast.getTextOfLatestToast());
        CardMainFragment.time = 3600;
        button.performClick();
        assertEquals(LotteryGuessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CardMainFragment.lucky_guess_status = 0;
        // The free-phone card opens the puzzle.
        fragment.getView().findViewById(R.id.lay_card_lottery).performClick();
        assertEquals(PhoneFragmentNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardFromTheTabScratchesToItsReward() {
        if ("".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", ""))) {
            AdxHelper.loadAdConfig(null, true);
        }
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CardMainFragment fragment = openJoyTab(activity);
        RecyclerView list = fragment.getView().findViewById(R.id.recyvlerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LotteryScratchActivity.class.getName(), opened.getComponent().getClassName());

        LotteryScratchActivity scratchActivity = Robolectric.buildActivity(LotteryScratchActivity.class, opened).setup().get();
        RecyclerView grid = scratchActivity.findViewById(R.id.recyvlerview);
        Await.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6);
        Dialog before = ShadowDialog.getLatestDialog();
        ScratchView top = scratchActivity.findViewById(R.id.scratch_top);
        ScratchView bottom = scratchActivity.findViewById(R.id.scratch_bottom);
        // Both layers show on the card, so both can be scratched.
        assertTrue(top.getHeight() > 0 && bottom.getHeight() > 0);
        scratch(top);
        assertEquals(View.GONE, top.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() == before);
        scratch(bottom);
        Await.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // The reward dialog shows its title image.
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.findViewById(R.id.img_type).getBackground() != null);
        // A watched ad adds the card's bonus: the ad button goes.
        View adButton = reward.findViewById(R.id.go_wallet);
        Await.until(() -> !"".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", "")));
        adButton.performClick();
        Await.until(() -> adButton.getVisibility() == View.GONE);

        // The rules: the times new cards come.
        scratchActivity.findViewById(R.id.img_hint).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != reward);
        RecyclerView rules = ShadowDialog.getLatestDialog().findViewById(R.id.rule_list);
        assertEquals(2, rules.getAdapter().getItemCount());
    }

    /** A card that asks for a video opens only after it, however often it is tapped while the video loads. */
    @Test
    public void videoCardOpensOnlyAfterItsVideo() {
        if ("".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", ""))) {
            AdxHelper.loadAdConfig(null, true);
        }
        Await.until(() -> !"".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", "")));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = openJoyTab(activity).getView().findViewById(R.id.recyvlerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ((LotteryHomeAdapter) list.getAdapter()).setScratch_card_is_video(true);
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        card.performClick();
        card.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Await.until(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && LotteryScratchActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The header's countdown, ended and started again, counts down once a second, not twice. */
    @Test
    public void headerCountdownStartedAgainCountsAlone() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = openJoyTab(activity).getView().findViewById(R.id.recyvlerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        LotteryHomeAdapter adapter = (LotteryHomeAdapter) list.getAdapter();
        Field countDown = LotteryHomeAdapter.class.getDeclaredField("countDown");
        countDown.setAccessible(true);
        // The next tick ends the countdown; the page reloads and the header starts a new one.
        adapter.setCountDown(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ServerCalls.awaitAnswers();
        long before = countDown.getLong(adapter);
        long start = SystemClock.elapsedRealtime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // One second a tick (the idle may run the clock on further).
        assertTrue(before - countDown.getLong(adapter) <= (SystemClock.elapsedRealtime() - start) / 1000 + 1);
    }

    /** Closing the home screen stops the header's countdown. */
    @Test
    public void headerCountdownStopsWithTheScreen() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = openJoyTab(screen.get()).getView().findViewById(R.id.recyvlerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        LotteryHomeAdapter adapter = (LotteryHomeAdapter) list.getAdapter();
        Field countDown = LotteryHomeAdapter.class.getDeclaredField("countDown");
        countDown.setAccessible(true);
        Await.until(() -> adapter.countDownTimer != null);
        screen.pause().stop().destroy();
        long before = countDown.getLong(adapter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(before, countDown.getLong(adapter));
    }

    private static <T> T shown(LotteryGuessActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Lays a number grid out and taps the number at a position. */
    private static void tap(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_choose).performClick();
    }

    @Test
    public void aTapOnAnEmptyRedSlotLeavesRoomForFiveRedsAndNoMore() throws Exception {
        CardMainFragment.lucky_guess_status = 0;
        LotteryGuessActivity activity = Robolectric.buildActivity(LotteryGuessActivity.class,
                new Intent().putExtra("lucky_guess_status", 0)).setup().get();
        ChooseNumberkRedFragment red = shown(activity, ChooseNumberkRedFragment.class);
        RecyclerView slots = red.getView().findViewById(R.id.rlv_choose_big);
        RecyclerView numbers = red.getView().findViewById(R.id.rlv_choose_small);
        tap(slots, 0);
        for (int number = 0; number < 6; number++) {
            tap(numbers, number);
        }
        // The five slots hold the first five numbers; the sixth is not taken.
        Field field = ChooseNumberkRedFragment.class.getDeclaredField("smallItemList");
        field.setAccessible(true);
        List<LotteryGuessChooseEnter> small = (List<LotteryGuessChooseEnter>) field.get(red);
        for (int number = 0; number < 5; number++) {
            assertTrue(small.get(number).isChoose());
        }
        assertFalse(small.get(5).isChoose());
    }

    /** Places a guess from the home route: five reds, then a blue, and returns the draw page it opens. */
    private static LotteryDrawFragment guessFromHome() {
        CardMainFragment.lucky_guess_status = 0;
        LotteryGuessActivity activity = Robolectric.buildActivity(LotteryGuessActivity.class,
                new Intent().putExtra("lucky_guess_status", 0)).setup().get();
        View red = shown(activity, ChooseNumberkRedFragment.class).getView();
        red.findViewById(R.id.guess_buttom_right).performClick();
        assertEquals(activity.getString(R.string.choose_group_num), ShadowToast.getTextOfLatestToast());
        red.findViewById(R.id.guess_buttom_left).performClick();
        red.findViewById(R.id.guess_buttom_right).performClick();

        View blue = shown(activity, ChooseNumberkBlueFragment.class).getView();
        blue.findViewById(R.id.guess_buttom_right).performClick();
        assertEquals(activity.getString(R.string.choose_num), ShadowToast.getTextOfLatestToast());
        blue.findViewById(R.id.guess_buttom_left).performClick();
        blue.findViewById(R.id.guess_buttom_right).performClick();
        Await.until(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LotteryDrawFragment && !fragment.isHidden()) {
                    return true;
                }
            }
            return false;
        });
        return shown(activity, LotteryDrawFragment.class);
    }

    @Test
    public void luckyGuessTakesFiveRedsAndABlueAndDrawsAfterTheCountdown() throws Exception {
        Lottery.drawDelay = 1;
        LotteryDrawFragment draw = guessFromHome();
        RecyclerView yours = draw.getView().findViewById(R.id.rlv_your);
        Await.until(() -> yours.getAdapter() != null && yours.getAdapter().getItemCount() == 1);
        // The rules: the top prize for each number of matches, under a title row.
        Dialog page = ShadowDialog.getLatestDialog();
        draw.getView().findViewById(R.id.rules).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != page);
        RecyclerView rules = ShadowDialog.getLatestDialog().findViewById(R.id.rule_list);
        assertEquals(3, rules.getAdapter().getItemCount());

        // Once the draw time has passed, the page asks again and shows the result.
        Dialog before = ShadowDialog.getLatestDialog();
        Thread.sleep(1200);
        draw.refresh();
        Await.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.img_top) != null);

        // The result claimed, the home route takes the next guess.
        guessFromHome();
    }
}
