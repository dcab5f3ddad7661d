package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.customview.BottomNavigationView;
import com.belvalix.answer.home.HomeActivity;
import com.belvalix.answer.tinyredpacket.TinyRedPack;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.Await;
import com.lannevel.box.R;
import com.lannevel.box.ServerCalls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Backend;
import standin.StandInServer;

/**
 * Red packets: the title bar's popup opens a ready pack into the task reward dialog, whose button
 * does what the server names; a pack still waiting is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PageEventTrackerTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Taps the task tab's red packet area, then the pack at the position in the popup. */
    private static void tapPack(HomeActivity home, int position) throws Exception {
        tap(home.getSupportFragmentManager().findFragmentByTag("key_task_page").getView().findViewById(R.id.red_view_content));
        RedPackManager packs = RedPackManager.getInstance();
        Await.until(() -> packs.popupWindow != null && packs.popupWindow.isShowing());
        RecyclerView grid = packs.popupWindow.getContentView().findViewById(R.id.tiny_pack_gird_item);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A tap the click guard lets through: the clock starts again with each test while the guard keeps the last tap of an earlier one. */
    private static void tap(View view) throws Exception {
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        view.performClick();
    }

    @Test
    public void readyPackOpensIntoTheTaskRewardDialogAndAWaitingOneIsRefused() throws Exception {
        // A user without the lucky box, for whom the video offer opens the video.
        ServerCalls.newTourist(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.showTab("key_task_page");
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation);
        ServerCalls.awaitAnswers();
        double before = AccountManager.getCashBalance();
        Dialog none = ShadowDialog.getLatestDialog();

        // The last pack opens in five minutes: refused, nothing paid, still listed.
        tapPack(home, 2);
        assertTrue(RedPackManager.getPacks().get(2).getNeed_time() > 0);
        ServerCalls.awaitAnswers();
        AccountManager.getInstance().updateUserInfo(null);
        ServerCalls.awaitAnswers();
        assertSame(none, ShadowDialog.getLatestDialog());
        assertEquals(before, AccountManager.getCashBalance(), 0.001);

        // The first is ready: the popup closes, the dialog shows its $0.01 and the balance has it.
        tapPack(home, 0);
        assertNull(RedPackManager.getInstance().popupWindow);
        Await.until(() -> ShadowDialog.getLatestDialog() != none);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString().contains("0.01"));
        Await.until(() -> Math.abs(AccountManager.getCashBalance() - before - 0.01) < 0.001);

        // Its button, then that of the next two packs as their time comes: video, questions, close.
        Set<String> actions = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ShadowToast.reset();
            dialog.findViewById(R.id.right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            actions.add(home.getString(R.string.watch_video_tips).equals(ShadowToast.getTextOfLatestToast()) ? "video"
                    : navigation.getCurrentSelectedIndex() == 0 ? "questions" : "close");
            if (i < 2) {
                home.showTab("key_task_page");
                Backend.clockAhead += ServerCalls.post("/us/red_envelope/list").getJSONArray("red_envelope_list")
                        .getJSONObject(0).getLong("need_time");
                tapPack(home, 0);
                Await.until(() -> ShadowDialog.getLatestDialog() != dialog);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("video", "questions", "close")), actions);
        // What the video and the questions asked for lands here, not in a later test.
        ServerCalls.awaitAnswers();
    }

    /** The count time the popup's refresh broadcasts is the shortest wait of all packs, the last one's too. */
    @Test
    public void countTimeIsTheShortestWaitOfAllPacks() {
        AtomicInteger countTime = new AtomicInteger(-1);
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                countTime.set(intent.getIntExtra("count_time", -1));
            }
        }, new IntentFilter("action_refresh_red_count_state"));
        RedPackManager.packs.clear();
        for (int wait : new int[]{5, 3, 1}) {
            RedPackManager.packs.add(new Gson().fromJson("{\"need_time\":" + wait + "}", TinyRedPack.class));
        }
        RedPackManager.sendRefreshCountBroadcast();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, countTime.get());
    }
}
