/*
 * Loads a reward unit through TradPlusHelper's pool, then shows the ad and checks its callback
 * order. The first fetch finds the pool empty and reports error 60015 at once while loading
 * begins. Once tpMap holds a ready entry for the unit, a second fetch hands out an ad
 * synchronously. The ad then shows, completes, rewards and closes, in that order.
 */
package com.lannevel.union.sdk.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lannevel.box.Await;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** P2: a TradPlus reward unit loads through its pool, and its ad shows, rewards and closes. */
@RunWith(RobolectricTestRunner.class)
public class TradPlusHelperTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void rewardUnitLoadsThroughItsPoolAndItsAdRewards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SDKs that need an activity are started before any fetch.
        AdUnionTool.initActivitySdks(activity);
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(442109).build();
        // The unit id is the key TradPlusHelper uses in tpMap.
        slot.setUnitId("tp-reward-442109");
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        List<UnionRewardVideoAd> ads = new ArrayList<>();
        UnionRewardVideoAd.UnionRewardVideoAdListener listener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                heard.add("error " + code);
            }

            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                ads.add(ad);
            }
        };
        // Both fetches pass the same listener; error and load results land in the two lists.
        TradPlusHelper.fetchRewardAd(slot, listener, null, "test", "");
        // The error is reported synchronously on an empty pool, before any ad is ready.
        assertEquals(List.of("error 60015"), heard);
        // Polls the pool entry the first fetch created until its ad is ready.
        Await.until(() -> TradPlusHelper.tpMap.get("tp-reward-442109").isReady());

        TradPlusHelper.fetchRewardAd(slot, listener, null, "test", "");
        // Checked right after the call: a ready pool delivers onLoad synchronously.
        assertEquals(1, ads.size());

        // Clears the load error, so the list holds only the show-time events.
        heard.clear();
        ads.get(0).setRewardAdInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void onVideoComplete() {
                heard.add("complete");
            }

            @Override
            public void onVideoError() {
                heard.add("video error");
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name) {
                heard.add("reward " + verify);
            }
        });
        ads.get(0).showRewardVideoAd(activity);
        Await.until(() -> heard.contains("close"));
        // Rewarded after completion and before close; a reward reported after close would break
        // this order.
        assertEquals(List.of("show", "complete", "reward true", "close"), heard);
    }
}
