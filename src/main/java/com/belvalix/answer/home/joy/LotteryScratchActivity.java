/*
 * Runs a two-area scratch card for the card number and prize passed at launch. On create it loads
 * the card page, fills the prize labels and a three-column element grid, and waits for both
 * ScratchViews to report erased. The two erase callbacks share scratch_num; when it reaches 2, the
 * card is submitted and a full-screen reward dialog opens with a countdown that ends in a collect
 * link. From the dialog the user can watch a rewarded ad. A second request then fetches the extra
 * reward, and refreshPop rewrites the same dialog. A local "update_home" broadcast is sent at most
 * once, after a successful submit or when the activity is destroyed with both areas cleared.
 */
package com.belvalix.answer.home.joy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.helper.MoPubHelper;
import com.belvalix.answer.home.joy.adapter.LotteryScratchAdapter;
import com.belvalix.answer.home.joy.entry.LotteryScatchEntry;
import com.belvalix.answer.home.joy.views.ScratchView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.EventTracker;
import app.util.LotteryDialogUtils;
import app.util.Logger;
import app.util.NumberFormatter;
import app.util.RewardAdManager;
import app.util.StringUtils;
import app.util.ToastUtils;

public class LotteryScratchActivity extends AppBoxBaseActivity implements View.OnClickListener {

    private static final String TAG = "LotteryScratchActivity";

    @Override
    public String getPageId() {
        return "p_lottery_scratch";
    }

    /**
     * Card identifier from the launch intent; it is sent with the page, submit and video-close
     * requests.
     */
    private String card_num;

    private ScratchView scratch_top;

    private ScratchView scratch_bottom;

    /**
     * Prize amount from the intent shown in tv_reward, formatted as coins when reward_type is
     * "gold" and as cash otherwise.
     */
    private int reward;

    private ImageView img_coin;
    private TextView tv_reward;
    private TextView tv_name;

    private TextView tv_flash_coin;

    private ImageView tv_flash_icon;

    private ImageView img_hint;

    private RecyclerView recyclerView;

    private String reward_type;

    /**
     * Count of cleared scratch areas: each area's erase callback adds one, and the value 2
     * triggers the submit and later decides what onDestroy does.
     */
    private int scratch_num = 0;

