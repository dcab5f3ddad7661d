/*
 * Checks that the leaderboard screen shows the user's cash total and lists the ranking it gets
 * from the server that StandInServer starts once for the class. The test waits on the total text
 * before it reads the list. That way the adapter count is taken only after the server's answer has
 * reached the screen.
 */
package com.belvalix.answer.home.leaderboard;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.Await;
import com.lannevel.box.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The cash-out ranking: recent cash-outs listed and the user's own total shown. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void rankingFromTheServerIsListed() {
        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        TextView money = activity.findViewById(R.id.money_tv);
        // "$0.00" showing means the response has been applied, so the row count read next is the
        // server's list, here two entries.
        Await.until(() -> "$0.00".contentEquals(money.getText()));
        RecyclerView list = activity.findViewById(R.id.recycler_withdraw);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
