package app.util;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.lannevel.box.Await;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** The task's small cash: the reward dialog on the screen in front, then the raw answer to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PageEventTrackerTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void smallExtractShowsTheTaskRewardDialog() {
        Robolectric.buildActivity(Activity.class).setup();
        AtomicReference<String> answer = new AtomicReference<>();
        PageEventTracker.requestAdDialogData(2, answer::set);
        Await.until(() -> answer.get() != null);
        assertTrue(answer.get().contains("Task reward"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
