/*
 * Collects a cash-out to WeChat: it takes the amount, tips and identity rules from the launching
 * Intent, shows them, and posts a withdrawal request when the button is tapped. One of the two
 * static launchers starts it; onCreate then reads the extras, builds the views from them and wires
 * the two buttons. The `need_verify` list decides which identity rows are shown and required, and
 * `can_edit` decides which of them accept input. The `can_click` and `loaded` flags gate repeat
 * taps and overlapping requests. Every outcome is reported through `statistics`.
 */
package com.belvalix.answer.home.me.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.AccountManager;
import app.util.DialogHelper;
import app.util.EventTracker;
import app.util.Logger;
import app.util.PageRouter;
import app.util.RequestDisposable;
import com.gyf.immersionbar.ImmersionBar;
import app.util.StringUtils;
import app.util.ToastUtils;

public class WxWithdrawActivity extends AppBoxBaseActivity {

    private static final String TAG = "WxWithdrawActivity";
    /**
     * Holds the handle returned by the last withdrawal post.
     */
    protected RequestDisposable disposable;
    private String withdrawMoney;
    private String tips;
    /**
     * Cleared on the first tap of the withdraw button. It is set back to true when a required
     * field is empty, when the server returns a non-success code, when the request errors, and on
     * the success path.
     */
    protected boolean can_click = true;
    protected ArrayList<String> need_verify;
    protected ArrayList<String> can_edit;
    /**
     * True from just before the post until a response or error arrives. `withdraw` sends nothing
     * while it is set, so two requests never overlap.
     */
    protected AtomicBoolean loaded = new AtomicBoolean(false);
    public String withdraw_type = "";
    private String reject_desc;

    /**
     * Puts only cash and tips into the Intent. The verify, edit and reject extras are therefore
     * null, so both identity rows are hidden, both fields are disabled and no rejection blocks the
     * request.
     */
    public static void enterWithdrawActivity(Activity act, String money, String tips) {
        Intent intent = new Intent(act, WxWithdrawActivity.class);
        Logger.logDebugWithTag(TAG, "withdrawMoney=" + money);
        intent.putExtra("cash", money);
        intent.putExtra("withdraw_tips", tips);
        act.startActivity(intent);
    }

    /**
     * The amount travels as `String.valueOf(cash)`, so 5 arrives as "5.0". That text is displayed
     * unchanged and posted as the amount. `from` is attached through the base-class `setFrom`
     * helper.
     */
    public static void startWithDrawActivity(Context context, double cash, String from, String withdraw_type, String withdraw_tips, ArrayList<String> can_edit, ArrayList<String> need_verify, String card_verify_reject_desc) {
        Intent intent = new Intent(context, WxWithdrawActivity.class);
        setFrom(intent, from, null);
        intent.putExtra("cash", String.valueOf(cash));
        intent.putExtra("withdraw_type", withdraw_type);
        intent.putExtra("withdraw_tips", withdraw_tips);
        intent.putExtra("can_edit", can_edit);
        intent.putExtra("need_verify", need_verify);
        intent.putExtra("reject_desc", card_verify_reject_desc);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // `handleIntent` must run before `initView`, because `initView` reads `withdrawMoney`,
        // `tips`, `need_verify` and `can_edit`. `addListener` comes last because the views have to
        // be inflated first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_wx);
        handleIntent();
        initView();
        addListener();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.setting_title_bg)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    private void handleIntent() {
        // Without an Intent every field keeps its default: `withdraw_type` stays "" and the lists
        // stay null, which later code treats as empty.
        if (getIntent() == null) {
            return;
        }
        withdrawMoney = getIntent().getStringExtra("cash");
        tips = getIntent().getStringExtra("withdraw_tips");
        withdraw_type = getIntent().getStringExtra("withdraw_type");
        reject_desc = getIntent().getStringExtra("reject_desc");
        // Both lists are null when the extra is absent, so every later use checks for null before
        // calling `contains` or `size`.
        need_verify = getIntent().getStringArrayListExtra("need_verify");
        can_edit = getIntent().getStringArrayListExtra("can_edit");
    }

