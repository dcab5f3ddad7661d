/*
 * Opens AdDialogActivity the way a screen does: a plain host activity calls the static starter,
 * the Intent it sends is captured, and the dialog activity is built from that Intent. The test
 * then checks the reward title with its markup gone, the button row, and the close link, which
 * enables only after its countdown. The open helper first resets ClickGuard, whose last tap time
 * lives on across tests.
 */
package com.belvalix.answer.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.belvalix.answer.customview.BtnsView;
import com.lannevel.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import app.util.ClickGuard;

/** The reward dialog the app opens itself: the reward text, a video button and a timed close link. */
@RunWith(RobolectricTestRunner.class)
public class AdDialogActivityTest {

    private AdDialogActivity open(boolean isLookVideo) throws Exception {
        // The clock starts again with each test while the guard keeps the last tap of an earlier one.
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        // Opened from a screen, as LotteryActivity does.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The title is passed as HTML, and only its text, +0.5, is expected on screen.
        AdDialogActivity.startAdDialogActivity(host, null, "<b>+0.5</b>", null, isLookVideo, "LotteryActivity");
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AdDialogActivity.class, started).setup().get();
    }

    @Test
    public void closeLinkOpensAfterItsCountdown() throws Exception {
        AdDialogActivity activity = open(false);
        assertEquals("+0.5", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        BtnsView btns = activity.findViewById(R.id.btns);
        assertEquals(2, btns.getChildCount());
        Button video = btns.getChildAt(0).findViewById(R.id.go_wallet);
        assertTrue(video.hasOnClickListeners());

        TextView close = btns.secondCountdownText;
        assertFalse(close.isEnabled());
        // Four seconds of main-looper time carry the countdown past its end; until then the link
        // stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(close.isEnabled());
        assertEquals("领奖关闭", close.getText().toString());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noVideoButtonOnceTheVideoWasWatched() throws Exception {
        BtnsView btns = open(true).findViewById(R.id.btns);
        assertEquals(1, btns.getChildCount());
    }
}
