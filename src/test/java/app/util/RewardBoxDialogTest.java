package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.lannevel.box.Await;
import com.lannevel.box.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("0.1", ((TextView) dialog.findViewById(R.id.tv_box_reward)).getText().toString());
        assertEquals("0.3", ((TextView) dialog.findViewById(R.id.tv_box_reward3)).getText().toString());
    }
}