    private void addListener() {
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_withdraw_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a debounce: a second tap is ignored until one of the paths in `withdraw`
                // restores the flag.
                if (can_click) {
                    can_click = false;
                    withdraw();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order: name, then ID card, then the caller's rejection text. Only
     * after these does it report the pre-click event and build the POST body from the on-screen
     * amount, the stored open id and both identity fields.
     */
    private void withdraw() {
        // An empty name only blocks the request when `real_name` is in `need_verify`; otherwise
        // the empty text is still sent as `real_name`.
        if (StringUtils.isEmpty(txt_user_nick_name.getText().toString())) {
            if (need_verify != null && need_verify.contains("real_name")) {
                can_click = true;
                ToastUtils.show(this, "请输入姓名", Toast.LENGTH_LONG);
                return;
            }
        }

        if (need_verify != null && need_verify.contains("id_card")) {
            if (StringUtils.isEmpty(txt_user_card.getText().toString())) {
                can_click = true;
                ToastUtils.show(this, "请输入身份证号", Toast.LENGTH_LONG);
                return;
            }
        }
        // A non-empty rejection description passed by the caller stops the submission and is shown
        // as a long toast instead.
        if (!TextUtils.isEmpty(reject_desc)) {
            Toast.makeText(BaseApplication.getContext(), reject_desc, Toast.LENGTH_LONG).show();
            return;
        }
        // Logged before the amount check, so it fires even when no request follows.
        statistics("u_click_withdraw_pre", "wx", txt_withdraw_money.getText().toString(), "", "", false, mFrom);
        String weixinId = AccountManager.getWechatOpenId();
        Logger.logDebugWithTag(TAG, "weixinId=" + weixinId);
        // The request is sent only when the amount text is non-empty and no other request is in
        // flight.
        if (!TextUtils.isEmpty(txt_withdraw_money.getText().toString()) && !loaded.get()) {
            final Map<String, String> map = new HashMap<>();
            map.put("type", "type_withdraw_to_weixin");
            map.put("yid", AccountManager.getInstance().getYid());
            map.put("amount", txt_withdraw_money.getText().toString());
            // The open id is sent as read, even when it is empty.
            map.put("wechat_open_id", weixinId);
            map.put("real_name", txt_user_nick_name.getText().toString());
            map.put("id_card", txt_user_card.getText().toString());
            // Set before `post` so that any re-entry during the call sees a pending request.
            loaded.set(true);
            disposable = RetrofitHttpManager.post("https://withdraw.example/us/behaviors/extract_cash").params(map).execute(new SimpleCallBack() {
                @Override
                public void onSuccess(Object t) {
                    String result = (String) t;
                    Logger.logDebugWithTag(TAG, "toWithDraw onSuccess result=" + result);
                    // Cleared as soon as any response arrives, before parsing, so a parse failure
                    // cannot leave it set.
                    loaded.set(false);
                    // An empty body produces no toast, dialog or statistic.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            int retCode = jsonResult.optInt("code");
                            String message = jsonResult.optString("message");
                            JSONObject data = jsonResult.optJSONObject("data");
                            // Codes 1 and -9999 both take the success path. Any other code,
                            // including a missing `code` (which `optInt` reads as 0), is treated
                            // as a failure.
                            if (retCode == 1 || retCode == -9999) {
                                can_click = true;
                                AccountManager.getInstance().setListener(null);
                                // If there is no data or Gson yields no entity, the screen just
                                // closes without a dialog.
                                WithdrawSuccessEntity withdrawSuccessEntity = data == null ? null : new Gson().fromJson(data.toString(), WithdrawSuccessEntity.class);
                                if (withdrawSuccessEntity != null) {
                                    // The result dialog owns what happens next: dismissing it
                                    // reports an event, routes to the answer page and closes this
                                    // screen.
                                    DialogHelper.showWithdrawSuccessDialog(WxWithdrawActivity.this, withdrawSuccessEntity).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            EventTracker.reportEvent("u_click_withdraw_success_dialog", null);
                                            PageRouter.navigate("key_answer_page");
                                            finish();
                                        }
                                    });
                                } else {
                                    finish();
                                }
                                // The success statistic still reads the amount view after
                                // `finish()`, which is fine because `finish` only schedules the
                                // teardown.
                                statistics("u_click_withdraw_result", "wx", txt_withdraw_money.getText().toString(), message, String.valueOf(retCode), true, mFrom);
                            } else {
                                can_click = true;
                                statistics("u_click_withdraw_result", "wx", txt_withdraw_money.getText().toString(), message, String.valueOf(retCode), false, mFrom);
                                // The server's own message is shown to the user; if it is missing,
                                // `optString` gives an empty toast.
                                Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            loaded.set(false);
                            // Records a fixed error label with an empty code, so parse failures
                            // can be told apart from server codes in the tracking data.
                            statistics("u_click_withdraw_result", "wx", txt_withdraw_money.getText().toString(), "json paser error", "", false, mFrom);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    Logger.logDebugWithTag(TAG, "toWithDraw onError e=" + e.getMessage());
                    loaded.set(false);
                    can_click = true;
                    ToastUtils.show(BaseApplication.getContext(), R.string.net_error);
                    statistics("u_click_withdraw_result", "wx", txt_withdraw_money.getText().toString(), e.getMessage(), "", false, mFrom);
                }
            });
        }
    }

