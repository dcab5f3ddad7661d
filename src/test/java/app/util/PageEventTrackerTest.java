package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.belvalix.answer.customview.BottomNavigationView;
import com.belvalix.answer.home.HomeActivity;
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

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** The task's small cash: the reward dialog on the screen in front, its button doing what the server names. */
@RunWith(RobolectricTestRunner.class)
public class PageEventTrackerTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void taskRewardButtonsOfferTheVideoTheQuestionsOrClose() {
        // A user without the lucky box, for whom the video offer opens the video.
        ServerCalls.newTourist(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation);
        Set<String> actions = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            home.showTab("key_my_page");
            shadowOf(Looper.getMainLooper()).idle();
            ShadowToast.reset();
            Dialog before = ShadowDialog.getLatestDialog();
            AtomicReference<String> answer = new AtomicReference<>();
            PageEventTracker.requestAdDialogData(2, answer::set);
            Await.until(() -> answer.get() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertFalse(dialog == before);
            dialog.findViewById(R.id.right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            actions.add(home.getString(R.string.watch_video_tips).equals(ShadowToast.getTextOfLatestToast()) ? "video"
                    : navigation.getCurrentSelectedIndex() == 0 ? "questions" : "close");
        }
        assertEquals(new HashSet<>(Arrays.asList("video", "questions", "close")), actions);
    }
}
