/*
 * Reports events through EventTracker and then reads both what Backend received and what NoteStore
 * still holds. Stored events go to the server in batches. The server is started once for the
 * class, so notes from one test can still be in the store during the next.
 */
package app.util;

import static org.junit.Assert.assertTrue;

import com.lannevel.box.Await;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Backend;
import standin.StandInServer;

/** Events tracked by the app are stored locally, then uploaded in a batch to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void trackedEventsReachTheServerInABatch() throws Exception {
        // Twelve events are reported 30 ms apart, enough to fill a batch.
        for (int i = 0; i < 12; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("n", String.valueOf(i));
            EventTracker.reportEvent("t_batch_" + i, params);
            Thread.sleep(30);
        }
        // Once the first event has arrived, the ninth must have come with it in the same batch,
        // not in a later one.
        Await.until(() -> Backend.statEventNames().contains("t_batch_0"));
        assertTrue(Backend.statEventNames().contains("t_batch_9"));
        // Sent notes leave the store. Allowing fewer than three to remain makes room for
        // background events stored in the meantime.
        Await.until(() -> NoteStore.getInstance().noteDao.count() < 3);
    }

    @Test
    public void fewerEventsThanABatchStayStored() throws Exception {
        EventTracker.reportEvent("t_single", null);
        // Other events (ad events in the background, a previous test's still in flight) may be
        // stored beside it; the single one stays stored, unsent.
        Await.until(() -> storedNames().contains("t_single"));
        // The pause gives the tracker time to send the event if it were going to.
        Thread.sleep(200);
        assertTrue(storedNames().contains("t_single"));
        assertTrue(!Backend.statEventNames().contains("t_single"));
    }

    /**
     * Collects the appAction of every stored note, in the order the store returns them.
     */
    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (BoxNote note : NoteStore.getInstance().noteDao.loadAll()) {
            names.add(note.appAction);
        }
        return names;
    }
}
