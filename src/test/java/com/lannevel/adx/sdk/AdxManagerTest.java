/*
 * Checks the ad exchange manager end to end under Robolectric against the StandInServer. Before
 * each test the stored ad config is made present and loaded into AdxManager, so every slot query
 * below answers from the server's config. The tests load feed, reward and draw ads through the
 * shared LiquidAdManager and watch tracker hits reach AdServer. They also drive the draw player's
 * states by hand on the main looper clock, and check the complaint page, the app-opening prompt,
 * the video cache and the switch to a local config and back.
 */
package com.lannevel.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.belvalix.answer.home.HomeActivity;
import com.lannevel.adx.sdk.ad.AdUtils;
import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.ad.video.VideoCacheUtil;
import com.lannevel.adx.sdk.model.AdItem;
import com.lannevel.adx.sdk.base.SpHelper;
import com.lannevel.box.Await;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.stat.boxtracker.core.BoxTracker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.util.AccountManager;
import cn.jzvd.JZVideoPlayer;
import standin.AdServer;
import standin.StandInServer;

/** The ad exchange SDK: config from the server at start, ads loaded, shown and clicked. */
@RunWith(RobolectricTestRunner.class)
public class AdxManagerTest {
    /**
     * Evaluated per test instance; it stays null if AdTool has not been set up yet, which the
     * first assertion below would catch.
     */
    private final LiquidAdManager manager = AdTool.getAdTool() == null ? null : AdTool.getAdTool().getAdxManager();

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, so tracker hits from earlier tests stay visible in AdServer.
        StandInServer.start();
    }

    /** The start asked for the config; an earlier test's request may have been left unanswered. */
    @Before
    public void configFetchedAtStart() {
        if ("".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", ""))) {
            AdxHelper.loadAdConfig(null, true);
        }
        Await.until(() -> !"".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", "")));
        // Loads the stored config into the manager so that the queries below see it.
        AdxManager.get().updateConfig();
    }

    private static LiquidAdSlot slot(long id) {
        return new LiquidAdSlot.Builder().setSlotId(id).build();
    }

    @Test
    public void slotQueriesAnswerFromTheServerConfig() {
        assertNotNull(manager);
        assertEquals("adx", manager.chooseAdSource(443100));
        assertEquals("tp-banner-448100", manager.getAdUnitId(448100, "tp"));
        // Both timeouts come from the server config and are in milliseconds.
        assertEquals(3000, manager.getSlotTimeout(442100));
        assertEquals(3000, manager.getUnitWaitTime(443100, "adx"));
        assertEquals(Arrays.asList("__sdk__ut"), manager.getBackupSdkList("gg"));
        assertEquals(Arrays.asList(442100L), manager.getSlotIdBuff());
        // Slot 999 is not in the config, so the manager falls back to "ut".
        assertEquals("ut", manager.chooseAdSource(999));
    }

    @Test
    public void userInfoFromTheAccountReachesTheTrackerParams() {
        AccountManager account = AccountManager.getInstance();
        // Clearing the flag lets this login run even if the start's automatic login left it set.
        account.autoLoginInProgress.set(false);
        account.login();
        // The tracker's global params are filled once the login answer is handled, so the user id
        // is polled.
        Await.until(() -> AccountManager.getUserId().equals(BoxTracker.getGlobalParams().get("user_id")));
        assertEquals("1", BoxTracker.getGlobalParams().get("gender"));
    }

    @Test
    public void feedAdReportsShowAndOpensItsPageOnClick() {
        AtomicReference<List<LiquidFeedAd>> loaded = new AtomicReference<>();
        manager.loadFeedAd(slot(443100), new LiquidFeedAd.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onLoad(List<LiquidFeedAd> ads) {
                loaded.set(ads);
            }
        });
        Await.until(() -> loaded.get() != null);
        LiquidFeedAd ad = loaded.get().get(0);
        // Pulls the ad id out of the title, so "Liquid ad ad7 ..." becomes "ad7"; a title that
        // does not match is kept whole.
        String id = ad.getTitle().replaceAll("^Liquid ad (ad\\d+).*$", "$1");
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        View button = new View(RuntimeEnvironment.getApplication());
        container.addView(button);
        // The button is registered as the clickable view inside the container, with null as the
        // last argument.
        ad.registerInteraction(container, button, null);
        button.performClick();

        // Both hits are needed: the show report is not checked before the click, only that it
        // arrives.
        Await.until(() -> AdServer.trackerHits().contains("click:" + id) && AdServer.trackerHits().contains("show:" + id));
        // The container has the application context, so the landing page is started from the
        // application.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("/static/landing.html?ad=" + id));
    }

    @Test
    public void rewardAdNamesTheSdkThatPlaysIt() {
        AtomicReference<LiquidRewardVideoAd> loaded = new AtomicReference<>();
        manager.loadRewardVideoAd(slot(442100), new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onLoad(LiquidRewardVideoAd ad) {
                loaded.set(ad);
            }
        });
        Await.until(() -> loaded.get() != null);
        // The reward ad's backup list names the SDK that plays it, and the same name comes back as
        // the payload.
        assertEquals(Arrays.asList("__sdk__tp"), loaded.get().getAdxBackupList());
        assertEquals("__sdk__tp", loaded.get().getPayload());
    }

    @Test
    public void drawAdShowsCardWhilePlayingAndCoverAtTheEnd() {
        AtomicReference<List<LiquidDrawVideoAd>> loaded = new AtomicReference<>();
        manager.loadDrawVideoAd(slot(443100), new LiquidDrawVideoAd.DrawVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onLoad(List<LiquidDrawVideoAd> ads) {
                loaded.set(ads);
            }
        });
        Await.until(() -> loaded.get() != null);
        LiquidDrawVideoAd ad = loaded.get().get(0);
        // The draw view needs an activity window for the player to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.render();
        View view = ad.getView();
        DrawVideoPlayer player = view.findViewById(R.id.ad_draw_video_layout);
        assertTrue(ad.getVideoUrl().endsWith("/static/video.mp4"));

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(view);
        ad.startVideo();
        // Idling runs the start that was posted, which leaves the player preparing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        // Robolectric plays no media, so the playing state is entered by hand.
        player.onStatePlaying();
        // After 1.1 s the card is up but the button is still hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_draw_card_ll).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ad_draw_btn).getVisibility());
        // A further 3.1 s, 4.2 s in all, is enough for the button to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_draw_btn).getVisibility());

        // Completion swaps the video area for the cover.
        player.onStateAutoComplete();
        assertEquals(View.GONE, view.findViewById(R.id.ad_draw_video_rl).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_draw_cover_rl).getVisibility());
        // A tap on the cover plays the video again.
        view.findViewById(R.id.ad_draw_cover_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The replay goes back through preparing, the same as the first start.
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
    }

    @Test
    public void complaintOpensTheConfiguredPage() {
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        manager.complaint();
        // The page is started from the activity that is showing, so it is read from that
        // activity's shadow.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(opened.getDataString().endsWith("/static/landing.html?complain=1"));
    }

    @Test
    public void chatAppAdAsksBeforeOpeningTheApp() throws Exception {
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Action 10 is the kind that asks before opening the app; the click tracker points back at
        // the StandInServer.
        AdItem.Bid bid = AdItem.Bid.fromJson(new JSONObject("{\"uuid\":\"w1\",\"admnative\":{\"assets\":[{\"title\":\"t\"}],"
                + "\"link\":{\"action\":10,\"clicktrackers\":[\"" + StandInServer.address() + "/us/adx/track?id=w1&e=click\"]}}}"));
        View button = new View(activity);
        AdUtils.adClick(button, bid, 0, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The right button confirms; the app is not installed under Robolectric, so a toast
        // reports that instead.
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals(activity.getString(R.string.ad_video_alipay_not_installed), ShadowToast.getTextOfLatestToast());
        // The click is tracked even though the app could not be opened.
        Await.until(() -> AdServer.trackerHits().contains("click:w1"));
    }

    @Test
    public void videoCacheKeepsADownloadedCopy() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), VideoCacheUtil.CACHE_DIR);
        String url = StandInServer.address() + "/static/video.mp4";
        // Before any download the data source is the URL itself.
        assertEquals(url, VideoCacheUtil.getVideoDataSource(dir, url));
        VideoCacheUtil.downloadVideoDataSource(dir, url);
        // The download is asynchronous; its finish shows as a local path in place of the URL.
        Await.until(() -> !url.equals(VideoCacheUtil.getVideoDataSource(dir, url)));
        // More than 1000 bytes shows that real content was saved, not an empty file.
        assertTrue(new File(VideoCacheUtil.getVideoDataSource(dir, url)).length() > 1000);
    }

    @Test
    public void localConfigReplacesTheServerConfigInDebug() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "local_ad_config.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{\"code\":1,\"data\":{\"as\":{\"sl\":[{\"sid\":443100,\"so\":[{\"si\":\"gg\",\"id\":\"u\",\"we\":1}]}]}}}");
        }
        manager.setLocalConfig(file.getPath());
        // The local file maps slot 443100 to "gg", overriding the server's "adx".
        assertEquals("gg", manager.chooseAdSource(443100));
        manager.setLocalConfig("reset");
        // "reset" drops the local file and reloads the server config asynchronously, so it is
        // polled.
        Await.until(() -> "adx".equals(manager.chooseAdSource(443100)));
    }
}
