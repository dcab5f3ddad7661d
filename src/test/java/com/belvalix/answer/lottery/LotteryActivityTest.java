/*
 * Drives the shake lottery screen under Robolectric against the StandInServer, which is started
 * once for the class. One test reads today's exchange counts, taps exchange and expects one count
 * to fall and the other to rise. The other taps the machine, lets its animation run out on the
 * main looper and follows the draw into the ad dialog, where the doubling video must leave the
 * free draw count alone. Both tests zero the static lastClickTime of ClickGuard before each tap,
 * because otherwise the guard would swallow taps.
 */
package com.belvalix.answer.lottery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvalix.answer.ad.AdDialogActivity;
import com.lannevel.box.Await;
import com.lannevel.box.R;
import com.lannevel.box.ServerCalls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import app.util.ClickGuard;
import standin.StandInServer;

/** The shake lottery: today's counts from the server, and a pass exchanged for a free draw. */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    /**
     * Runs once for the class, so both tests share the same server and its counts.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void exchangeTurnsAFreeExchangeIntoADraw() throws Exception {
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        TextView exchangesLeft = activity.findViewById(R.id.exchange_count_tv);
        TextView exchangesMade = activity.findViewById(R.id.has_exchange_count_tv);
        // The counts arrive over HTTP after setup, so the text is polled rather than read at once.
        Await.until(() -> exchangesLeft.getText().toString().equals("Exchanges left today: 2"));
        assertEquals("Exchanged today: 0", exchangesMade.getText().toString());

        // The clock starts again with each test while the guard keeps the last tap of an earlier one.
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The receiver is null because the field is static; zeroing it makes the next tap look
        // long after any earlier one.
        last.setLong(null, 0L);
        activity.findViewById(R.id.exchange_btn).performClick();
        // One exchange moves both counts by one: left goes from 2 to 1 and made goes from 0 to 1.
        Await.until(() -> exchangesLeft.getText().toString().equals("Exchanges left today: 1"));
        assertEquals("Exchanged today: 1", exchangesMade.getText().toString());
    }

    @Test
    public void tapOnTheMachineDrawsWhenItsAnimationEnds() throws Exception {
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        TextView exchangesLeft = activity.findViewById(R.id.exchange_count_tv);
        // Any text at all means the first load has landed, so the tap below is not racing it.
        Await.until(() -> exchangesLeft.getText().length() > 0);
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        activity.findViewById(R.id.choujiang_mask).performClick();
        // The tap only starts the animation; no draw has been asked for yet.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animationView_lottery).getVisibility());
        // The draw is asked for once the machine's animation has played; its reward opens the ad dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The draw's answer comes over HTTP after the animation, so the started dialog is waited
        // for.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdDialogActivity.class.getName(), result.getComponent().getClassName());

        // The result's video doubles the reward of that draw and takes no free draw.
        int freeDraws = ServerCalls.post("/top_navigation/get_yyl_data").optInt("free_count");
        AdDialogActivity dialog = Robolectric.buildActivity(AdDialogActivity.class, result).setup().get();
        TextView reward = dialog.findViewById(R.id.title);
        // The dialog's title holds the drawn amount as a plain number.
        double drawn = Double.parseDouble(reward.getText().toString());
        last.setLong(null, 0L);
        dialog.findViewById(R.id.go_wallet).performClick();
        // A real video plays longer than the guard's half second.
        last.setLong(null, 0L);
        // Exact equality works because doubling a parsed value is exact: a title of 0.5 must
        // become 1.0.
        Await.until(() -> Double.parseDouble(reward.getText().toString()) == 2 * drawn);
        assertEquals(freeDraws, ServerCalls.post("/top_navigation/get_yyl_data").optInt("free_count"));
    }
}
