/*
 * Drives the app's ad mediation end to end under Robolectric, against a local server that is
 * started once for the class. Before each test, start() waits until an ad config is stored and
 * slot 442102 resolves to "gg". It then brings up HomeActivity and waits for the answer list, so
 * that load is not still arriving during a test. A network is made to fail by adding its name to
 * the shared static set AdNetworks.failing, and networksWork() empties that set after every test.
 * Outcomes are read from listeners that record events in arrival order, and from AdManager's
 * static caches, reached directly or by reflection. Every asynchronous step is awaited with
 * Await.until instead of being asserted at once.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.HomeActivity;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.adx.sdk.base.SpHelper;
import com.lannevel.adx.sdk.utils.DoubleClickUtils;
import com.lannevel.box.Await;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.union.sdk.helper.FacebookHelper;
import com.tradplus.ads.mobileads.TradPlusView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.util.BoxNote;
import app.util.NoteStore;
import app.util.RewardAdManager;
import standin.AdNetworks;
import standin.Backend;
import standin.StandInServer;

/** Reward, feed and waterfall ads through the mediation, on the stand-in networks. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test of the class, so the server is already up when each per-test
        // setup asks for the ad config.
        StandInServer.start();
    }

    /** The app is started, its ad config fetched and the screen up for the ads to show on. */
    @Before
    public void start() {
        // The default passed to getString is "", so an empty result means nothing has been stored
        // yet; only then is a fetch started, and a config kept from earlier is reused.
        if ("".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", ""))) {
            AdxHelper.loadAdConfig(null, true);
        }
        Await.until(() -> !"".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", "")));
        // The reward tests expect slot 442102 to go to source "gg" first, so setup waits for that
        // choice rather than just for any stored config.
        Await.until(() -> "gg".equals(AdTool.getAdTool().getAdxManager().chooseAdSource(442102)));
        // setup() takes the activity through create, start and resume, which triggers its first
        // content load.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The answer tab's question arrives within this test, not in the next one.
        RecyclerView answers = home.findViewById(R.id.answer_list);
        // Four items marks the answer tab as fully loaded; waiting here keeps that load from
        // landing during the test body.
        Await.until(() -> answers.getAdapter().getItemCount() == 4);
    }

    @After
    public void networksWork() {
        // AdNetworks.failing is static and shared by every test, so a network marked failing in
        // one test would otherwise make later tests fail.
        AdNetworks.failing.clear();
    }

    /** AdManager's private feed pool of a slot. */
    @SuppressWarnings("unchecked")
    private static List<UnionFeedAd> feedPool(long slotId) {
        // The field is static, so field.get(null) reads it without an instance. The method returns
        // null while the slot has no pool yet. A missing field becomes an AssertionError, so the
        // test fails instead of throwing a checked exception.
        try {
            Field field = AdManager.class.getDeclaredField("cacheFeedAd");
            field.setAccessible(true);
            return ((Map<Long, List<UnionFeedAd>>) field.get(null)).get(slotId);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Records what a screen hears from RewardAdManager. */
    static final class Heard implements RewardAdManager.RewardAdListener {
        /**
         * Synchronized because listener callbacks may arrive off the test thread while Await.until
         * polls the list. Assertions compare the whole list, so the order of the events and any
         * extra or duplicate event both count.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onLoaded() {
            events.add("loaded");
        }

        @Override
        public void onRewarded() {
            events.add("rewarded");
        }

        @Override
        public void onClosed(boolean rewarded) {
            events.add("closed " + rewarded);
        }

        @Override
        public void onFailed() {
            events.add("failed");
        }
    }

    @Test
    public void rewardAdFromTheConfiguredSourceRewardsAndCloses() {
        // A successful show must produce exactly these three events in this order; an added
        // "failed" or a second "rewarded" breaks the equality.
        Heard heard = new Heard();
        RewardAdManager.getInstance().showRewardAd(heard, 442102, null);
        Await.until(() -> heard.events.contains("closed true"));
        assertEquals(Arrays.asList("loaded", "rewarded", "closed true"), heard.events);
    }

    @Test
    public void failingSourceFallsBackToTheNextNetwork() {
        // With "admob" failing, the reward has to arrive through another network. The wait also
        // ends on "failed", so a missing fallback shows up as a list mismatch instead of an Await
        // timeout.
        AdNetworks.failing.add("admob");
        Heard heard = new Heard();
        RewardAdManager.getInstance().showRewardAd(heard, 442102, null);
        Await.until(() -> heard.events.contains("closed true") || heard.events.contains("failed"));
        assertEquals(Arrays.asList("loaded", "rewarded", "closed true"), heard.events);
    }

    @Test
    public void noSourceLeftTellsTheCallerItFailed() {
        // With both "admob" and "unity" failing, no network remains, and only the failure should
        // reach the listener.
        AdNetworks.failing.add("admob");
        AdNetworks.failing.add("unity");
        Heard heard = new Heard();
        RewardAdManager.getInstance().showRewardAd(heard, 442102, null);
        Await.until(() -> heard.events.contains("failed"));
        assertTrue(!heard.events.contains("rewarded"));
    }

    /** Facebook's rewarded video tells its caller of the load, then of the show, reward and close. */
    @Test
    public void facebookRewardAdTellsItsCallerOfLoadAndShow() {
        List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        // The unit id is set directly on the slot, so the Facebook helper loads that placement
        // without consulting the ad config.
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(442102).build();
        slot.setUnitId("fb-unit");
        FacebookHelper.fetchRewardAd(slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                heard.add("failed");
            }

            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                heard.add("loaded");
                ad.setRewardAdInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
                    public void onAdShow() {
                        heard.add("shown");
                    }

                    public void onAdVideoBarClick() {
                    }

                    public void onAdClose() {
                        heard.add("closed");
                    }

                    public void onVideoComplete() {
                    }

                    public void onVideoError() {
                        heard.add("video error");
                    }

                    public void onRewardVerify(boolean verify, int amount, String name) {
                        heard.add("rewarded " + verify);
                    }
                });
                // Showing from inside onLoad puts the show's events after "loaded" in the same
                // list, which the order check below relies on.
                ad.showRewardVideoAd(null);
            }
        }, null, "");
        Await.until(() -> heard.contains("closed") || heard.contains("failed"));
        // A "video error" or "failed" entry, or an event out of order, makes this comparison fail.
        assertEquals(Arrays.asList("loaded", "shown", "rewarded true", "closed"), heard);
    }

    @Test
    public void feedAdComesFromThePoolWhichRefills() {
        // An ad count of 2 is the size the pool is expected to reach and refill to.
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(443100).setAdCount(2).build();
        AdManager manager = AdUnionTool.getAdTool().getAdManager();
        // The first call can find the pool empty and return null; it still starts filling the
        // pool.
        UnionFeedAd first = manager.loadFeedAd(slot);
        // The pool is read by reflection and is null until it first exists, so this check tests
        // for null before reading the size.
        Await.until(() -> {
            List<UnionFeedAd> pool = feedPool(443100);
            return pool != null && pool.size() >= 2;
        });
        UnionFeedAd ad = manager.loadFeedAd(slot);
        assertNotNull(ad);
        assertNotNull(ad.getView());
        // Taking an ad out of the pool should start a refill back to at least two.
        Await.until(() -> feedPool(443100).size() >= 2);
        // The first result is only compared when it is not null, and a pooled ad must be a
        // different object from it.
        if (first != null) {
            assertTrue(first != ad);
        }
    }

    @Test
    public void waterfallCacheServesTheNextRewardAd() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wf_config.json");
        try (FileWriter writer = new FileWriter(file)) {
            // The config turns on "iw", puts 442100 in "sid_buff", and lists a waterfall for it in
            // which "vg" (cpm 300) comes before "gg" (cpm 100). With "vungle" failing below, the
            // cache is expected to end up holding the "gg" entry.
            writer.write("{\"code\":1,\"data\":{\"as\":{\"iw\":true,\"sid_buff\":[442100],"
                    + "\"sl\":[{\"sid\":442100,\"so\":[{\"si\":\"gg\",\"id\":\"gg-u\",\"we\":1}]}],"
                    + "\"wf\":[{\"sid\":442100,\"so\":[{\"si\":\"vg\",\"id\":\"wf-vg\",\"cpm\":\"300\",\"wt\":3000},"
                    + "{\"si\":\"gg\",\"id\":\"wf-gg\",\"cpm\":\"100\",\"wt\":3000}]}]}}}");
        }
        // The config fetch the app's start sent may still be on its way: let it land first, as
        // it would replace the local config.
        Thread.sleep(500);
        // Idling the main looper runs anything already posted to the main thread, so a late config
        // write cannot overwrite the local config set next.
        shadowOf(Looper.getMainLooper()).idle();
        AdTool.getAdTool().getAdxManager().setLocalConfig(file.getPath());
        AdNetworks.failing.add("vungle");
        // The cache is static and may still hold an ad from an earlier test; clearing it means the
        // wait below only passes on a fresh preload.
        AdManager.cacheRewardVideoAd.clear();
        // Preloads closer than a second apart are dropped; an earlier test may have asked one.
        Field last = DoubleClickUtils.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        // lastTime is static and is set with a null target; zero makes the previous request look
        // long past, so this preload is not dropped.
        last.setLong(null, 0L);
        AdUnionTool.getAdTool().getAdManager().preLoadWfVideoAd(0, null);
        // The cache key is a long, so 442100L is required; an Integer key would never match.
        Await.until(() -> AdManager.cacheRewardVideoAd.containsKey(442100L));
        assertEquals("gg", AdManager.cacheRewardVideoAd.get(442100L).get(0).getAdInfo().getSource());

        UnionRewardVideoAd cached = AdManager.cacheRewardVideoAd.get(442100L).get(0);
        List<UnionRewardVideoAd> served = new ArrayList<>();
        // No wait follows this call, so the cached ad has to be delivered synchronously, inside
        // loadRewardVideoAd itself.
        AdUnionTool.getAdTool().getAdManager().loadRewardVideoAd(new UnionAdSlot.Builder().setSlotId(442100).build(), "",
                new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onLoad(UnionRewardVideoAd ad) {
                        served.add(ad);
                    }
                });
        // The served object must be the very instance that was cached, and the assertNull below
        // shows the cache entry is removed when it is handed out.
        assertEquals(Arrays.asList(cached), served);
        assertNull(AdManager.cacheRewardVideoAd.get(442100L));

        // "reset" drops the local config; waiting until the waterfall is off keeps the next test
        // from running with it.
        AdTool.getAdTool().getAdxManager().setLocalConfig("reset");
        Await.until(() -> !AdTool.getAdTool().getAdxManager().isWaterfullEnable());
    }

    @Test
    public void fullScreenBannerAndSplashAdsLoad() {
        Heard heard = new Heard();
        // The full-screen ad reports through the same listener as a reward ad and is expected to
        // close with its reward flag set.
        RewardAdManager.getInstance().showFullScreenAd(heard);
        Await.until(() -> heard.events.contains("closed true"));

        List<UnionBannerAd> banners = new ArrayList<>();
        AdUnionTool.getAdTool().getAdManager().fetchBannerAd(new UnionAdSlot.Builder().setSlotId(448100).build(),
                new UnionBannerAd.UnionBannerAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onLoad(List<UnionBannerAd> ads) {
                        banners.addAll(ads);
                    }
                });
        Await.until(() -> !banners.isEmpty());
        // The view is checked only after render(), which is expected to put a TradPlusView in
        // place.
        banners.get(0).render();
        assertTrue(banners.get(0).getView() instanceof TradPlusView);

        List<UnionSplashAd> splashes = new ArrayList<>();
        // Only onLoad records anything, so a timeout or an error shows up as Await.until never
        // returning true.
        AdUnionTool.getAdTool().getAdManager().loadSplashAd(new UnionAdSlot.Builder().setSlotId(443100).build(),
                new UnionSplashAd.UnionSplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onLoad(UnionSplashAd ad) {
                        splashes.add(ad);
                    }
                }, 3000);
        Await.until(() -> !splashes.isEmpty());
    }

    @Test
    public void adEventsReachTheAnalyticsStore() throws Exception {
        Heard heard = new Heard();
        RewardAdManager.getInstance().showRewardAd(heard, 442102, null);
        Await.until(() -> heard.events.contains("closed true"));
        // Gives the close and impression events time to be written before the store is read.
        Thread.sleep(200);
        // Stored until a batch is full, then uploaded.
        List<String> names = new ArrayList<>(Backend.statEventNames());
        for (BoxNote note : NoteStore.getInstance().noteDao.loadAll()) {
            names.add(new JSONObject(note.eventInfo).optString("event"));
        }
        // names.toString() is the failure message, so a failure shows which events were seen.
        assertTrue(names.toString(), names.contains("ad_impress"));
        assertTrue(names.contains("ad_close"));
    }
}
