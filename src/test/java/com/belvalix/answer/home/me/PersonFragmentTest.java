/*
 * Drives the home screen's wallet tab against the server that StandInServer starts once for the
 * class. Balances are raised by posting answers and scratch cards straight through ServerCalls and
 * then refreshing AccountManager. Each test then acts through views, dialogs and started intents,
 * and polls with Await until the UI or the account shows the outcome. AccountManager and AppConfig
 * are static and carry over between tests, so every wait compares with a value read just before
 * the action rather than with a fixed start. AppConfig.reviewing is put back after every test.
 */
package com.belvalix.answer.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.HomeActivity;
import com.belvalix.answer.home.answer.PhoneFragmentNewActivity;
import com.belvalix.answer.home.me.setting.AboutUsActivity;
import com.belvalix.answer.home.me.setting.PersonalSettingsActivity;
import com.belvalix.answer.home.me.withdraw.CashingRecordActivity;
import com.belvalix.answer.home.me.withdraw.WxWithdrawActivity;
import com.lannevel.box.Await;
import com.lannevel.box.R;
import com.lannevel.box.ServerCalls;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.lannevel.box.x5Webview.X5WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.util.AccountManager;
import app.util.AppConfig;
import app.util.AppEventBus;
import standin.StandInServer;

/** The wallet tab: withdraw amounts, both withdraw paths, coins to cash, the invite code, the guide, the profile. */
@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @After
    public void reset() {
        // profileOpensItsPages sets this static flag to 1, and it would otherwise stay set for
        // whichever test runs next.
        AppConfig.reviewing = 0;
    }

    /** Right answers earn 0.2 each on the stand-in; the account is then asked again. */
    private static void earn(int rightAnswers) {
        for (int i = 0; i < rightAnswers; i++) {
            ServerCalls.answerQuestion(true);
        }
        // The balance is read after the answers are posted but before the refresh, so the wait
        // ends only once the refresh has brought the new total; at 0.2 each, earn(8) must lift it
        // by 1.6.
        double before = AccountManager.getCashBalance();
        AccountManager.getInstance().updateUserInfo(null);
        Await.until(() -> AccountManager.getCashBalance() > before);
    }

    private static HomeActivity home() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView answers = activity.findViewById(R.id.answer_list);
        // The four answer rows mark the home screen as loaded and logged in, which the wallet
        // calls below depend on.
        Await.until(() -> answers.getAdapter().getItemCount() == 4);
        return activity;
    }

    private static View openWallet(HomeActivity activity) {
        activity.showTab("key_my_page");
        // Running the main looper commits the tab's fragment transaction, so findFragmentByTag
        // finds the fragment and its view is created.
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("key_my_page").getView();
        GridView amounts = page.findViewById(R.id.grid_cashing);
        // The three withdraw amounts come from the server; the checks and clicks below need the
        // grid filled, and pick's positions 0, 1 and 2 index into it.
        Await.until(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 3);
        // Every control of the wallet shows with a size a finger can tap, on the page that scrolls.
        for (int id : new int[]{R.id.btn_cashing, R.id.txt_cashing_record, R.id.btn_coin_to_cash, R.id.btn_personal_setting,
                R.id.btn_personal_kefu, R.id.tv_invite_code, R.id.iv_invite_friends, R.id.tv_inviter, R.id.tv_invitees}) {
            View control = page.findViewById(id);
            // A zero width or height would mean the control was never laid out even if it counts
            // as shown, so all three conditions are required.
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        }
        return page;
    }

    private static void pick(View page, int position) {
        GridView amounts = page.findViewById(R.id.grid_cashing);
        // The amount is chosen by its grid position, with the position also given as the item id
        // and no row view passed; btn_cashing then submits that choice.
        amounts.performItemClick(null, position, position);
        page.findViewById(R.id.btn_cashing).performClick();
    }

    @Test
    public void withdrawTakesTheQuickPathUpToOneDollarAndTheFormAbove() {
        HomeActivity activity = home();
        View page = openWallet(activity);
        // One right answer gives 0.2, less than the 100 at position 2, so the refusal toast comes
        // back at once from the button.
        earn(1);
        // 100 is more than the balance.
        pick(page, 2);
        assertEquals(activity.getString(R.string.balance_tips), ShadowToast.getTextOfLatestToast());

        // 0.3: the quick cash-out, its success dialog and the lower balance.
        earn(2);
        double before = AccountManager.getCashBalance();
        Dialog previous = ShadowDialog.getLatestDialog();
        pick(page, 0);
        // Comparing with the dialog that was latest before the tap stops an older, still-open
        // dialog from ending the wait.
        Await.until(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        // 0.29 rather than 0.3 leaves room for double rounding: a balance of 0.6 less 0.3 can land
        // just above 0.3 and would miss a strict "< before - 0.3".
        Await.until(() -> AccountManager.getCashBalance() < before - 0.29);

        // 1.5: the withdraw form, which needs the real name.
        earn(8);
        pick(page, 1);
        Intent form = shadowOf(activity).getNextStartedActivity();
        // Above one dollar the button starts WxWithdrawActivity instead of paying out, and the
        // intent is then used to build that screen.
        assertEquals(WxWithdrawActivity.class.getName(), form.getComponent().getClassName());
        WxWithdrawActivity withdraw = Robolectric.buildActivity(WxWithdrawActivity.class, form).setup().get();
        ((EditText) withdraw.findViewById(R.id.account_name_text)).setText("Ann Lee");
        double beforeForm = AccountManager.getCashBalance();
        Dialog formPrevious = ShadowDialog.getLatestDialog();
        withdraw.findViewById(R.id.tv_withdraw_btn).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != formPrevious && ShadowDialog.getLatestDialog().isShowing());
        // The quick path's balance changed with no refresh, but here the account is asked again
        // before the drop is awaited.
        AccountManager.getInstance().updateUserInfo(null);
        Await.until(() -> AccountManager.getCashBalance() < beforeForm - 1.49);

        // Both withdrawals are in the records.
        page.findViewById(R.id.txt_cashing_record).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        CashingRecordActivity recordActivity = Robolectric.buildActivity(CashingRecordActivity.class, records).setup().get();
        ListView list = recordActivity.findViewById(R.id.record_list);
        // At least two, not exactly two, because the server keeps records from earlier tests in
        // the same run.
        Await.until(() -> list.getAdapter().getCount() >= 2);
    }

    @Test
    public void coinsExchangeToCash() {
        HomeActivity activity = home();
        // A gold scratch card brings 1000 coins.
        ServerCalls.post("/us/lottery/scratch_card_submit", "card_num", "1");
        ServerCalls.post("/us/lottery/scratch_card_submit", "card_num", "3");
        AccountManager.getInstance().updateUserInfo(null);
        Await.until(() -> AccountManager.getInstance().goldCoinBalance >= 1000);
        View page = openWallet(activity);
        double before = AccountManager.getCashBalance();
        page.findViewById(R.id.btn_coin_to_cash).performClick();
        // "right" is the confirm button of the exchange dialog just opened by the tap; it is read
        // from the latest dialog straight after the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        // Success is shown as a toast; the cash rise is checked only after a fresh refresh,
        // against the balance read before the tap.
        Await.until(() -> activity.getString(R.string.flash_coin_exchange_success).equals(ShadowToast.getTextOfLatestToast()));
        AccountManager.getInstance().updateUserInfo(null);
        Await.until(() -> AccountManager.getCashBalance() > before);
        // With no whole thousand coins left the server refuses, and the toast gives its reason.
        page.findViewById(R.id.btn_coin_to_cash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        Await.until(() -> "Exchange failed: Not enough coins".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anotherUsersCodeIsCheckedSubmittedAndListedOnce() {
        HomeActivity activity = home();
        // A second tourist: its code is "ME" and its user id.
        JSONObject friend = ServerCalls.post("/us/behaviors/tourists_login", "device_id", "friend-device");
        String friendCode = "ME" + friend.optString("user_id");
        View page = openWallet(activity);
        page.findViewById(R.id.layout_invite_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.et_input_code);
        // The user's own code is entered first; the dialog checks the text as it changes, and the
        // error text shows it is not accepted.
        code.setText("ME" + AccountManager.getUserId());
        Await.until(() -> "No such invite code".contentEquals(((TextView) dialog.findViewById(R.id.tv_code_error)).getText()));
        code.setText(friendCode);
        // The friend's code is accepted once the dialog names the friend's user_name as inviter.
        Await.until(() -> ("Invited by " + friend.optString("user_name")).contentEquals(((TextView) dialog.findViewById(R.id.tv_code_right)).getText()));
        dialog.findViewById(R.id.btn_ok).performClick();
        // The page asks again and shows the inviter entered; the inviter lists this user.
        TextView inviter = page.findViewById(R.id.tv_lucky_songs_user);
        // The inviter row becomes visible with the friend's name only after the page refreshes
        // from the server.
        Await.until(() -> inviter.getVisibility() == View.VISIBLE && friend.optString("user_name").contentEquals(inviter.getText()));
        JSONArray invitees = ServerCalls.post("/us/behaviors/extract_cash_denomination", "yid", friend.optString("yid"))
                .optJSONObject("invite").optJSONArray("invitees");
        // The inviter's own data, fetched with its yid, lists this user's nickname under
        // inviteeId.
        assertEquals(AccountManager.getInstance().getNickName(), invitees.optJSONObject(0).optString("inviteeId"));
        // A second submit is refused: the inviter is set.
        JSONObject again = ServerCalls.post("/us/behaviors/submit_invite_code", "invite_code", friendCode);
        // An empty JSON object is what a refused submit returns here.
        assertEquals(0, again.length());
    }

    @Test
    public void armedGuideCoversTheWalletAndLeadsToTheQuestions() {
        HomeActivity activity = home();
        View page = openWallet(activity);
        // The stand-in's config turns the guide off (novice_guide_flag 1).
        AppConfig.noviceGuideFlag = 0;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The guide is added as an extra child of the decor view, so the count before the refresh
        // is the mark that the wait compares with and that the dismissal must return to.
        int children = decor.getChildCount();
        // Two refresh events are posted, 1 then 0, and the guide is awaited only after both.
        AppEventBus.getInstance().post(new PersonRefreshMessageEvent(1));
        AppEventBus.getInstance().post(new PersonRefreshMessageEvent(0));
        RecyclerView rewards = page.findViewById(R.id.reward_recyclerview);
        Await.until(() -> {
            // The rewards list is measured and laid out again on every poll; the wait ends as soon
            // as the decor view has gained a child.
            rewards.measure(0, 0);
            rewards.layout(0, 0, 1080, 1920);
            return decor.getChildCount() > children;
        });
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        // The newest decor child is taken as the guide, and it must contain the total-money view.
        assertTrue(guide.findViewById(R.id.tv_total_money) != null);
        guide.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the guide removes it and switches to the answer tab, both checked once the
        // looper has run.
        assertEquals(children, decor.getChildCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("key_answer_page").isVisible());
    }

    @Test
    public void profileOpensItsPages() {
        HomeActivity activity = home();
        // Set before the tab is shown, so the page is built with reviewing on.
        AppConfig.reviewing = 1;
        activity.showTab("key_my_page");
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("key_my_page").getView();
        page.findViewById(R.id.item_customer_service).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(AppConfig.userServiceUrl, agreement.getStringExtra("url"));
        page.findViewById(R.id.item_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.btn_personal_kefu).performClick();
        // This page is started from the application context, not the activity, so it is read from
        // the application's shadow.
        Intent service = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AppConfig.questionSuggestUrl, service.getStringExtra("url"));

        // The privacy link sits on the settings screen, which is built on its own rather than
        // reached through the wallet.
        PersonalSettingsActivity settings = Robolectric.buildActivity(PersonalSettingsActivity.class).setup().get();
        settings.findViewById(R.id.item_privacy_policy).performClick();
        assertEquals(AppConfig.userPrivacyUrl, shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void freePhonePuzzleGivesAPieceForADoneTaskOnce() {
        // The first piece task asks for five answers.
        for (int i = 0; i < 5; i++) {
            ServerCalls.answerQuestion(false);
        }
        // Built after the five answers, so its task list already counts them.
        PhoneFragmentNewActivity puzzle = Robolectric.buildActivity(PhoneFragmentNewActivity.class).setup().get();
        RecyclerView tasks = puzzle.findViewById(R.id.recycler_task);
        TextView count = puzzle.findViewById(R.id.tv_phone_count);
        Await.until(() -> tasks.getAdapter().getItemCount() == 3 && count.getText().length() > 0);
        String before = count.getText().toString();
        // The list is laid out by hand so that a view holder exists at position 0 to click.
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1080, 1920);
        Dialog previous = ShadowDialog.getLatestDialog();
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Waiting for the piece count to differ from the text read before the claim confirms that
        // a piece was added.
        Await.until(() -> !before.contentEquals(count.getText()));
        // The claimed task shows its done button, and asking again is refused.
        Await.until(() -> {
            // Laid out again on each poll so the holder shows the rebound row; an empty tv_btn
            // text marks the done state.
            tasks.layout(0, 0, 1080, 1920);
            return ((TextView) tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_btn)).getText().length() == 0;
        });
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        Await.until(() -> "You already got this piece".equals(ShadowToast.getTextOfLatestToast()));
    }
}
