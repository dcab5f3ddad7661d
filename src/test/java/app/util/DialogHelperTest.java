/*
 * Tests DialogHelper.showAnswerResultDialog on a real activity. The show helpers build each answer
 * from JSON: right or wrong, dialog type, lucky box, forced video and banner. Each test then takes
 * the dialog from ShadowDialog and clicks its views. The shared callback records every outcome in
 * heard, and the static flags and failing networks are reset after each test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvalix.answer.home.answer.entity.AnswerEntity;
import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.adx.sdk.base.SpHelper;
import com.lannevel.box.Await;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.union.sdk.AdUnionTool;
import com.tradplus.ads.mobileads.TradPlusView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdNetworks;
import standin.StandInServer;

/** The answer result dialog's variants and where its buttons lead: lucky box, forced ad, replay ad. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private Activity activity;
    /**
     * A synchronized list, so it can be filled and read from different threads while Await.until
     * waits.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private final DialogHelper.RewardCallback callback = new DialogHelper.RewardCallback() {
        @Override
        public void onReplay() {
            heard.add("replay");
        }

        @Override
        public void onWatchAd() {
            heard.add("watchAd");
        }

        @Override
        public void onClose() {
            heard.add("close");
        }

        @Override
        public void onNext() {
            heard.add("next");
        }
    };

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void start() {
        // Loads the ad config only when none is saved yet, then waits until one is saved, so every
        // test starts with an ad config.
        if ("".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", ""))) {
            AdxHelper.loadAdConfig(null, true);
        }
        Await.until(() -> !"".equals(SpHelper.getString(BaseApplication.getContext(), "ad_config", "")));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the home screen does once it is up.
        AdUnionTool.initActivitySdks(activity);
        DialogHelper.lastShownTime = 0;
    }

    @After
    public void reset() {
        // The failing networks, the review flag and the lucky box flag are static, so they are put
        // back after each test.
        AdNetworks.failing.clear();
        AppConfig.reviewing = 0;
        AppConfig.luckyBoxFlag = 0;
    }

    private Dialog show(int right, int dialogType, int luckyBox, int forceVideo) {
        return show(right, dialogType, luckyBox, forceVideo, false);
    }

    private Dialog show(int right, int dialogType, int luckyBox, int forceVideo, boolean banner) {
        // Example: show(0, 5, 1, 1) gives is_right 0, dialogType 5, is_lucky_box 1 and force_video
        // 1, with a cash reward of 0.2 and a Next button.
        AnswerEntity answer = new Gson().fromJson("{\"is_right\":" + right + ",\"ad_banner\":" + banner + ",\"reward\":0.2,\"is_lucky_box\":" + luckyBox
                + ",\"dialog_info\":{\"dialogType\":" + dialogType + ",\"force_video\":" + forceVideo
                + ",\"reward_type\":\"cash\",\"pBtnsInfo\":{\"desc\":\"Next\"}}}", AnswerEntity.class);
        QuestionEntity question = new Gson().fromJson("{\"question_id\":\"q0\",\"continuous_win\":\"0\"}", QuestionEntity.class);
        DialogHelper.showAnswerResultDialog(activity, question, answer, System.currentTimeMillis(), callback);
        // The newest dialog is the one just shown; the helper fails at once if it is not showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void resultDialogFollowsTheDialogType() {
        AppConfig.luckyBoxFlag = 0;
        // Types 3, 4 and 5 and the default type 0 each get their own layout, each recognised by
        // one of its views.
        assertNotNull(show(1, 3, 0, 0).findViewById(R.id.tv_desc));
        assertNotNull(show(1, 4, 0, 0).findViewById(R.id.content_2));
        assertNotNull(show(1, 5, 0, 0).findViewById(R.id.iv_down_time));
        assertNotNull(show(1, 0, 0, 0).findViewById(R.id.tv_answer_right_btn));
        AppConfig.luckyBoxFlag = 1;
        // With the lucky box flag on, the default dialog for a right answer has no
        // tv_answer_right_btn.
        assertEquals(null, show(1, 0, 0, 0).findViewById(R.id.tv_answer_right_btn));
        assertNotNull(show(0, 0, 0, 0).findViewById(R.id.layout_reply));
        AppConfig.reviewing = 1;
        Dialog review = show(1, 0, 0, 0);
        assertNotNull(review.findViewById(R.id.right));
        assertEquals(null, review.findViewById(R.id.layout_right_btn));
    }

    @Test
    public void levelRewardDialogShowsItsCloseAfterTheCountdown() {
        Dialog dialog = show(1, 5, 0, 0);
        View close = dialog.findViewById(R.id.iv_lose_next);
        assertEquals(View.GONE, close.getVisibility());
        // The card stands centred in a window wider than itself.
        View window = dialog.getWindow().getDecorView();
        // Measures the window at 684 px wide and at most 1280 px high, then lays it out so view
        // positions can be compared.
        window.measure(View.MeasureSpec.makeMeasureSpec(684, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 684, window.getMeasuredHeight());
        View card = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Equal left and right margins show that the card is centred horizontally.
        assertEquals(card.getLeft(), ((View) card.getParent()).getWidth() - card.getRight());
        // Moving the main looper on by four seconds runs the countdown to its end.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        assertFalse(dialog.isShowing());
        // Closing reports only onClose.
        assertEquals(Collections.singletonList("close"), heard);
    }

    @Test
    public void bannerSlotShowsTheTradPlusBannerFromItsWaterfall() {
        AppConfig.luckyBoxFlag = 0;
        FrameLayout slot = show(1, 0, 0, 0, true).findViewById(R.id.layout_banner);
        // Waits until the slot holds the banner and the banner has filled its own content, which
        // arrives asynchronously.
        Await.until(() -> slot.getChildCount() > 0 && ((ViewGroup) slot.getChildAt(0)).getChildCount() > 0);
        TradPlusView banner = (TradPlusView) slot.getChildAt(0);
        assertEquals("Pangle", banner.getChannelName());
        assertEquals("Pangle ad pangle-tp-banner-448100", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void luckyBoxAnswerOpensTheBox() {
        AppConfig.luckyBoxFlag = 1;
        // A lucky box answer with the flag on opens a RewardBoxDialog without any callback, as the
        // later check on heard shows.
        show(1, 0, 1, 0).findViewById(R.id.layout_right_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardBoxDialog);
        // Without the lucky box, the same button only reports onNext.
        show(1, 0, 0, 0).findViewById(R.id.layout_right_btn).performClick();
        assertEquals(Collections.singletonList("next"), heard);
    }

    @Test
    public void forcedFullScreenAdEndsInWatchAdOrClose() {
        AppConfig.luckyBoxFlag = 1;
        show(1, 0, 0, 1).findViewById(R.id.layout_right_btn).performClick();
        Await.until(() -> heard.contains("watchAd"));
        // With unity and admob failing, the forced reward ad ends in onClose.
        AdNetworks.failing.add("unity");
        AdNetworks.failing.add("admob");
        DialogHelper.showForceRewardAd(callback);
        Await.until(() -> heard.contains("close"));
    }

    @Test
    public void wrongAnswerReplayAdReplaysThenCloses() {
        // The replay button on a wrong answer reports onReplay first and then onClose.
        show(0, 0, 0, 0).findViewById(R.id.layout_reply).performClick();
        Await.until(() -> heard.contains("close"));
        assertEquals(List.of("replay", "close"), heard);
    }
}
