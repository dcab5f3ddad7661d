/*
 * Checks how TradPlus's AdLoadManager loads banners and interstitials against the local server.
 * banner() builds each view on a fresh Robolectric activity, with a listener that collects loaded
 * views and error codes. Adding "pangle" to AdNetworks.failing makes that network return no fill,
 * and reset() empties the set after every test. The expiry test plants a ConfigResponse directly
 * into the slot's AdLoadManager, then waits for load() to swap it for a config fetched from the
 * server.
 */
package com.tradplus.ads.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.lannevel.box.Await;
import com.tradplus.ads.network.response.ConfigResponse;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AdNetworks;
import standin.StandInServer;

/** P1: a banner whose every source fails reports the last source's error once, one with no source fails; an expired config is fetched again. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadManagerTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @After
    public void reset() {
        AdNetworks.failing.clear();
    }

    /** A banner view of the unit that notes what it loads and each failure. */
    private static TradPlusView banner(String unit, List<TradPlusView> loaded, List<TradPlusErrorCode> failures) {
        // Each banner gets its own newly created activity, so no view state carries over between
        // tests.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TradPlusView view = new TradPlusView(activity);
        view.setAdUnitId(unit);
        // Only onAdViewLoaded and onAdViewFailed record anything; the other callbacks are left
        // empty.
        view.setAdViewListener(new TradPlusView.FSAdViewListener() {
            @Override
            public void onAdViewLoaded(TradPlusView v) {
                loaded.add(v);
            }

            @Override
            public void onAdViewFailed(TradPlusView v, TradPlusErrorCode errorCode) {
                failures.add(errorCode);
            }

            @Override
            public void onAdViewClicked(TradPlusView v) {
            }

            @Override
            public void onAdViewExpanded(TradPlusView v) {
            }

            @Override
            public void onAdViewCollapsed(TradPlusView v) {
            }

            @Override
            public void onAdsSourceLoaded(Object source) {
            }
        });
        return view;
    }

    @Test
    public void whenEverySourceFailsTheLastErrorIsReported() {
        // Marking "pangle" failing gives it no fill; together with the other source of this unit,
        // that leaves nothing to load.
        AdNetworks.failing.add("pangle");
        List<TradPlusErrorCode> failures = new ArrayList<>();
        List<TradPlusView> loaded = new ArrayList<>();
        TradPlusView view = banner("tp-banner-test", loaded, failures);
        view.loadAd();
        Await.until(() -> !failures.isEmpty());

        // Equality with a one-element list proves the failure reaches the listener once, not once
        // per source. The channel name shows that "Pangle" was the last source tried.
        assertEquals(List.of(TradPlusErrorCode.NETWORK_NO_FILL), failures);
        assertEquals("Pangle", view.getChannelName());
        assertFalse(view.isReady());
        assertEquals(0, loaded.size());
    }

    @Test
    public void aUnitWithoutSourcesFails() {
        List<TradPlusErrorCode> failures = new ArrayList<>();
        banner("tp-banner-empty", new ArrayList<>(), failures).loadAd();
        Await.until(() -> !failures.isEmpty());
        // A config without sources reports NOTHING instead of a network error.
        assertEquals(List.of(TradPlusErrorCode.NOTHING), failures);
    }

    @Test
    public void aSlotWithAnExpiredConfigFetchesItAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TradPlusInterstitial slot = new TradPlusInterstitial(activity, "tp-reward-expiry");
        ConfigResponse old = new ConfigResponse();
        old.ad_type = "interstitial";
        // A tiny expires value makes the planted config count as out of date by the time load()
        // checks it.
        old.expires = 1;
        ConfigResponse.WaterfallBean source = new ConfigResponse.WaterfallBean();
        source.id = "17";
        source.name = "Pangle";
        source.adsource_placement_id = "17";
        source.full_screen_video = 1;
        source.config.setPlacementId("pangle-tp-reward-expiry");
        old.waterfall.add(source);
        // Setting the config on the controller inside the slot's view puts it where load() will
        // read it.
        AdLoadManager controller = slot.getInterstitialView().getAdViewController();
        controller.setConfig(old);
        slot.setPlacementId("pangle-tp-reward-expiry");
        slot.load();
        // The comparison is by reference, so this waits for a new config object to replace the
        // planted one.
        Await.until(() -> controller.getConfig() != old);
        // The planted config carries no rewarded info, so a monetary value of 10 can only come
        // from the fetched config.
        assertEquals(10, controller.getConfig().getRewardedInfo().getMonetary());
    }
}