    @Override
    public String getPageId() {
        return "p_withdraw_wx";
    }

    /**
     * Wraps the six withdrawal fields into one event map. Any exception from building or reporting
     * it is caught and printed, so tracking cannot interrupt the withdrawal flow.
     */
    public void statistics(String event, String type, String money, String error, String code, boolean isSuccess, String mFrom) {
        try {
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("withdraw_money", money);
            dataMap.put("withdraw_error", error);
            dataMap.put("withdraw_type", type);
            dataMap.put("withdraw_success", String.valueOf(isSuccess));
            dataMap.put("withdraw_from", mFrom);
            dataMap.put("withdraw_code", code);
            EventTracker.reportEvent(event, dataMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned in `initView`, so these are null until `onCreate` has run it.
     */
    TextView txt_withdraw_money;
    ImageView mWithdrawBtn;
    TextView txt_withdraw_tips;
    TextView txt_total_money;
    EditText txt_user_nick_name;
    EditText txt_user_card;

    private void initView() {
        txt_withdraw_money = findViewById(R.id.tv_withdraw_money);
        txt_total_money = findViewById(R.id.tv_total_money);
        txt_user_nick_name = findViewById(R.id.account_name_text);
        txt_user_card = findViewById(R.id.et_id_card_text);
        txt_withdraw_tips = findViewById(R.id.tv_tips_withdraw);
        // The balance from `AccountManager` is shown with a "$" prefix; the withdrawal amount is
        // shown without one.
        txt_total_money.setText("$" + AccountManager.getCashBalance());
        txt_withdraw_money.setText(withdrawMoney);
        if (TextUtils.isEmpty(tips)) {
            txt_withdraw_tips.setVisibility(View.GONE);
        } else {
            // Tips are parsed as HTML so markup in the extra is rendered; with no tips the row is
            // hidden.
            txt_withdraw_tips.setText(Html.fromHtml(tips));
        }

        // A null or empty `need_verify` hides both identity rows. Their fields are still posted,
        // possibly empty.
        if (need_verify == null || need_verify.size() == 0) {
            findViewById(R.id.item_name).setVisibility(View.GONE);
            findViewById(R.id.item_id_card).setVisibility(View.GONE);
        } else {
            // The stored real name is prefilled only when it is non-empty, so a blank account
            // value leaves any typed text alone.
            if (need_verify.contains("real_name")) {
                if (!TextUtils.isEmpty(AccountManager.getInstance().getRealName())) {
                    txt_user_nick_name.setText(AccountManager.getInstance().getRealName());
                }
                findViewById(R.id.item_name).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.item_name).setVisibility(View.GONE);
            }
            if (need_verify.contains("id_card")) {
                findViewById(R.id.item_id_card).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(AccountManager.getInstance().idCard)) {
                    txt_user_card.setText(AccountManager.getInstance().idCard);
                }
            } else {
                findViewById(R.id.item_id_card).setVisibility(View.GONE);
            }
        }

        // A null or empty `can_edit` locks both fields, leaving only prefilled values to be sent.
        if (can_edit == null || can_edit.size() == 0) {
            txt_user_card.setEnabled(false);
            txt_user_nick_name.setEnabled(false);
        } else {
            if (can_edit.contains("real_name")) {
                txt_user_nick_name.setEnabled(true);
            } else {
                txt_user_nick_name.setEnabled(false);
            }
            if (can_edit.contains("id_card")) {
                txt_user_card.setEnabled(true);
            } else {
                txt_user_card.setEnabled(false);
            }
        }
        // Focus and the soft keyboard go to the first field that is both enabled and visible, name
        // before ID card. If neither qualifies, the keyboard is forced hidden.
        if (txt_user_nick_name.isEnabled() && findViewById(R.id.item_name).getVisibility() == View.VISIBLE) {
            txt_user_nick_name.setFocusable(true);
            txt_user_nick_name.setFocusableInTouchMode(true);
            txt_user_nick_name.requestFocus();
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else if (txt_user_card.isEnabled() && findViewById(R.id.item_id_card).getVisibility() == View.VISIBLE) {
            txt_user_card.setFocusable(true);
            txt_user_card.setFocusableInTouchMode(true);
            txt_user_card.requestFocus();
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

    }

}