    public static void startLotteryActivity(Context context, String card_num, int reward,
                                            String reward_type) {
        Intent it = new Intent(context, LotteryScratchActivity.class);
        it.putExtra("card_num", card_num);
        it.putExtra("reward", reward);
        it.putExtra("reward_type", reward_type);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_scratch_activity);
        card_num = getIntent().getStringExtra("card_num");
        // Missing extras give 0 for reward and null for the strings; a null reward_type falls into
        // the cash branch of refreshUI.
        reward = getIntent().getIntExtra("reward", 0);
        reward_type = getIntent().getStringExtra("reward_type");
        // initView runs first so that the views refreshUI writes to exist when the page response
        // arrives.
        initView();
        initData();
        // showRewardDialog builds its Dialog from this reference, and onDestroy clears it again.
        activity = this;
        // Initializes the ad SDK with the app id the ad tool returns for "mp", before the dialog
        // can request a rewarded ad.
        MoPubHelper.initSdk(this, false,
                AdUnionTool.getAdTool().getAppId("mp"));
    }

    /**
     * Posts card_num to the page endpoint. If the JSON parses with code 1, the data block goes to
     * refreshUI. Any other code, a null parse result or a transport error shows the network-error
     * toast, while a parse exception is only logged.
     */
    private void initData() {
        HashMap map = new HashMap<>();
        map.put("card_num", card_num);
        PostRequest request =
                RetrofitHttpManager.post("https://api.example/us/lottery/scratch_card_page");
        request.params(map);

        request.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object resp) {
                String s = (String) resp;
                Logger.logDebugWithTag(TAG, s);
                try {
                    Gson gson = new Gson();
                    LotteryScatchEntry entry = gson.fromJson(s, LotteryScatchEntry.class);
                    if (entry != null) {
                        if (entry.getCode() == 1) {
                            refreshUI(entry.getData());
                        } else {
                            ToastUtils.show(BaseApplication.getContext(), R.string.net_error);
                        }
                    } else {
                        ToastUtils.show(BaseApplication.getContext(), R.string.net_error);
                    }

                } catch (Exception e) {
                    Logger.logDebugWithTag(TAG, e.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show(BaseApplication.getContext(), R.string.net_error);
            }
        });
    }

    /**
     * Fills the labels and the grid from the page data; null data leaves the screen unchanged.
     */
    private void refreshUI(LotteryScatchEntry.DataBean data) {
        if (data == null) {
            return;
        }

        tv_name.setText(getResources().getString(R.string.match) + " " + data.getWin_element_name() + " " + getResources().getString(R.string.win_big_reward));
        // The main prize line follows the intent's reward_type, while the flash prize below
        // follows the server's reward_type, so the two can show different units.
        if (Objects.equals(reward_type, "gold")) {
            tv_reward.setText(NumberFormatter.format("" + reward) + getResources().getString(R.string.coins));
            img_coin.setImageResource(R.drawable.lottery_flash_coin);
        } else {
            tv_reward.setText(getResources().getString(R.string.cash) + NumberFormatter.format("" + reward));
            img_coin.setImageResource(R.drawable.money_bg);
        }
        // For cash the slave prize is formatted as is. For coins it is cast to int first, so 12.7
        // becomes "12" before formatting.
        if (StringUtils.isEqual("cash", data.getReward_type())) {
            tv_flash_icon.setImageResource(R.drawable.money_bg);
            tv_flash_coin.setText(getResources().getString(R.string.cash) + NumberFormatter.format("" + data.getSlave_prize()));

        } else {
            tv_flash_icon.setImageResource(R.drawable.lottery_flash_coin_big);
            tv_flash_coin.setText(NumberFormatter.format("" + (int) data.getSlave_prize()) +
                    getResources().getString(R.string.coins));
        }
        // The master elements fill the three-column grid set up in initView.
        LotteryScratchAdapter adapter = new LotteryScratchAdapter(this,
                data.getMaster_element());
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        tv_reward = (TextView) findViewById(R.id.tv_reward);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_flash_coin = (TextView) findViewById(R.id.tv_flash_coin);
        img_hint = (ImageView) findViewById(R.id.img_hint);
        scratch_top = (ScratchView) findViewById(R.id.scratch_top);
        // Both areas get the same eraser size (80) and max percent (50), so they respond alike to
        // scratching.
        scratch_top.setEraserSize(80);
        scratch_top.setMaxPercent(50);
        scratch_top.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onErased() {
                // Each area hides itself on erase. Because each view has its own listener, the
                // count reaches 2 after both areas have reported.
                scratch_top.setVisibility(View.GONE);
                scratch_num++;
                showReward();
            }
        });
        scratch_top.setWatermark(R.drawable.lottery_scratch_top);
        scratch_bottom = (ScratchView) findViewById(R.id.scratch_bottom);
        scratch_bottom.setMaxPercent(50);
        scratch_bottom.setEraserSize(80);
        scratch_bottom.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onErased() {
                scratch_bottom.setVisibility(View.GONE);
                scratch_num++;
                showReward();
            }
        });
        scratch_bottom.setWatermark(R.drawable.lottery_scratch_bottom);

        img_coin = (ImageView) findViewById(R.id.img_coin);
        tv_flash_icon = (ImageView) findViewById(R.id.tv_flash_icon);

        img_hint.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyvlerview);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        findViewById(R.id.img_back).setOnClickListener(this);
    }

    /**
     * When the count is exactly 2, the card is submitted. On code 1, the bonus fields and
     * cash_tips are read, the reward dialog opens and then the home broadcast goes out. Other
     * codes show nothing, and transport errors show the network-error toast.
     */
    private void showReward() {
        Logger.logDebugWithTag(TAG, "showReward scratch_num:" + scratch_num);
        // submit only once both scratch areas are cleared
        if (scratch_num == 2) {

            HashMap map = new HashMap<>();
            map.put("card_num", card_num);
            PostRequest request =
                    RetrofitHttpManager.post("https://api.example/us/lottery/scratch_card_submit");
            request.params(map);
            request.execute(new SimpleCallBack() {
                @Override
                public void onSuccess(Object resp) {
                    String s = (String) resp;
                    Logger.logDebugWithTag(TAG, "showReward onSuccess s:" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        int code = jsonObject.optInt("code", 0);
                        if (code == 1) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // Missing bonus fields fall back to 0; with bonus_cash at 0 the dialog
                            // shows the coins-only text.
                            int bonus_gold = data.optInt("bonus_gold", 0);
                            double bonus_cash = data.optDouble("bonus_cash", 0f);
                            String cash_tips = data.optString("cash_tips");
                            showRewardDialog(bonus_gold, bonus_cash, cash_tips);
                            setReceiver();
                        }
                    } catch (Exception e) {
                        Logger.logDebugWithTag(TAG, "showReward error:" + e.getMessage());
                    }
                }

                @Override
                public void onError(ApiException e) {
                    ToastUtils.show(BaseApplication.getContext(), R.string.net_error);
                }
            });
        }
    }

    private LotteryScratchActivity activity;
    private Dialog dialog;

    /**
     * Single countdown for the dialog: the null check creates it at most once, and the dismiss
     * listener cancels it.
     */
    private CountDownTimer cdt;
    /**
     * Seconds left before collect appears; onTick lowers it, and nothing resets it.
     */
    private int time = 3;
    /**
     * Builds and shows the reward dialog on the first call only; later calls do nothing while
     * dialog is non-null. The dialog fills the display and ignores back presses and outside
     * touches, so the user leaves through its own buttons.
     */
    private void showRewardDialog(int rewardCount, double cash, String cash_tips) {
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.BaseDialog);
            dialog.setContentView(R.layout.lottery_popwindow);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.BaseDialog);
            window.setContentView(R.layout.lottery_popwindow);
            window.setBackgroundDrawable(new BitmapDrawable());
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Width and height are set to the display size so the dialog covers the whole screen.
            params.height = d.getHeight();
            params.width = d.getWidth();
            dialog.getWindow().setAttributes(params);
            TextView desc = (TextView) dialog.findViewById(R.id.desc);
            LinearLayout ok = (LinearLayout) dialog.findViewById(R.id.go_wallet);
            TextView tv_time = (TextView) dialog.findViewById(R.id.tv_time);
            ImageView img_run = dialog.findViewById(R.id.img_run);
            TextView tv_tips = dialog.findViewById(R.id.tv_tips);
            LinearLayout layout_account = dialog.findViewById(R.id.layout_account);
            // When AppConfig.reviewing is 1, the play icon and countdown are hidden and the button
            // gets fixed text; its click then closes the screen instead of playing an ad.
            if (AppConfig.reviewing == 1) {
                dialog.findViewById(R.id.iv_play_icon).setVisibility(View.GONE);
                TextView tvTitle = dialog.findViewById(R.id.tv_answer_right_btn);
                tvTitle.setText("Collect & Next");
                tv_time.setVisibility(View.INVISIBLE);
            } else {
                tv_time.setVisibility(View.VISIBLE);
            }
            // The account block appears only when AccountManager.sessionCount is 1, and the tips
            // line also needs a non-empty cash_tips.
            if (AccountManager.sessionCount == 1) {
                layout_account.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(cash_tips)) {
                    tv_tips.setText(cash_tips);
                    tv_tips.setVisibility(View.VISIBLE);
                } else {
                    tv_tips.setVisibility(View.GONE);
                }
            } else {
                layout_account.setVisibility(View.GONE);
                tv_tips.setVisibility(View.GONE);
            }
            TextView tv_total_cash = (TextView) dialog.findViewById(R.id.tv_total_cash);
            // Converts the coin balance to dollars by dividing by 100000 and rounding half-up to
            // two places, then adds the cash balance. For example, 250000 coins and 1.2 cash show
            // "$3.70".
            BigDecimal bigDecimal = new BigDecimal(AccountManager.getInstance().goldCoinBalance / 100000f).setScale(2, BigDecimal.ROUND_HALF_UP);
            double money = bigDecimal.doubleValue();
            tv_total_cash.setText(String.format("$%.2f", money + AccountManager.getCashBalance()));
            // This looks up img_type in the dialog layout.
            final ImageView img_type = (ImageView) dialog.findViewById(R.id.img_type);
            // Spins img_run about its own center once every 2000 ms, at constant speed and without
            // end.
            Animation operatingAnim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF,
                    .5f, Animation.RELATIVE_TO_SELF, .5f);
            operatingAnim.setFillAfter(true);
            operatingAnim.setDuration(2000);
            operatingAnim.setRepeatCount(-1);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            img_run.startAnimation(operatingAnim);
            String content;
            // Description text: cash 0 with 500 coins gives the coins string, a space and "500";
            // cash 1.5 with 0 coins gives "$ 1.50"; cash 1.5 with 500 coins gives "coins ", the
            // formatted count, then "=$ 1.50".
            if (cash == 0) {
                content = getResources().getString(R.string.coins) + " " + rewardCount;
            } else {
                String cash_num = String.format("%.2f", cash);
                if (rewardCount == 0) {
                    content = "$ " + cash_num;

                } else {
                    content = "coins " + NumberFormatter.format(String.valueOf(rewardCount))
                            + "=$ " + cash_num;
                }
            }
            desc.setText(content);
            // In the normal path the button reports the click events and plays a rewarded ad.
            // onClosed passes the earned flag to closeRewardVideo, and a failed ad shows the
            // data-error toast.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventTracker.reportEvent("b_click_lottery_next", null);
                    if (AppConfig.reviewing == 1){
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        finish();
                        return;
                    }
                    EventTracker.reportEvent("b_click_lottery_ad", null);
                    BaseApplication.trackEvent("b_lottery_ad_reward", null);
                    RewardAdManager.getInstance().showRewardAd(new RewardAdManager.RewardAdListener() {
                        @Override
                        public void onRewarded() {

                        }

                        @Override
                        public void onClosed(boolean isRewarded) {
                            closeRewardVideo(isRewarded);
                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.show(BaseApplication.getContext(),
                                    getResources().getString(R.string.data_error), Toast.LENGTH_LONG);
                        }

                        @Override
                        public void onLoaded() {

                        }
                    }, 442100, null);
                }
            });
            // With a 1000 ms interval and a huge total length, the timer stops only through its
            // own cancel or the dismiss listener. Each tick lowers time by one: values 2 and 1
            // show as seconds. The tick that reaches 0 puts in the collect text and a click
            // handler that closes the dialog and the screen, then cancels the timer.
            if (cdt == null && AppConfig.reviewing != 1) {
                tv_time.setText(time + "s");
                cdt = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        time--;
                        if (time > 0) {
                            tv_time.setText(time + "s");
                        } else {
                            tv_time.setText(getResources().getString(R.string.collect));
                            tv_time.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    finish();

                                }
                            });

                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                cdt.start();
            }
            dialog.show();
            // The listener is set after show but still applies to the dismiss. It stops the
            // countdown and clears the AccountManager listener.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (cdt != null) {
                        cdt.cancel();
                    }
                    AccountManager.getInstance().setListener(null);
                }
            });
            // The title image is set last, after the dialog is already visible.
            img_type.setBackgroundResource(R.drawable.dialog_title_tips1);
        }
    }

    /**
     * After a rewarded ad, rewrites the open dialog: new description, wallet button hidden,
     * tv_time turned into an underlined collect link that closes the dialog and the screen, and
     * the title shown. Nothing happens if the dialog is null or not showing.
     */
    private void refreshPop(int rewardCount, double cash) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                TextView tv_content = (TextView) dialog.findViewById(R.id.desc);
                TextView tv_time = (TextView) dialog.findViewById(R.id.tv_time);
                final ImageView imageView = (ImageView) dialog.findViewById(R.id.img_type);
                imageView.setBackgroundResource(R.drawable.dialog_title_tips1);
                String cash_num = String.format("%.2f", cash);
                String content;
                // Same three cases as the first dialog, but the mixed case puts the count first:
                // formatted count, " coins=$ ", then the cash.
                if (cash == 0) {
                    content = getResources().getString(R.string.coins) + " " + rewardCount;
                } else {
                    if (rewardCount == 0) {
                        content = "$ " + cash_num;
                    } else {
                        content = NumberFormatter.format(String.valueOf(rewardCount))
                                + " coins=$ " + cash_num;
                    }
                }
                tv_content.setText(content);
                dialog.findViewById(R.id.go_wallet).setVisibility(View.GONE);
                tv_time.setText(getResources().getString(R.string.collect));
                tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                tv_time.getPaint().setAntiAlias(true);
                TextView tvTitle = dialog.findViewById(R.id.tv_title);
                tvTitle.setVisibility(View.VISIBLE);
                tv_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                });
            }
        }
    }

    /**
     * isClick is the ad's earned flag. Without a reward, a forced-close event is reported, a toast
     * is shown and no request is sent. With a reward, card_num and the lottery type are posted to
     * the close-video endpoint, and on code 1 refreshPop updates the dialog.
     */
    private void closeRewardVideo(boolean isClick) {
        if (!isClick) {
            HashMap<String, String> map = new HashMap<>();
            map.put("is_reward", "false");
            EventTracker.reportEvent("b_look_video_ad_force_close", map);
            ToastUtils.show(BaseApplication.getContext(), R.string.given_up_your_chance);
            return;
        }

        HashMap map = new HashMap<>();
        map.put("lottery_type", "scratch_in_card");
        map.put("card_num", card_num);
        PostRequest request =
                RetrofitHttpManager.post("https://api.example/us/lottery/close_video");
        request.params(map);
        request.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object resp) {
                String s = (String) resp;
                Logger.logDebugWithTag(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    int code = jsonObject.optInt("code", 0);
                    if (code == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int bonus_gold = data.optInt("bonus_gold", 0);
                        double bonus_cash = data.optDouble("bonus_cash", 0f);
                        refreshPop(bonus_gold, bonus_cash);

                        AccountManager.getInstance().setListener(null);
                    }
                } catch (Exception e) {
                    Logger.logDebugWithTag(TAG, e.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show(BaseApplication.getContext(), R.string.net_error);
            }
        });

    }

    /**
     * Back closes the screen; the hint icon opens the scratch rules dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_hint:
                LotteryDialogUtils.showScratchRuleDialog(this);
                break;
        }
    }

    /**
     * Clears the dialog references and releases both scratch views. With fewer than two areas
     * cleared it calls switchOut; otherwise it makes sure the home broadcast has been sent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
        dialog = null;
        if (scratch_top != null) {
            scratch_top.release();
        }
        if (scratch_bottom != null) {
            scratch_bottom.release();
        }
        if (scratch_num < 2) {
            switchOut();
        } else {
            setReceiver();
        }
    }

    /**
     * Guards setReceiver so that "update_home" is sent once per activity, whether it comes from
     * the submit success or from onDestroy.
     */
    private boolean isSend = false;

    private void setReceiver() {
        if (!isSend) {
            isSend = true;
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getContext());
            Intent intent = new Intent("update_home");
            broadcastManager.sendBroadcast(intent);
        }
    }

    private void switchOut() {
    }
}
