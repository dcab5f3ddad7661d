package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.adx.sdk.base.SpHelper;
import com.lannevel.box.BaseApplication;

import com.lannevel.box.Await;
import com.lannevel.box.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

/** The lucky box: the three boxes' rewards and the key count from box_info. */
@RunWith(RobolectricTestRunner.class)
public class RewardBoxDialogTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void boxInfoFillsTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardBoxDialog dialog = new RewardBoxDialog(activity, "q0");
        dialog.show();
        TextView keys = dialog.findViewById(R.id.tv_key_num);
        Await.until(() -> keys.getText().toString().startsWith("+"));
        assertEquals("0.10", ((TextView) dialog.findViewById(R.id.tv_box_reward)).getText().toString());
        assertEquals("0.30", ((TextView) dialog.findViewById(R.id.tv_box_reward3)).getText().toString());
    }

    /** A watched ad grants a key from box_get_keys, and the key opens the tapped box. */
    @Test
    public void keyFromAnAdOpensABox() {
        if ("".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", ""))) {
            AdxHelper.loadAdConfig(null, true);
        }
        Await.until(() -> !"".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", "")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardBoxDialog dialog = new RewardBoxDialog(activity, "q0");
        dialog.show();
        View box = dialog.findViewById(R.id.layout_box);
        View opened = dialog.findViewById(R.id.layout_open_reward);
        Await.until(() -> ((TextView) dialog.findViewById(R.id.tv_key_num)).getText().length() > 0);
        box.performClick();
        assertEquals(View.GONE, opened.getVisibility());
        dialog.findViewById(R.id.layout_get_keys).performClick();
        Await.until(() -> dialog.findViewById(R.id.layout_keys).getVisibility() == View.VISIBLE);
        box.performClick();
        Await.until(() -> opened.getVisibility() == View.VISIBLE);
    }

    /** The shuffle's countdown stops with the dialog: a dismissed dialog's label no longer counts. */
    @Test
    public void dismissStopsTheShuffleCountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardBoxDialog dialog = new RewardBoxDialog(activity, "q0");
        dialog.show();
        TextView label = dialog.findViewById(R.id.btn_desc);
        // The shuffle starts once box_info is in, and with it the countdown on the bottom button.
        Await.until(() -> label.getText().toString().matches("\\ds"));
        String shown = label.getText().toString();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, label.getText().toString());
    }
}
