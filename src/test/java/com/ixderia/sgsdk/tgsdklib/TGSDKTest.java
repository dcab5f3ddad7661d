/*
 * Exercises the TGSDK reward sources, its source list dialog and its counter queue. startSources
 * opens the home screen, which starts the sources, and waits until both bundled sources can show
 * an ad. The reward test writes a local config that maps one slot to each source, plays a reward
 * ad per slot through RewardAdManager, and then resets the config so later tests see the server's
 * mapping. The queue test sets a cap of three and checks that the oldest lasting requests are
 * dropped and that a non-lasting one is never kept.
 */
package com.ixderia.sgsdk.tgsdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belvalix.answer.home.HomeActivity;
import com.ixderia.sgsdk.tgsdklib.request.CounterRequest;
import com.ixderia.sgsdk.tgsdklib.storage.CounterQueue;
import com.ixderia.sgsdk.tgsdklib.ui.AdListDialog;
import com.ixderia.sgsdk.tgsdklib.ui.AppItem;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.adx.sdk.base.SpHelper;
import com.lannevel.box.Await;
import com.lannevel.box.BaseApplication;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.RewardAdManager;
import standin.StandInServer;

/** The TGSDK sources: reward ads of the bundled InMobi and YouAPPi adapters, the source list, the counter queue. */
@RunWith(RobolectricTestRunner.class)
public class TGSDKTest {

    /**
     * Runs once for the class; the tests share the server and the app's static SDK state.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The home screen starts the sources, which preload their award videos. */
    private static Activity startSources() {
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The empty scene asks whether the source has any ad ready, so this returns only once both
        // preloads are done.
        Await.until(() -> TGSDK.couldShowAd("", "inmobi") && TGSDK.couldShowAd("", "youappi"));
        return activity;
    }

    @Test
    public void rewardAdOfEachBundledSourceRewardsAndCloses() throws Exception {
        // The stored config may be missing if an earlier request went unanswered, so it is asked
        // for again.
        if ("".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", ""))) {
            AdxHelper.loadAdConfig(null, true);
        }
        Await.until(() -> !"".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", "")));
        startSources();
        // The config fetch the app's start sent may still be on its way: let it land first.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Each slot gets a single source with weight 1, so slot 442105 always picks inmobi and
        // slot 442106 always picks youappi.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tg_config.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{\"code\":1,\"data\":{\"as\":{\"sl\":["
                    + "{\"sid\":442105,\"so\":[{\"si\":\"inmobi\",\"id\":\"scene-inmobi\",\"we\":1}]},"
                    + "{\"sid\":442106,\"so\":[{\"si\":\"youappi\",\"id\":\"scene-youappi\",\"we\":1}]}]}}}");
        }
        AdTool.getAdTool().getAdxManager().setLocalConfig(file.getPath());
        for (long slot : new long[]{442105, 442106}) {
            // Synchronized because the listener may be called off the test thread while the wait
            // below reads the list.
            List<String> heard = Collections.synchronizedList(new ArrayList<String>());
            RewardAdManager.getInstance().showRewardAd(new RewardAdManager.RewardAdListener() {
                @Override
                public void onLoaded() {
                    heard.add("loaded");
                }

                @Override
                public void onRewarded() {
                    heard.add("rewarded");
                }

                @Override
                public void onClosed(boolean rewarded) {
                    heard.add("closed " + rewarded);
                }

                @Override
                public void onFailed() {
                    heard.add("failed");
                }
            }, slot, null);
            // Stops on either outcome so that a failure surfaces as a wrong list instead of a
            // timeout.
            Await.until(() -> heard.contains("closed true") || heard.contains("failed"));
            // The order matters: load, reward, then a close that reports the reward.
            assertEquals(Arrays.asList("loaded", "rewarded", "closed true"), heard);
        }
        AdTool.getAdTool().getAdxManager().setLocalConfig("reset");
        // The reset reloads the server config asynchronously, so the wait lasts until slot 442105
        // no longer resolves to inmobi.
        Await.until(() -> !"inmobi".equals(AdTool.getAdTool().getAdxManager().chooseAdSource(442105)));
    }

    @Test
    public void sourceListTellsWhichSourcesAreReady() {
        Activity activity = startSources();
        // Readiness flags start as given; vungle starts false and is never loaded.
        List<AppItem> items = Arrays.asList(new AppItem("inmobi", true), new AppItem("youappi", true), new AppItem("vungle", false));
        AdListDialog dialog = new AdListDialog(activity, "scene", items).show2();
        // Refresh re-asks each source whether it is ready and writes the answer into its item.
        dialog.refresh();
        assertTrue(items.get(0).isReady());
        assertTrue(items.get(1).isReady());
        assertFalse(items.get(2).isReady());
    }

    @Test
    public void counterQueueKeepsAtMostItsCapDroppingTheOldest() throws Exception {
        // Set before init, so the queue is built with a cap of three.
        TGSDK.setSDKConfig("counterLimit", "3");
        CounterQueue.init(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 5; i++) {
            // Five lasting requests against a cap of three push out 1 and 2.
            CounterQueue.getInstance().enqueue(new CounterRequest("http://counter/" + i, new JSONObject(), true));
        }
        // A request that need not last is not kept.
        CounterQueue.getInstance().enqueue(new CounterRequest("http://counter/6", new JSONObject(), false));
        // Dequeue returns the oldest first, so 3, 4 and 5 come out in that order and then null.
        assertEquals("http://counter/3", CounterQueue.getInstance().dequeue().url);
        assertEquals("http://counter/4", CounterQueue.getInstance().dequeue().url);
        assertEquals("http://counter/5", CounterQueue.getInstance().dequeue().url);
        assertNull(CounterQueue.getInstance().dequeue());
    }
}
