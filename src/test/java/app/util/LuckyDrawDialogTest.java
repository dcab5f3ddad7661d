/*
 * Shows the prize wheel dialog on a bare activity and drives it by hand. tapCentre lays the wheel
 * out at 900 × 900, draws one frame so the wheel records its cells' hit boxes, and taps the centre
 * one. The spin test earns a spin through ServerCalls and waits for LotteryInfoCache to hold eight
 * cells. It then draws frames and advances the main looper until the wheel stops and leaves a
 * prize dialog. The locked test passes a song count instead and expects a toast.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.util.Pair;
import android.view.View;

import com.belvalix.answer.lottery.LotteryDialogView;
import com.lannevel.box.Await;
import com.lannevel.box.R;
import com.lannevel.box.ServerCalls;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/** The prize wheel: its cells from lucky_draw_info, a spin to the server's cell, the locked wheel. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawDialogTest {
    /**
     * One canvas is reused for every frame, and its size matches the layout below.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888));

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Lays the wheel out, draws it once and taps its centre cell. */
    @SuppressWarnings("unchecked")
    private LotteryDialogView tapCentre(Dialog dialog) {
        LotteryDialogView wheel = dialog.findViewById(R.id.lotteryview);
        // Exact measure specs keep the wheel's size independent of the dialog window.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 900, 900);
        // The wheel records hit boxes while drawing, so this frame must come before the lookup.
        wheel.draw(canvas);
        // The hit boxes the first frame recorded; the fifth is the centre cell.
        Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> centre;
        try {
            Field positions = LotteryDialogView.class.getDeclaredField("cardPositions");
            positions.setAccessible(true);
            // cardPositions is private, so reflection reads it. Each entry holds the x bounds in
            // first and the y bounds in second.
            centre = ((List<Pair<Pair<Integer, Integer>, Pair<Integer, Integer>>>) positions.get(wheel)).get(4);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        long time = SystemClock.uptimeMillis();
        // The tap lands at the middle of both ranges; for example, x bounds of (300, 600) give
        // 450.
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                (centre.first.first + centre.first.second) / 2f, (centre.second.first + centre.second.second) / 2f, 0));
        return wheel;
    }

    /** Each user who passes level 5 gets its spin there, whoever spun level 5 before. */
    @Test
    public void spinStopsOnTheServersCellAndShowsThePrize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both values of the flag passed to newTourist are tried, one fresh user each.
        for (boolean odd : new boolean[]{true, false}) {
            ServerCalls.newTourist(odd);
            // A level passed brings a spin: five right answers make one.
            for (int i = 0; i < 5; i++) {
                ServerCalls.answerQuestion(true);
            }
            JSONObject question = ServerCalls.post("/us/question/info");
            assertEquals(1, question.optInt("can_luck"));
            assertEquals(5, question.optInt("can_luck_level"));
            // rewardClaimed is static and would otherwise still be true from the first pass.
            LuckyDrawDialog.rewardClaimed = false;
            LuckyDrawDialog dialog = new LuckyDrawDialog(activity, 60000, question.optInt("can_luck_level"), null);
            dialog.show();
            // The cell data arrive asynchronously, and the tap needs all eight cells.
            Await.until(() -> LotteryInfoCache.infos != null && LotteryInfoCache.infos.size() == 8);
            LotteryDialogView wheel = tapCentre(dialog);
            Await.until(() -> wheel.lotteryInvalidateTimes > 0);
            // The planned step count is the full laps plus the landing cell. With lapCount 2 and a
            // luck number of 6, that is 2 · 9 + 6 = 24.
            assertEquals(wheel.lapCount * 9 + wheel.getmLuckNum(), wheel.lotteryInvalidateTimes);
            // Each drawn frame plus 60 ms of idle looper time moves the wheel on. The 400-frame
            // cap ends the loop if the wheel never stops.
            for (int frame = 0; frame < 400 && dialog.isShowing(); frame++) {
                wheel.draw(canvas);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            }
            assertFalse(dialog.isShowing());
            assertTrue(LuckyDrawDialog.rewardClaimed);
            // The prize's dialog: cash and coins, a phone piece or a cash-out share.
            Dialog prize = ShadowDialog.getLatestDialog();
            assertTrue(prize.isShowing());
            assertTrue(prize.findViewById(R.id.cancel) != null || prize.findViewById(R.id.confirm) != null);
            prize.dismiss();
        }
    }

    @Test
    public void lockedWheelTellsHowManySongsItNeeds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This constructor takes the number of songs needed instead of a level, and the wheel
        // stays locked.
        LuckyDrawDialog dialog = new LuckyDrawDialog(activity, 5, null);
        dialog.show();
        tapCentre(dialog);
        // A tap on the locked wheel closes the dialog instead of spinning.
        assertFalse(dialog.isShowing());
        // The toast reads the required count followed by the string resource.
        assertEquals("5" + activity.getString(R.string.correct_songs_to_spin), ShadowToast.getTextOfLatestToast());
    }
}
