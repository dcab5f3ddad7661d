package com.belvalix.answer.lottery;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lannevel.box.Await;
import com.lannevel.box.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.util.ClickGuard;
import standin.StandInServer;

/** The shake lottery: today's counts from the server, and a pass exchanged for a free draw. */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void exchangeTurnsAFreeExchangeIntoADraw() throws Exception {
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        TextView exchangesLeft = activity.findViewById(R.id.exchange_count_tv);
        TextView exchangesMade = activity.findViewById(R.id.has_exchange_count_tv);
        Await.until(() -> exchangesLeft.getText().toString().equals("Free count 2"));
        assertEquals("Toady exchange 0", exchangesMade.getText().toString());

        // The clock starts again with each test while the guard keeps the last tap of an earlier one.
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        activity.findViewById(R.id.exchange_btn).performClick();
        Await.until(() -> exchangesLeft.getText().toString().equals("Free count 1"));
        assertEquals("Toady exchange 1", exchangesMade.getText().toString());
    }
}
