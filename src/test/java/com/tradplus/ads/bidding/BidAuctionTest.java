/*
 * Runs one BidAuction round over four waterfall sources and checks the reordered waterfall it
 * reports. Sources with new_sort_type 2 start at ecpm 0 and take their price from BidServer.
 * Source 17, with type 0, keeps a fixed ecpm of 200. The bid prices set by the test are reset
 * after each test, so they never carry over to another test.
 */
package com.tradplus.ads.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lannevel.box.Await;
import com.tradplus.ads.network.response.ConfigResponse;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.BidEntry;
import standin.BidServer;
import standin.StandInServer;

/** P2: a bidding round prices the bidding sources and moves a winner above the sources it beats. */
@RunWith(RobolectricTestRunner.class)
public class BidAuctionTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @After
    public void prices() {
        // Prices put in the static map would otherwise carry over to later tests.
        BidServer.resetPrices();
    }

    /**
     * Builds a source whose placement id equals its id, with a placement name derived from the
     * network name and a fixed SDK key.
     */
    private static ConfigResponse.WaterfallBean source(String id, String name, int sortType, double ecpm) {
        ConfigResponse.WaterfallBean bean = new ConfigResponse.WaterfallBean();
        bean.id = id;
        bean.name = name;
        // 2 marks a bidding source priced by the round; 0 keeps the given ecpm.
        bean.new_sort_type = sortType;
        bean.ecpm = ecpm;
        bean.adsource_placement_id = id;
        bean.config.setPlacementId(name + "-placement");
        bean.config.setSdk_Key("sdk-key");
        return bean;
    }

    @Test
    public void bidsPriceTheBiddingSourcesAndReorderTheWaterfall() {
        // Only this key is overridden; the other bidding sources get the BidServer price they
        // already have.
        BidServer.prices.put("applovin", 3.0);
        ConfigResponse config = new ConfigResponse();
        config.ad_type = "interstitial-video";
        config.waterfall.add(source("17", "Pangle", 0, 200));
        config.waterfall.add(source("1", "Facebook", 2, 0));
        config.waterfall.add(source("6", "Tapjoy", 2, 0));
        // Source 9 has key "applovin", so its price 3.0 appears as ecpm 300 below.
        config.waterfall.add(source("9", "AppLovin", 2, 0));

        BidAuction auction = new BidAuction(RuntimeEnvironment.getApplication(), config, "tp-reward");
        List<ArrayList<ConfigResponse.WaterfallBean>> ready = new ArrayList<>();
        List<BidEntry> received = new ArrayList<>();
        auction.setListener(new BidAuction.AuctionListener() {
            @Override
            public void onWaterfallReady(ArrayList<ConfigResponse.WaterfallBean> waterfall) {
                ready.add(waterfall);
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onBidReceived(BidEntry entry) {
                received.add(entry);
            }
        });
        // The config passed to the constructor is passed here again; the round reports through the
        // listener set above.
        auction.startBidding(config);
        Await.until(() -> !ready.isEmpty());

        List<String> order = new ArrayList<>();
        for (ConfigResponse.WaterfallBean bean : ready.get(0)) {
            // Rounded so that prices such as 2.5 compare as whole ecpm values like 250.
            order.add(bean.getId() + ":" + Math.round(bean.getEcpm()));
        }
        // AppLovin (300) and Tapjoy (250) beat Pangle's 200 and move up; Facebook's 120 stays below it.
        assertEquals(List.of("9:300", "6:250", "17:200", "1:120"), order);
        // The first entry after the round carries the bidding waterfall.
        assertNotNull(ready.get(0).get(0).getBiddingWaterfall());
        // Counts every bid the listener received in the round, not one per bidding source.
        assertEquals(6, received.size());
    }
}
