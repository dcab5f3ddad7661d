/*
 * Builds and shows the app's modal dialogs and toasts as static helpers: answer results, task and
 * puzzle rewards, withdrawal results, guides, permission prompts and privacy prompts. Most methods
 * inflate a layout into a Dialog, fill its views from a server entity or from AccountManager
 * state, wire click and dismiss handlers, and then call show. A few return the Dialog without
 * showing it, so the caller decides when to show it. Results leave through RewardCallback and the
 * other listener interfaces, AppEventBus posts, EventTracker reports, RewardAdManager ad requests
 * and RetrofitHttpManager posts. The static countdown field is shared: each timed dialog resets it
 * to 3 before starting its timer, and showTaskRewardDialog's own timer decrements it directly.
 * Every method touches views, so it must run on the main thread.
 */
package app.util;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.message.BarrageMessageEvent;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.belvalix.answer.entity.PuzzleRewardEntity;
import com.belvalix.answer.home.answer.AnswerFragment;
import com.belvalix.answer.home.answer.PhoneFragmentNewActivity;
import com.belvalix.answer.home.answer.entity.AnswerEntity;
import com.belvalix.answer.home.answer.entity.FragmentLotteryEntry;
import com.belvalix.answer.home.answer.entity.FragmentSignEntry;
import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.belvalix.answer.home.me.withdraw.CashSuccessEntity;
import com.belvalix.answer.home.me.withdraw.WithdrawSuccessEntity;
import com.belvalix.answer.lottery.LotteryDrawEntity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class DialogHelper {

    static long lastClickTime = 0;
    static long lastShownTime = 0;
    /**
     * Seconds left on the current dialog's countdown, held as one static value for all dialogs.
     * Each timed dialog sets it to 3 just before starting its timer, so a second timed dialog
     * opened while another is still counting restarts the shared value for both.
     */
    static int countdown = 0;

    /**
     * Receives the outcome of the answer-result dialogs. The instance is handed to the click,
     * dismiss and ad listeners built below, and showExceptionDialog calls onClose on it directly
     * after dismissing.
     */
    public interface RewardCallback {

        void onReplay();

        void onWatchAd();

        void onClose();

        void onNext();
    }

    //答题结果弹窗
    public static void showAnswerResultDialog(Context context, final QuestionEntity questionEntity, final AnswerEntity data, final long answerTime, RewardCallback listener) {
        // Entry point after an answer is judged. A null AnswerEntity shows nothing and calls no
        // callback. Otherwise the method chooses one of several layouts from the AppConfig flags,
        // from is_right and from dialog_info's dialogType. Each branch builds its own
        // non-cancelable Dialog with the same 0.8 dim window setup and shows it at the end.
        if (data == null) {
            return;
        }
        // When AppConfig.reviewing equals 1, only a plain right or wrong layout is shown. Its
        // single button uses RightAnswerClickListener, and there is no sound, event report,
        // balance refresh or ad. The early return keeps the reward branches below from running.
        if (AppConfig.reviewing == 1) {
            if (data.getIs_right() == 1) {
                Dialog dialog = new Dialog(context, R.style.BaseDialog);
                dialog.setContentView(R.layout.dialog_answer_market_right_layout);
                // Clearing the decor view padding lets the layout reach the window edges.
                // FLAG_DIM_BEHIND with dimAmount 0.8 darkens the screen behind the dialog, and the
                // attributes only take effect once written back with setAttributes.
                dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                layoutParams.dimAmount = 0.8f;
                dialog.getWindow().setAttributes(layoutParams);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                TextView right = dialog.findViewById(R.id.right);
                right.setOnClickListener(new RightAnswerClickListener(dialog, listener));
                dialog.show();
            } else {
                Dialog dialog = new Dialog(context, R.style.BaseDialog);
                dialog.setContentView(R.layout.dialog_answer_market_error_layout);
                dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                layoutParams.dimAmount = 0.8f;
                dialog.getWindow().setAttributes(layoutParams);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                TextView right = dialog.findViewById(R.id.right);
                right.setOnClickListener(new RightAnswerClickListener(dialog, listener));
                dialog.show();
            }
            return;
        }

        // Correct answer. The user info is refreshed, and the elapsed time in ms, the music id and
        // the dialogType are reported before the right sound plays. For example, answerTime 10000
        // and a current time of 13500 report "3500". dialogType then picks a dialog: 3 for
        // withdraw, 4 for cash reward, 5 for level-pass reward, and any other value for the
        // regular right-answer dialog.
        if (data.getIs_right() == 1) {
            AccountManager.getInstance().updateUserInfo(null);
            HashMap<String, String> map = new HashMap<>();
            map.put("answerTime", (System.currentTimeMillis() - answerTime) + "");
            map.put("musicId", data.getMusic_id());
            map.put("dialogType", "" + data.getDialog_info().getDialogType());
            EventTracker.reportEvent("b_show_dialog_right", map);
            MusicPlayer.getPlayerInstance().playRawResource(context, R.raw.right);
            // dialogType 3 is the withdraw prompt: the title and message come straight from
            // dialog_info. The left and right buttons each get their own listener, and
            // GuideWithdrawDismissListener receives the RewardCallback so that dismissing by
            // either path is handled in one place.
            if (data.getDialog_info().getDialogType() == 3) {

                // 提现弹窗
                Dialog dialog = new Dialog(context, R.style.BaseDialog);
                dialog.setContentView(R.layout.answer_withdraw_dialog);
                TextView withdraw = dialog.findViewById(R.id.right);
                TextView titleTips = dialog.findViewById(R.id.title);
                TextView tips = dialog.findViewById(R.id.tv_desc);

                titleTips.setText(data.getDialog_info().getStrTitleInfo());
                tips.setText(data.getDialog_info().getStrMessageInfo());
                dialog.findViewById(R.id.left).setOnClickListener(new WithdrawLeftClickListener(dialog));
                withdraw.setOnClickListener(new WithdrawRightClickListener(dialog, listener));
                dialog.setOnDismissListener(new GuideWithdrawDismissListener(listener));
                dialog.show();

            } else if (data.getDialog_info().getDialogType() == 4) {
                Logger.logDebugWithTag("DialogHelper", "submitAnswer showGuideWithdrawDialog");
                Dialog dialog = new Dialog(context, R.style.BaseDialog);
                dialog.setContentView(R.layout.get_reward_cash);
                TextView right = (TextView) dialog.findViewById(R.id.right);
                TextView content = (TextView) dialog.findViewById(R.id.content);
                TextView balance = (TextView) dialog.findViewById(R.id.content_2);
                String title = data.getDialog_info().getStrMessageInfo();
                // Any exception while building the span (for example, a reward string that
                // SpannableTextBuilder cannot place in the title) falls back to the unstyled title
                // text, so the dialog still shows.
                try {
                    List<SpannableTextBuilder.SpanInfo> list1 = new ArrayList<>();
                    list1.add(new SpannableTextBuilder.SpanInfo(data.getReward() + "", DensityUtil.dp2px(context, 20), Color.parseColor("#FA6400")));
                    content.setText(
                            SpannableTextBuilder.build(context, title, list1)
                    );
                } catch (Exception e) {
                    content.setText(title);
                }
                // get_reward_text_2 is filled with next_extract through String.format, and the
                // same number is then highlighted inside the result.
                String txt = String.format(context.getResources().getString(R.string.get_reward_text_2), data.getNext_extract() + "");
                try {
                    List<SpannableTextBuilder.SpanInfo> list2 = new ArrayList<>();
                    list2.add(new SpannableTextBuilder.SpanInfo(data.getNext_extract() + "", DensityUtil.dp2px(context, 20), Color.parseColor("#FA6400")));
                    balance.setText(
                            SpannableTextBuilder.build(context, txt, list2)
                    );
                } catch (Exception e) {
                    balance.setText(txt);
                }

                dialog.findViewById(R.id.left).setOnClickListener(new DismissDialogOnClick(dialog));
                right.setOnClickListener(new DismissDialogOnClick(dialog));
                dialog.setOnDismissListener(new GuideWithdrawDismissListener(listener));
                dialog.show();
            } else if (data.getDialog_info().getDialogType() == 5) {
                //闯关奖励。
                int coin = (int) data.getReward();
                double cash = data.getReward();
                // String.format with "%.2f" uses the default locale, so the decimal separator in
                // cashStr follows the device settings.
                String cashStr = String.format("%.2f", cash);
                Logger.logDebugWithTag("DialogHelper", "bonus_cash=" + cash);
                String rewardType = data.getDialog_info().getReward_type();
                if ("cash".equals(rewardType)) {
                    coin = 0;
                } else {
                    cash = 0;
                }
                String moneyStr = cash == 0 ? NumberFormatter.format(coin + "") + " Coins" : "$" + NumberFormatter.format(String.valueOf(cashStr));
                Dialog dialog = new Dialog(context, R.style.BaseDialog);
                dialog.setContentView(R.layout.dialog_answer_right_layout_2);
                dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                layoutParams.dimAmount = 0.8f;
                dialog.getWindow().setAttributes(layoutParams);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                ImageView iv_right_bg = dialog.findViewById(R.id.iv_right_bg);
                // The background image spins through rotate_anim with a LinearInterpolator, so the
                // rotation speed stays constant instead of easing in and out. The dismiss listener
                // receives the image, which lets the animation be stopped when the dialog closes.
                Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnim.setInterpolator(lin);
                if (rotateAnim != null) {
                    iv_right_bg.startAnimation(rotateAnim);
                } else {
                    iv_right_bg.setAnimation(rotateAnim);
                    iv_right_bg.startAnimation(rotateAnim);
                }

                TextView reward = (TextView) dialog.findViewById(R.id.tv_reward);
                reward.setText(moneyStr);
                ImageView iv_lose_next = (ImageView) dialog.findViewById(R.id.iv_lose_next);
                ImageView tv_get_reward = dialog.findViewById(R.id.tv_get_reward);
                final TextView iv_down_time = dialog.findViewById(R.id.iv_down_time);
                // The shared countdown is reset to 3 and shown as "3s" before the timer starts, so
                // the first frame already shows the starting value. LevelRewardCountdownTimer
                // receives the label and the close image it drives.
                countdown = 3;
                iv_down_time.setText(String.format("%ds", countdown));

                final CountDownTimer timer = new LevelRewardCountdownTimer(iv_down_time, iv_lose_next);
                timer.start();
                // The dismiss listener receives both the timer and the spinning image, so closing
                // the dialog by any path reaches them.
                dialog.setOnDismissListener(new CountdownDismissListener(timer, iv_right_bg));
                // Builds the ad and event id from the question's total game count, or from -1 when
                // no QuestionEntity was passed. For example, a count of 12 gives
                // "b_level_pass_reward_12". The same id goes to the reward-ad listener and to the
                // show listener.
                String level = questionEntity == null ? "-1" : questionEntity.getTotal_game_count() + "";
                String id = "b_level_pass_reward_" + level;

                // Two exits: the reward image goes through LevelRewardAdListener with the entity
                // and the id, and the close image goes through RightAnswerClickListener like the
                // simple layouts do.
                tv_get_reward.setOnClickListener(new LevelRewardAdListener(dialog, listener, data, id));
                iv_lose_next.setOnClickListener(new RightAnswerClickListener(dialog, listener));
                dialog.setOnShowListener(new ShowReportListener(id));

                dialog.show();

            } else {

                // Regular right-answer dialog. AppConfig.luckyBoxFlag equal to 1 selects the
                // variant with layout _1, which has no countdown and a single main button. Any
                // other value selects the countdown variant in the else branch.
                if (AppConfig.luckyBoxFlag == 1) {
                    //答对弹窗
                    int coin = (int) data.getReward();
                    double cash = data.getReward();
                    String cashStr = String.format("%.2f", cash);
                    Logger.logDebugWithTag("DialogHelper", "bonus_cash=" + cash);
                    String rewardType = data.getDialog_info().getReward_type();
                    if ("cash".equals(rewardType)) {
                        coin = 0;
                    } else {
                        cash = 0;
                    }
                    // In this branch the cash text uses cashStr as is and skips NumberFormatter,
                    // unlike the dialogType 5 branch.
                    String moneyStr = cash == 0 ? NumberFormatter.format(coin + "") + " Coins" : "$" + cashStr;
                    //答对弹窗
                    Dialog dialog = new Dialog(context, R.style.BaseDialog);
                    dialog.setContentView(R.layout.dialog_answer_right_layout_1);
                    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    layoutParams.dimAmount = 0.8f;
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    LinearLayout layoutAccount = dialog.findViewById(R.id.layout_account);
                    // The account row is shown only when AccountManager.sessionCount is exactly 1
                    // and is hidden for every other count.
                    if (AccountManager.sessionCount == 1) {
                        layoutAccount.setVisibility(View.VISIBLE);
                    } else {
                        layoutAccount.setVisibility(View.GONE);
                    }

                    RelativeLayout layoutPhoneReward = dialog.findViewById(R.id.layout_phone_puzzle);
                    // The free-phone row appears only for a positive free_phone_reward, with its
                    // icon and count loaded from the entity. Zero or a negative value hides the
                    // row.
                    if (data.getFree_phone_reward() > 0) {
                        layoutPhoneReward.setVisibility(View.VISIBLE);
                        TextView tvPhoneReward = dialog.findViewById(R.id.tv_free_phone_reward);
                        ImageLoader.loadImageSafely(
                                (ImageView) dialog.findViewById(R.id.iv_free_phoen_icon), data.getFree_phone_icon()
                        );
                        tvPhoneReward.setText(data.getFree_phone_reward() + "");
                    } else {
                        layoutPhoneReward.setVisibility(View.GONE);
                    }


                    ImageView iv_right_bg = dialog.findViewById(R.id.iv_right_bg);
                    Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotateAnim.setInterpolator(lin);
                    if (rotateAnim != null) {
                        iv_right_bg.startAnimation(rotateAnim);
                    } else {
                        iv_right_bg.setAnimation(rotateAnim);
                        iv_right_bg.startAnimation(rotateAnim);
                    }

                    TextView tips = (TextView) dialog.findViewById(R.id.tv_tips);
                    // An empty or null strTitleInfo hides the tips line instead of leaving a blank
                    // gap.
                    String titleTips = data.getDialog_info().getStrTitleInfo();
                    if (!TextUtils.isEmpty(titleTips)) {
                        tips.setText(titleTips);
                        tips.setVisibility(View.VISIBLE);
                    } else {
                        tips.setVisibility(View.GONE);
                    }

                    TextView reward = (TextView) dialog.findViewById(R.id.tv_reward);
                    reward.setText(moneyStr);
                    TextView tv_get_reward = (TextView) dialog.findViewById(R.id.tv_get_reward);
                    TextView totalText = (TextView) dialog.findViewById(R.id.tv_total_cash);
                    // Total balance in dollars: the coin balance is divided by 100000 as a float,
                    // rounded half-up to 2 decimals and added to the cash balance. For example,
                    // 123456 coins give 1.23456, then 1.23, and with a cash balance of 0.50 the
                    // label shows "$1.73". Because the division is in float, the BigDecimal starts
                    // from the float's binary value before rounding.
                    BigDecimal b = new BigDecimal((float) AccountManager.getInstance().goldCoinBalance / 100000);
                    double _coin = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    totalText.setText(String.format("$%.2f", _coin + AccountManager.getInstance().getCashBalance()));
                    // The main button text is replaced only when pBtnsInfo's descs is non-empty;
                    // otherwise the layout's own text stays. This variant reads getDescs, while
                    // the countdown variant reads getDesc.
                    if (!TextUtils.isEmpty(data.getDialog_info().getPBtnsInfo().getDescs())) {
                        tv_get_reward.setText(data.getDialog_info().getPBtnsInfo().getDescs());
                    }
                    // continuous_win arrives as a string. A value of 5 or more shows the combo row
                    // with the streak count and the extra reward formatted to two decimals, for
                    // example "+$0.30". A null value skips the row, while a non-numeric string
                    // makes Integer.parseInt throw NumberFormatException.
                    String conSuc = data.getContinuous_win();
                    if (conSuc != null && Integer.parseInt(conSuc) >= 5) {
                        DecimalFormat decimalFormat = new DecimalFormat("#0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                        dialog.findViewById(R.id.layout_combo).setVisibility(View.VISIBLE);
                        TextView tvCombo = (TextView) dialog.findViewById(R.id.tv_combo_count);
                        TextView tvComboMoney = (TextView) dialog.findViewById(R.id.tv_combo_money);
                        tvCombo.setText(conSuc);
                        tvComboMoney.setText("+$" + decimalFormat.format(data.getMore_reward()));
                    }
                    // There is no timer in this variant, so the dismiss listener only receives the
                    // spinning image.
                    dialog.setOnDismissListener(new ComboDismissListener(iv_right_bg));

                    // The whole right-button container goes to RightButtonClickListener, which
                    // receives the dialog, the entity, the context, the question and the callback,
                    // so the next action can depend on all of them.
                    dialog.findViewById(R.id.layout_right_btn).setOnClickListener(
                            new RightButtonClickListener(dialog, data, context, questionEntity, listener)
                    );

                    FrameLayout layout = dialog.findViewById(R.id.layout_banner);
                    // The banner is filled only when the entity asks for it; see showBannerAd.
                    showBannerAd(data, layout);

                    dialog.show();
                } else {
                    int coin = (int) data.getReward();
                    double cash = data.getReward();
                    String cashStr = String.format("%.2f", cash);
                    Logger.logDebugWithTag("DialogHelper", "bonus_cash=" + cash);
                    String rewardType = data.getDialog_info().getReward_type();
                    if ("cash".equals(rewardType)) {
                        coin = 0;
                    } else {
                        cash = 0;
                    }
                    String moneyStr = cash == 0 ? NumberFormatter.format(coin + "") + " Coins" : "$" + cashStr;
                    //答对弹窗
                    Dialog dialog = new Dialog(context, R.style.BaseDialog);
                    dialog.setContentView(R.layout.dialog_answer_right_layout);
                    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    layoutParams.dimAmount = 0.8f;
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    LinearLayout layoutAccount = dialog.findViewById(R.id.layout_account);
                    if (AccountManager.sessionCount == 1) {
                        layoutAccount.setVisibility(View.VISIBLE);
                    } else {
                        layoutAccount.setVisibility(View.GONE);
                    }

                    RelativeLayout layoutPhoneReward = dialog.findViewById(R.id.layout_phone_puzzle);
                    if (data.getFree_phone_reward() > 0) {
                        layoutPhoneReward.setVisibility(View.VISIBLE);
                        TextView tvPhoneReward = dialog.findViewById(R.id.tv_free_phone_reward);
                        ImageLoader.loadImageSafely(
                                (ImageView) dialog.findViewById(R.id.iv_free_phoen_icon), data.getFree_phone_icon()
                        );
                        tvPhoneReward.setText(data.getFree_phone_reward() + "");
                    } else {
                        layoutPhoneReward.setVisibility(View.GONE);
                    }


                    ImageView iv_right_bg = dialog.findViewById(R.id.iv_right_bg);
                    Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotateAnim.setInterpolator(lin);
                    if (rotateAnim != null) {
                        iv_right_bg.startAnimation(rotateAnim);
                    } else {
                        iv_right_bg.setAnimation(rotateAnim);
                        iv_right_bg.startAnimation(rotateAnim);
                    }

                    TextView tips = (TextView) dialog.findViewById(R.id.tv_tips);
                    String titleTips = data.getDialog_info().getStrTitleInfo();
                    if (!TextUtils.isEmpty(titleTips)) {
                        tips.setText(titleTips);
                        tips.setVisibility(View.VISIBLE);
                    } else {
                        tips.setVisibility(View.GONE);
                    }

                    TextView reward = (TextView) dialog.findViewById(R.id.tv_reward);
                    reward.setText(moneyStr);
                    TextView button = (TextView) dialog.findViewById(R.id.tv_answer_right_btn);
                    // The button label comes straight from pBtnsInfo's desc, with no empty check,
                    // so an empty value leaves the button with no text.
                    button.setText(data.getDialog_info().getPBtnsInfo().getDesc());
                    TextView tv_get_reward = dialog.findViewById(R.id.tv_get_reward);
                    TextView totalText = dialog.findViewById(R.id.tv_total_cash);
                    BigDecimal b = new BigDecimal((float) AccountManager.getInstance().goldCoinBalance / 100000);
                    double _coin = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    totalText.setText(String.format("$%.2f", _coin + AccountManager.getInstance().getCashBalance()));
                    // The shared countdown is reset to 3 before the timer is built, and the label
                    // starts at "3s".
                    countdown = 3;
                    tv_get_reward.setText(String.format("%ds", countdown));
                    CountDownTimer timer = new AnswerCountdownTimer(tv_get_reward, data);
                    timer.start();
                    String conSuc = data.getContinuous_win();
                    if (conSuc != null && Integer.parseInt(conSuc) >= 5) {
                        DecimalFormat decimalFormat = new DecimalFormat("#0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                        dialog.findViewById(R.id.layout_combo).setVisibility(View.VISIBLE);
                        TextView tvCombo = (TextView) dialog.findViewById(R.id.tv_combo_count);
                        TextView tvComboMoney = (TextView) dialog.findViewById(R.id.tv_combo_money);
                        tvCombo.setText(conSuc);
                        tvComboMoney.setText("+$" + decimalFormat.format(data.getMore_reward()));
                    }
                    // The dismiss listener receives this timer and the spinning image, so a
                    // dismiss reaches the running countdown as well.
                    dialog.setOnDismissListener(new CountdownDismissListener(timer, iv_right_bg));
                    String level = questionEntity == null ? "-1" : questionEntity.getTotal_game_count() + "";
                    String id = "b_level_pass_reward_" + level;

                    // Two click targets with different listeners: the right-button container goes
                    // through RightRewardAdListener with the level id, and the countdown label
                    // itself goes through RightRewardClickListener.
                    dialog.findViewById(R.id.layout_right_btn).setOnClickListener(new RightRewardAdListener(dialog, context, listener, data, id));
                    tv_get_reward.setOnClickListener(new RightRewardClickListener(dialog, data, listener));
                    dialog.setOnShowListener(new ShowReportListener(id));

                    FrameLayout layout = dialog.findViewById(R.id.layout_banner);
                    showBannerAd(data, layout);

                    dialog.show();
                }
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("answerTime", (System.currentTimeMillis() - answerTime) + "");
            map.put("musicId", data.getMusic_id());
            EventTracker.reportEvent("b_show_dialog_error", map);
            //答错弹窗
            MusicPlayer.getPlayerInstance().playRawResource(context, R.raw.error);
            Dialog dialog = new Dialog(context, R.style.BaseDialog);
            dialog.setContentView(R.layout.dialog_answer_error_layout);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            layoutParams.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(layoutParams);

            FrameLayout layout = dialog.findViewById(R.id.layout_banner);
            showBannerAd(data, layout);

            ImageView iv_error_bg = dialog.findViewById(R.id.iv_error_bg);
            TextView totalText = dialog.findViewById(R.id.tv_total_money);
            BigDecimal b = new BigDecimal((float) AccountManager.getInstance().goldCoinBalance / 100000);
            double _coin = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            totalText.setText(String.format("$%.2f", _coin + AccountManager.getInstance().getCashBalance()));
            Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnim.setInterpolator(lin);
            if (rotateAnim != null) {
                iv_error_bg.startAnimation(rotateAnim);
            } else {
                iv_error_bg.setAnimation(rotateAnim);
                iv_error_bg.startAnimation(rotateAnim);
            }
            // A missing questionEntity or a streak of "0" shows the plain error art; any other
            // value shows the combo-end art and the paired prompt instead.
            if (questionEntity == null || "0".equals(questionEntity.getContinuous_win())) {
                dialog.findViewById(R.id.iv_error_bg).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.iv_error_bg2).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.iv_error_icon).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.iv_combo_end).setVisibility(View.GONE);
                dialog.findViewById(R.id.layout_paird_prompt).setVisibility(View.GONE);
            } else {
                dialog.findViewById(R.id.iv_error_bg).setVisibility(View.GONE);
                dialog.findViewById(R.id.iv_error_bg2).setVisibility(View.GONE);
                dialog.findViewById(R.id.iv_error_icon).setVisibility(View.GONE);
                dialog.findViewById(R.id.iv_combo_end).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.layout_paird_prompt).setVisibility(View.VISIBLE);
            }

            TextView title = (TextView) dialog.findViewById(R.id.next_reward_num);
            final TextView tip = dialog.findViewById(R.id.tv_next_music);
            TextView btn = dialog.findViewById(R.id.ib_watch_ad);
            ImageView img = (ImageView) dialog.findViewById(R.id.iv_ad_video_icon);
            // dialogType 2 hides the countdown label, the message, the video icon and both combo
            // views. This overrides whatever the continuous_win check above chose.
            if (data.getDialog_info().getDialogType() == 2) {
                tip.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                dialog.findViewById(R.id.iv_combo_end).setVisibility(View.GONE);
                dialog.findViewById(R.id.layout_paird_prompt).setVisibility(View.GONE);
            }
            title.setText(data.getDialog_info().getStrMessageInfo());
            btn.setText(data.getDialog_info().getPBtnsInfo().getDesc());
            // The shared countdown is reset to 3. The same tip label both shows the countdown and
            // acts as the click target handled by ErrorWatchAdClickListener.
            countdown = 3;
            tip.setText(String.format("%ds", countdown));

            final CountDownTimer timer = new AnswerCountdownTimer(tip, data);
            timer.start();
            dialog.setOnDismissListener(new CountdownDismissListener(timer, iv_error_bg));
            tip.setOnClickListener(new ErrorWatchAdClickListener(dialog, data, listener));
            // The replay id has the form "b_replay_" plus the level, for example "b_replay_-1"
            // when no QuestionEntity was passed. ReplayRewardAdListener on the replay container
            // and ShowReportListener both receive it.
            String level = questionEntity == null ? "-1" : questionEntity.getTotal_game_count() + "";
            String id = "b_replay_" + level;
            dialog.findViewById(R.id.layout_reply).setOnClickListener(new ReplayRewardAdListener(dialog, data, listener, context, id));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new ShowReportListener(id));
            dialog.show();

        }

    }

    /**
     * Error-sound dialog for a failed request. An empty content keeps the layout's default title
     * text. Its only exit is the ib_watch_ad view, which dismisses and then calls onClose when a
     * callback is given; back presses and outside taps are ignored.
     */
    public static void showExceptionDialog(Context context, String content, RewardCallback callback) {
        EventTracker.reportEvent("b_show_exception_dialog", null);
        MusicPlayer.getPlayerInstance().playRawResource(context, R.raw.error);
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_answer_error_layout_exception);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(layoutParams);
        TextView tv_strTitleInfo = dialog.findViewById(R.id.tv_strTitleInfo);
        if (!TextUtils.isEmpty(content)) {
            tv_strTitleInfo.setText(content);
        }
        dialog.findViewById(R.id.ib_watch_ad).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onClose();
            }

        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void showBannerAd(AnswerEntity data, FrameLayout layout) {
        // Does nothing unless the entity's ad_banner flag is set. A banner already available from
        // loadBannerAd is rendered and attached at once; otherwise fetchBannerAd is requested and
        // the result is attached later in onLoad.
        if (data.isAd_banner()) {

            // Slot 448100 with one ad, a 600-wide express view, height 0 and template 100; the
            // same slot object is used for the cached lookup and for the fetch.
            UnionAdSlot adSlot = new UnionAdSlot.Builder()
                    .setSlotId(448100)//广告位id
                    .setAdCount(1) //请求广告数量
                    .setExpressViewSize(600, 0)//期望模板广告view的size
                    .setTemplate(100)//设置模板类型
                    .build();
            UnionBannerAd unionBannerAd = AdUnionTool.getAdTool().getAdManager().loadBannerAd(adSlot);
            if (unionBannerAd != null) {
                unionBannerAd.render();
                // The container is cleared before adding, so calling this again on the same layout
                // replaces the banner instead of stacking two.
                layout.removeAllViews();
                unionBannerAd.getView().setVisibility(View.VISIBLE);
                layout.addView(unionBannerAd.getView());
            } else {
                AdUnionTool.getAdTool().getAdManager().fetchBannerAd(adSlot, new UnionBannerAd.UnionBannerAdListener() {
                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onLoad(List<UnionBannerAd> list) {
                        // Only the first banner in the list is used; it is rendered and then
                        // replaces the container's contents.
                        if (list != null && list.get(0) != null) {
                            list.get(0).render();
                            layout.removeAllViews();
                            layout.addView(list.get(0).getView());
                        }
                    }
                });
            }

        }
    }

    public static void showTaskRewardDialog(Context context, AnswerEntity entity) {
        // The show event carries ad_type only when the entity and its ad_reward_info are both
        // present; otherwise it is reported with no parameters.
        if (entity != null && entity.getAd_reward_info() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ad_type", entity.getAd_reward_info().getAd_type());
            EventTracker.reportEvent("b_show_task_dialog", map);
        } else {
            EventTracker.reportEvent("b_show_task_dialog", null);
        }
        //题目完成奖励
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.get_reward_cash_3);
        MusicPlayer.getPlayerInstance().playRawResource(context, R.raw.right);
        final TextView timeView = (TextView) dialog.findViewById(R.id.tv_time);
        TextView rightButton = (TextView) dialog.findViewById(R.id.right);

        ImageView ivRewardBg = dialog.findViewById(R.id.iv_reward_bg);
        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        if (rotateAnim != null) {
            ivRewardBg.startAnimation(rotateAnim);
        } else {
            ivRewardBg.setAnimation(rotateAnim);
            ivRewardBg.startAnimation(rotateAnim);
        }
        // Ticks about once a second for Integer.MAX_VALUE ms, so in practice it runs until
        // cancelled on dismiss. Each tick shows the shared countdown before decrementing it.
        // Starting from 3 the label reads 3s, 2s, 1s, 0s; at 0 the label is hidden and the left
        // button appears. After that the value keeps going below zero while the label stays
        // hidden.
        CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeView.setText(String.format("%ds", countdown));
                if (countdown == 0) {
                    timeView.setVisibility(View.GONE);
                    dialog.findViewById(R.id.left).setVisibility(View.VISIBLE);
                }
                countdown--;
            }

            @Override
            public void onFinish() {

            }
        };
        // With luckyBoxFlag equal to 1 the button reads "Collect", the left button and the timer
        // label are hidden, and the timer is never started. Otherwise the button text may come
        // from pBtnsInfo's desc, and the countdown starts at 3.
        if (AppConfig.luckyBoxFlag == 1) {
            rightButton.setText("Collect");
            dialog.findViewById(R.id.left).setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        } else {
            if (entity != null && entity.getDialog_info() != null && entity.getDialog_info().getPBtnsInfo() != null) {
                if (!TextUtils.isEmpty(entity.getDialog_info().getPBtnsInfo().getDesc())) {
                    rightButton.setText(entity.getDialog_info().getPBtnsInfo().getDesc());
                }
            }
            timeView.setText(String.format("%ds", 3));
            countdown = 3;
            timer.start();
            // The left button shown after the countdown only dismisses, and the dismiss listener
            // then stops the timer and the animation.
            dialog.findViewById(R.id.left).setOnClickListener(v -> dialog.dismiss());
        }
        TextView contentText = (TextView) dialog.findViewById(R.id.content);
        if (entity != null) {
            // Text template: get_reward_text_6 by default, replaced by get_reward_text_5 when
            // reward_type is "cash". The raw reward string is then highlighted at 20dp in orange
            // inside the formatted text.
            String txt = String.format(contentText.getResources().getString(R.string.get_reward_text_6), NumberFormatter.format(entity.getReward() + "") + "");
            String rewardType = entity.getDialog_info().getReward_type();
            if ("cash".equals(rewardType)) {
                txt = String.format(contentText.getResources().getString(R.string.get_reward_text_5), NumberFormatter.format(entity.getReward() + "") + "");
            }
            List<SpannableTextBuilder.SpanInfo> infos = new ArrayList<>();
            infos.add(new SpannableTextBuilder.SpanInfo(entity.getReward() + "", DensityUtil.dp2px(context, 20), Color.parseColor("#FA6400")));
            contentText.setText(
                    SpannableTextBuilder.build(context, txt, infos)
            );
        }
        rightButton.setOnClickListener(v -> {
            // The dialog is always dismissed first. A null entity, or an entity with no
            // dialog_info or pBtnsInfo, falls back to a reward ad on slot 442100 with
            // TaskRewardFallbackListener. Otherwise strBtnType decides the action.
            dialog.dismiss();
            if (entity != null) {
                if (entity == null || entity.getDialog_info() == null || entity.getDialog_info().getPBtnsInfo() == null) {
                    RewardAdManager.getInstance().showRewardAd(new TaskRewardFallbackListener(), 442100, null);
                    return;
                }
                String actionType = entity.getDialog_info().getPBtnsInfo().getStrBtnType();
                switch (actionType) {
                    // "go_ad_reward" does something only when luckyBoxFlag is not 1: it shows a
                    // watch-video toast, reports the click (with ad_type when available) and opens
                    // a reward ad on slot 442100 with TaskAdRewardListener.
                    case "go_ad_reward":
                        if (AppConfig.luckyBoxFlag != 1) {
                            Toast.makeText(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.watch_video_tips), Toast.LENGTH_LONG).show();
                            if (entity != null && entity.getAd_reward_info() != null) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("ad_type", entity.getAd_reward_info().getAd_type());
                                EventTracker.reportEvent("b_click_task_dialog_ad_item", map);
                            } else {
                                EventTracker.reportEvent("b_click_task_dialog_ad_item", null);
                            }
                            RewardAdManager.getInstance().showRewardAd(new TaskAdRewardListener(entity), 442100, null);
                        }
                        break;
                    case "go_answer":
                        // "go_answer" posts MessageEvent(2, "key_answer_page") to switch to the
                        // answer page. Other button types only close the dialog.
                        AppEventBus.getInstance().post(new MessageEvent(2, "key_answer_page"));
                        break;
                    default:
                        break;
                }
            } else {
                RewardAdManager.getInstance().showRewardAd(new TaskRewardFallbackListener(), 442100, null);
            }

        });
        // Cancelling the timer here matters because it would otherwise keep ticking for its
        // near-endless duration after the dialog has gone. Clearing the animation stops the
        // spinning background.
        dialog.setOnDismissListener(dialog1 -> {
            if (timer != null) {
                timer.cancel();
            }
            if (ivRewardBg != null) {
                ivRewardBg.clearAnimation();
            }
        });
        dialog.show();
    }

    /**
     * First-run guide showing the image at AppConfig.firstTaskUrl, with red_guide_bg2 as
     * placeholder. The button reports the click and dismisses, and the caller's listener, when
     * given, is told of every dismissal.
     */
    public static void showNewUserGuide(Context context, DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        EventTracker.reportEvent("u_show_new_guid", null);
        dialog.setContentView(R.layout.guide_new_user_dialog2);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(layoutParams);
        ImageLoader.loadImageWithPlaceholder(
                (ImageView) dialog.findViewById(R.id.first_task_url), AppConfig.firstTaskUrl, R.drawable.red_guide_bg2
        );
        TextView rightButton = (TextView) dialog.findViewById(R.id.right);
        rightButton.setOnClickListener(v -> {
                    EventTracker.reportEvent("u_click_new_guid", null);
                    dialog.dismiss();
                }
        );
        dialog.setOnDismissListener(dialog1 -> {
            if (listener != null) {
                listener.onDismiss(dialog1);
            }
        });
        dialog.show();
        // The outside-touch and back-key lock is set after show; the dialog cannot be closed that
        // way until these calls run.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Expects a JSON string with a "data" object, which Gson maps to AnswerEntity. The custom
     * toast shows desc and strTitleInfo centred on screen, and only while the current activity is
     * alive and not finishing. A malformed string or a missing "data" object ends in the empty
     * catch, with no toast and no event.
     */
    public static void showDailyRewardToast(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            AnswerEntity answerEntity = new Gson().fromJson(jsonObject.optJSONObject("data").toString(), AnswerEntity.class);
            if (answerEntity == null) {
                return;
            }
            if (ActivityStack.getInstance().getCurrentActivity() != null && !ActivityStack.getInstance().getCurrentActivity().isDestroyed() && !ActivityStack.getInstance().getCurrentActivity().isFinishing()) {
                Toast toast = new Toast(BaseApplication.getContext());
                // The toast view is inflated with the current activity's inflater so it picks up
                // the activity theme, while the Toast itself is created on the application
                // context.
                View view = LayoutInflater.from(ActivityStack.getInstance().getCurrentActivity()).inflate(R.layout.toast_ad_video_reward, null);
                TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                TextView tv_reward_gold = (TextView) view.findViewById(R.id.tv_reward_gold);
                tv_desc.setText(answerEntity.getDesc());
                tv_reward_gold.setText(answerEntity.getDialog_info().getStrTitleInfo());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                EventTracker.reportEvent("click_daily_reward_dialog_video", new HashMap<>());
            }
        } catch (Exception e) {

        }
    }

    //应用内评分。
    public static void showMarketGuide(Context context) {
        // In-app rating prompt. It is shown only when StoreLauncher.isMarketInstalled is true, so
        // without a store app the dialog is built, never displayed, and only the show event is
        // reported.
        EventTracker.reportEvent("u_show_market_guid", null);
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_evaluation);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView bt_one = (TextView) dialog.findViewById(R.id.evatuation_btn_click1);
        ImageView close = (ImageView) dialog.findViewById(R.id.close_click);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent("u_close_market_guid", null);
                dialog.dismiss();
            }
        });
        bt_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent("u_click_market_guid", null);
                // Writing false to key_evaluation_guide in file_user_data marks the guide as
                // handled before the store opens. The close icon does not write it.
                SpFileHelper.putBoolean("file_user_data", "key_evaluation_guide", false);
                StoreLauncher.openMarket();
                dialog.dismiss();
            }
        });
        Logger.logDebugWithTag("DialogHelper", " JumpGuideUtils.isShowGuideDialog() " + StoreLauncher.isMarketInstalled());
        if (!dialog.isShowing() && StoreLauncher.isMarketInstalled()) {
            dialog.show();
        }
    }

    /**
     * The string argument is rendered as HTML into the text view, not opened as a page. An empty
     * or null value shows nothing. The dialog closes on an outside tap or with the OK image.
     */
    public static void showHowToPlay(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_how_to_play);
        dialog.setCanceledOnTouchOutside(true);
        ImageView ivOk = (ImageView) dialog.findViewById(R.id.btn_ok);
        TextView tvtext = (TextView) dialog.findViewById(R.id.tv_content);
        tvtext.setText(Html.fromHtml(url));
        ivOk.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static void showPuzzleSuccessDialog(Context context, LotteryDrawEntity entity, DialogInterface.OnDismissListener listener) {
        if (entity == null) {
            return;
        }
        // Shows only when free_phone_info is present. Otherwise the method returns without a
        // dialog, and the dismiss listener is never called.
        if (entity.getFree_phone_info() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("txt_type", entity.getTx_type());
            EventTracker.reportEvent("b_go_draw_dialog2", map);
            //提现成功弹窗
            Dialog dialog = new Dialog(context, R.style.BaseDialog);
            dialog.setContentView(R.layout.dialog_withdraw_puzzle_success);
            ImageView iphoneIv = (ImageView) dialog.findViewById(R.id.iv_iphone_icon);
            ImageView puzzlesIv = (ImageView) dialog.findViewById(R.id.iv_puzzle_icon);
            TextView puzzleCount = (TextView) dialog.findViewById(R.id.tv_puzzle_count);
            TextView puzzleProgress = (TextView) dialog.findViewById(R.id.tv_progress_puzzle);
            ProgressBar piecesOfPuzzlesProgressBar = (ProgressBar) dialog.findViewById(R.id.phone_task_progress);
            ImageLoader.loadImageSafely(iphoneIv, entity.getFree_phone_info().getB_phone_icon());
            ImageLoader.loadImageSafely(puzzlesIv, entity.getFree_phone_info().getS_phone_icon());
            puzzleCount.setText(entity.getReward());
            // Progress is drawn twice: as "count/total" text and on a bar whose max is the total.
            // For example, 3 of 10 pieces reads "3/10" with the bar at 30 percent.
            puzzleProgress.setText(entity.getFree_phone_info().getPhone_count() + "/" + entity.getFree_phone_info().getTotal_phone_count());
            piecesOfPuzzlesProgressBar.setMax(entity.getFree_phone_info().getTotal_phone_count());
            piecesOfPuzzlesProgressBar.setProgress(entity.getFree_phone_info().getPhone_count());
            dialog.setCanceledOnTouchOutside(false);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onDismiss(dialog);
                    }
                }
            });
            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel dismisses (which reaches the caller's listener) and then posts
                    // MessageEvent(4, "key_answer_page") for the answer page to handle.
                    dialog.dismiss();
                    AppEventBus.getInstance().post(new MessageEvent(4, "key_answer_page"));
                }
            });

            dialog.show();
        }
    }

    /**
     * Full-screen guide that closes on a tap on the picture or outside it. The caller's listener
     * is attached after show, which still covers every later dismissal.
     */
    public static void showPuzzleHomeGuide(Context context, DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(context, R.style.FullScreenDialog);
        dialog.setContentView(R.layout.puzzle_home_guide_layout);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.findViewById(R.id.layout_guide_pic).setOnClickListener(v -> dialog.dismiss());

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setOnDismissListener(listener);
    }


    public static void showBigMoneyGuide(Context context, JSONObject jsonObject, DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_big_money_guide);
        TextView title_1 = dialog.findViewById(R.id.title1);
        TextView title_2 = dialog.findViewById(R.id.title2);
        TextView title_3 = dialog.findViewById(R.id.title3);
        EventTracker.reportEvent("b_phone_guide_1", null);
        BigDecimal b = new BigDecimal((float) AccountManager.getInstance().goldCoinBalance / 100000);
        double _coin = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Total balance uses the same coin-to-dollar rounding as the answer dialogs and is shown
        // through Html.fromHtml, so the amount appears in the coloured inner font.
        title_2.setText(Html.fromHtml("<font>total balance: <font color = '#DC762F'> " + String.format("$%.2f", _coin + AccountManager.getInstance().getCashBalance()) + " </font></font>"));
        // A null JSON object leaves both text lines with the layout defaults. msg_1 is set as
        // plain text and msg_2 is parsed as HTML.
        if (jsonObject != null) {
            title_1.setText(jsonObject.optString("msg_1"));
            title_3.setText(Html.fromHtml(jsonObject.optString("msg_2")));
        }


        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setOnDismissListener(listener);

    }

    /**
     * Uses the activity on top of ActivityStack as its context rather than a passed one, so the
     * top activity must be present when this is called.
     */
    public static void showPuzzleRewardDialog(PuzzleRewardEntity entity, DialogInterface.OnDismissListener listener) {

        if (entity == null) {
            return;
        }
        EventTracker.reportEvent("b_phone_guide_2", null);
        Dialog dialog = new Dialog(ActivityStack.getInstance().getCurrentActivity(), R.style.BaseDialog);
        dialog.setContentView(R.layout.phone_puzzle_reward_dialog);
        LinearLayout puzzle_ll = dialog.findViewById(R.id.layout_puzzle);
        LinearLayout puzzle_pro_ll = dialog.findViewById(R.id.layout_puzzle_progress);
        TextView tv_content = dialog.findViewById(R.id.content);
        // reward_type "phone" shows the puzzle icons, the count and the progress. Any other type
        // hides them and shows get_reward_text_5 filled with the reward instead.
        if ("phone".equals(entity.getReward_type())) {
            puzzle_ll.setVisibility(View.VISIBLE);
            puzzle_pro_ll.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);

            ImageView iphoneIv = (ImageView) dialog.findViewById(R.id.iv_iphone_icon);
            ImageView puzzlesIv = (ImageView) dialog.findViewById(R.id.iv_puzzle_icon);
            TextView puzzleCount = (TextView) dialog.findViewById(R.id.tv_puzzle_count);
            TextView puzzleProgress = (TextView) dialog.findViewById(R.id.tv_progress_puzzle);
            ProgressBar piecesOfPuzzlesProgressBar = (ProgressBar) dialog.findViewById(R.id.phone_task_progress);
            ImageLoader.loadImageSafely(iphoneIv, entity.getB_phone_icon());
            ImageLoader.loadImageSafely(puzzlesIv, entity.getS_phone_icon());
            puzzleCount.setText(entity.getReward());
            puzzleProgress.setText(entity.getPhone_count() + "/" + entity.getTotal_phone_count());
            piecesOfPuzzlesProgressBar.setMax(entity.getTotal_phone_count());
            piecesOfPuzzlesProgressBar.setProgress(entity.getPhone_count());
        } else {
            puzzle_ll.setVisibility(View.GONE);
            puzzle_pro_ll.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(String.format(
                    ActivityStack.getInstance().getCurrentActivity().getString(R.string.get_reward_text_5), entity.getReward()
            ));
        }
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rule text arrives as HTML and is rendered with Html.fromHtml. An empty string shows nothing,
     * and the OK button only dismisses.
     */
    public static void showInviterRule(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.inviter_rule_dialog);
        TextView ruleText = dialog.findViewById(R.id.tv_rule_content);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
        ruleText.setText(Html.fromHtml(content));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Invite-code entry. The OK button starts disabled, and the InviteCodeTextWatcher receives the
     * button together with the right/error icon and text views. Returns the dialog already shown.
     */
    public static Dialog showInviteCodeDialog(Context context){
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.invite_code_dialog);
        final EditText input = (EditText) dialog.findViewById(R.id.et_input_code);
        ImageView rightIcon = dialog.findViewById(R.id.iv_right_icon);
        TextView rightText = dialog.findViewById(R.id.tv_code_right);
        TextView errorText = dialog.findViewById(R.id.tv_code_error);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
        btnOk.setEnabled(false);
        input.addTextChangedListener(new InviteCodeTextWatcher(rightIcon,rightText,errorText,input,btnOk));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request is sent, so the request's result
                // cannot change it. On a response with code 1, PersonRefreshMessageEvent(0) is
                // posted. Any other code, a parse failure or a network error has no visible
                // effect.
                dialog.dismiss();
                PostRequest request = RetrofitHttpManager.post("http://api.example/us/behaviors/submit_invite_code");
                request.params("invite_code",input.getText().toString()).execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        String json = (String) o;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("code");
                            if (code == 1){
                                AppEventBus.getInstance().post(new PersonRefreshMessageEvent(0));
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Builds a non-cancelable prompt pointing to the app's permission settings and returns it
     * without calling show, so the caller must show it. An empty content keeps the layout text.
     */
    public static Dialog showNeverAskPermission(final Context context,String content) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_permission_never_ask);
        dialog.setCancelable(false);
        TextView tvContent = dialog.findViewById(R.id.tv_permisstion_content);
        TextView btnClose = dialog.findViewById(R.id.btn_close);
        TextView btnOk = dialog.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system app-details screen for this package with
                // FLAG_ACTIVITY_NEW_TASK, so startActivity also works from a non-activity context.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // 应用详情页打不开时，尝试各厂商自带的权限管理页
                    switch (Build.MANUFACTURER) {
                        // The match on Build.MANUFACTURER is an exact, case-sensitive string
                        // switch, so names spelled differently go to the default case. Each named
                        // case tries its own settings screen and drops to
                        // PermissionSettingsHelper.openSystemSettings when startActivity throws.
                        case "HUAWEI":
                            try {
                                Intent huaweiIntent = new Intent(context.getPackageName());
                                huaweiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                huaweiIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                                context.startActivity(huaweiIntent);
                            } catch (Exception e1) {
                                PermissionSettingsHelper.openSystemSettings(context);
                            }
                            break;
                        case "vivo":
                            PermissionSettingsHelper.launchApp(context, "com.bairenkeji.icaller");
                            break;
                        case "OPPO":
                            PermissionSettingsHelper.launchApp(context, "com.coloros.safecenter");
                            break;
                        case "Coolpad":
                            PermissionSettingsHelper.launchApp(context, "com.yulong.android.security:remote");
                            break;
                        case "Meizu":
                            try {
                                Intent meizuIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                                meizuIntent.addCategory("android.intent.category.DEFAULT");
                                meizuIntent.putExtra("packageName", context.getPackageName());
                                context.startActivity(meizuIntent);
                            } catch (Exception e1) {
                                PermissionSettingsHelper.openSystemSettings(context);
                            }
                            break;
                        case "Xiaomi":
                            try {
                                String miuiVersion = PermissionSettingsHelper.getMiuiVersion();
                                Intent xiaomiIntent = new Intent();
                                // The version string from PermissionSettingsHelper.getMiuiVersion
                                // picks the editor activity: V6 and V7 use
                                // AppPermissionsEditorActivity, V8 and V9 use
                                // PermissionsEditorActivity, and both pass this package as
                                // extra_pkgname.
                                if ("V6".equals(miuiVersion) || "V7".equals(miuiVersion)) {
                                    xiaomiIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                                    xiaomiIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                    xiaomiIntent.putExtra("extra_pkgname", context.getPackageName());
                                } else if ("V8".equals(miuiVersion) || "V9".equals(miuiVersion)) {
                                    xiaomiIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                                    xiaomiIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                                    xiaomiIntent.putExtra("extra_pkgname", context.getPackageName());
                                } else {
                                    PermissionSettingsHelper.openSystemSettings(context);
                                }
                                context.startActivity(xiaomiIntent);
                            } catch (Exception e1) {
                                PermissionSettingsHelper.openSystemSettings(context);
                            }
                            break;
                        case "samsung":
                            PermissionSettingsHelper.openSystemSettings(context);
                            break;
                        case "Sony":
                            try {
                                Intent sonyIntent = new Intent(context.getPackageName());
                                sonyIntent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
                                context.startActivity(sonyIntent);
                            } catch (Exception e1) {
                                PermissionSettingsHelper.openSystemSettings(context);
                            }
                            break;
                        case "LG":
                            try {
                                Intent lgIntent = new Intent(context.getPackageName());
                                lgIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
                                context.startActivity(lgIntent);
                            } catch (Exception e1) {
                                PermissionSettingsHelper.openSystemSettings(context);
                            }
                            break;
                        default:
                            PermissionSettingsHelper.openSystemSettings(context);
                            break;
                    }
                }
                // The dismiss runs after whichever settings screen was attempted, including after
                // the fallbacks.
                dialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Privacy prompt returned without calling show. dialog_ok only dismisses. dialog_cancel calls
     * listener.onAgree and does not dismiss, so closing the dialog then is left to the listener's
     * owner.
     */
    public static Dialog showOpenInfoProtectedDialog(Context context, ProtectionListener listener) {
        Dialog mDialog = new Dialog(context, R.style.BaseDialog);
        mDialog.setContentView(R.layout.dialog_open_info_protected_layout);
        TextView text_ok = mDialog.findViewById(R.id.dialog_ok);
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView text_cancel = mDialog.findViewById(R.id.dialog_cancel);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        // The link span opens AppConfig.userPrivacyUrl in X5WebViewActivity, with extras for
        // source, title and black title colour. updateDrawState colours it orange and removes the
        // underline after the default styling.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.logDebugWithTag("dev_tag", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppConfig.userPrivacyUrl, new X5WebViewActivity.IntentConfigurer() {
                    @Override
                    public void configureIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "Privacy policy");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FA6400"));
                ds.setUnderlineText(false);
            }
        };
        TextView content = mDialog.findViewById(R.id.dialog_description);

        // The description and the agreement text are appended as two spans. The clickable span
        // covers the whole agreement string, and LinkMovementMethod is required for taps on it to
        // reach ClickableSpan.onClick.
        SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.info_protected_desc));
        SpannableString mAgreeStr = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        mAgreeStr.setSpan(clickableSpan, 0, mAgreeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        content.append(spannableString);
        content.append(mAgreeStr);
        content.setMovementMethod(LinkMovementMethod.getInstance());

        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Single callback that showOpenInfoProtectedDialog calls from its dialog_cancel view.
     */
    public interface ProtectionListener {
        void onAgree();
    }

    /**
     * Generic two-button dialog, returned already shown. Empty content or desc hides the matching
     * text view, a drawableId of 0 or -1 hides the icon, and the left button always gets btnDesc
     * as its label.
     */
    public static Dialog showLeftRightButtonDialog(final Context context, String content, String desc, String btnDesc, int drawableId, DialogInterface.OnDismissListener listener, TwoButtonListener callback) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_show_left_and_right_btn);
        TextView contentText = (TextView) dialog.findViewById(R.id.content_text);
        TextView btnLeft = (TextView) dialog.findViewById(R.id.btn_left);
        ImageView btnRight = (ImageView) dialog.findViewById(R.id.btn_right);

        if (!TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        } else {
            contentText.setVisibility(View.GONE);
        }

        btnLeft.setText(btnDesc);

        TextView descText = dialog.findViewById(R.id.desc);
        if (!TextUtils.isEmpty(desc)) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(desc);
        } else {
            descText.setVisibility(View.GONE);
        }

        ImageView dialogIcon = dialog.findViewById(R.id.icon);
        if (drawableId == -1 || drawableId == 0) {
            dialogIcon.setVisibility(View.GONE);
        } else {
            dialogIcon.setVisibility(View.VISIBLE);
            dialogIcon.setImageResource(drawableId);
        }

        dialog.setOnDismissListener(listener);

        // Each button dismisses first and then calls its TwoButtonListener method when one is
        // given. The dismiss listener is called for both buttons, since both go through dismiss.
        btnLeft.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onLeftClick();
            }
        });
        btnRight.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onRightClick();
            }
        });

        dialog.show();

        return dialog;
    }

    public static Dialog showBalanceGoCashDialog(final Context context) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.balance_go_cash_dialog);
        TextView right = (TextView) dialog.findViewById(R.id.right);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        TextView balance = (TextView) dialog.findViewById(R.id.content_2);

        // The coin balance is floored to whole thousands and converted at goldCoinRate. For
        // example, 12345 coins give 12, then an amount of 12000; at a rate of 10000 that is 1.2,
        // shown through String.valueOf as "1.2".
        long coin = (int) AccountManager.getInstance().goldCoinBalance;
        coin = coin / 1000;
        final long extractCoinNum = coin * 1000;

        double balanceNewTemp = 0;
        double coinRate = AccountManager.getInstance().goldCoinRate;
        balanceNewTemp = (double) extractCoinNum / coinRate;
        final double extractMoney = balanceNewTemp;

        String balanceStr = NumberFormatter.format(String.valueOf(extractCoinNum));
        String contentStr = String.format(content.getResources().getString(R.string.go_cash_text_1), String.valueOf(extractMoney));
        String balanceTxt = String.format(content.getResources().getString(R.string.go_cash_text_2), balanceStr);
        // The money string placed in the span is the same String.valueOf text used to fill
        // go_cash_text_1, so SpannableTextBuilder highlights that exact substring.
        String money = String.valueOf(extractMoney);
        List<SpannableTextBuilder.SpanInfo> infos = new ArrayList<>();
        infos.add(new SpannableTextBuilder.SpanInfo(money, DensityUtil.dp2px(context, 20), Color.parseColor("#FA6400")));
        content.setText(
                SpannableTextBuilder.build(context, contentStr, infos)
        );
        balance.setText(balanceTxt);


        dialog.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the exchange request, which sends yid and the
                // floored amount. On code 1 the user info is refreshed and a success toast shows.
                // Any other code shows the failure toast with the server message. A parse failure
                // is printed and a network error is ignored.
                dialog.dismiss();
                PostRequest request = RetrofitHttpManager.post("https://api.example/us/behaviors/flash_coin_exchange");
                request.params("yid", AccountManager.getInstance().getYid())
                        .params("amount", extractCoinNum + "").execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object json) {
                        String result = (String) json;
                        Logger.logDebugWithTag("flashCoinExchange----------", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.optString("message");
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                AccountManager.getInstance().updateUserInfo(null);
                                Toast.makeText(context.getApplicationContext(), context.getString(R.string.flash_coin_exchange_success), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context.getApplicationContext(), String.format(context.getString(R.string.flash_coin_exchange_fail), message), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * The show event is reported only when the entity is non-null, but the views below read the
     * entity unconditionally, so callers are expected to pass one.
     */
    public static Dialog showWithdrawSuccessDialog(Context context, WithdrawSuccessEntity cashSuccessEntity) {
        if (cashSuccessEntity != null) {
            String amount = cashSuccessEntity.getCash_num() + "";
            HashMap<String, String> map = new HashMap<>();
            map.put("money", amount);
            EventTracker.reportEvent("u_show_withdraw_success_dialog", map);
        }
        //提现成功弹窗
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.get_reward_cash);
        TextView right = (TextView) dialog.findViewById(R.id.right);
        right.setText(cashSuccessEntity.getBtn_desc());
        TextView title = (TextView) dialog.findViewById(R.id.content);
        String txt = cashSuccessEntity.getTitle();
        List<SpannableTextBuilder.SpanInfo> infos = new ArrayList<>();
        infos.add(new SpannableTextBuilder.SpanInfo(cashSuccessEntity.getCash_num() + "", DensityUtil.dp2px(context, 20), Color.parseColor("#FA6400")));
        title.setText(
                SpannableTextBuilder.build(context, txt, infos)
        );
        TextView content = (TextView) dialog.findViewById(R.id.content_2);
        String nextLevel = cashSuccessEntity.getContent();
        // The next-level number is highlighted only when the content string literally contains it.
        // For example, "Reach level 5" with next_level 5 highlights "5"; otherwise the content is
        // shown plain.
        if (nextLevel.contains(cashSuccessEntity.getNext_level() + "")) {
            List<SpannableTextBuilder.SpanInfo> infos2 = new ArrayList<>();
            infos2.add(new SpannableTextBuilder.SpanInfo(cashSuccessEntity.getNext_level() + "", DensityUtil.dp2px(context, 20), Color.parseColor("#FA6400")));
            content.setText(
                    SpannableTextBuilder.build(context, nextLevel, infos2)
            );
        } else {
            content.setText(nextLevel);
        }

        dialog.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before dismissing, the right button posts a BarrageMessageEvent(1) carrying the
                // user's nickname and avatar.
                String nickName = AccountManager.getInstance().getNickName();
                String avatarImage = AccountManager.getInstance().avatarImage;
                AppEventBus.getInstance().post(new BarrageMessageEvent(1, nickName, avatarImage));
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * Shows the amount with a "$" prefix, the two server messages and the claim code as plain
     * text; OK only dismisses. Like the withdraw dialog, the event is guarded against a null
     * entity but the views read it unconditionally.
     */
    public static Dialog showAmazonCashDialog(Context context, CashSuccessEntity cashSuccessEntity) {
        if (cashSuccessEntity != null) {
            String amount = cashSuccessEntity.getAmount();
            HashMap<String, String> map = new HashMap<>();
            map.put("money", amount);
            EventTracker.reportEvent("u_show_withdraw_success_dialog", map);
        }
        //提现成功弹窗
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.get_amazon_reward_cash);

        TextView title = dialog.findViewById(R.id.tv_b_msg);
        title.setText(cashSuccessEntity.getB_msg());

        TextView amount = dialog.findViewById(R.id.tv_amount);
        amount.setText("$" + cashSuccessEntity.getAmount());

        TextView msg = dialog.findViewById(R.id.tv_m_msg);
        msg.setText(cashSuccessEntity.getM_msg());

        TextView code = dialog.findViewById(R.id.tv_claim_code);
        code.setText(cashSuccessEntity.getClaim_code());

        View btn = dialog.findViewById(R.id.btn_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Full-screen sign-in reward using FragmentDialog with its own window animation.
     * freePhoneFlagII takes precedence over freePhoneFlag for the title image, and with neither
     * set the layout's own image stays. The count is shown as "X" plus the number, and the sound
     * plays after show.
     */
    public static Dialog showSignDialog(Context context, FragmentSignEntry.DataBean dialogInfo) {
        Dialog dialog = new Dialog(context, R.style.FragmentDialog);
        dialog.setContentView(R.layout.fragment_sign_dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogFragmentWindowAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        TextView textView = dialog.findViewById(R.id.tv_desc);
        ImageView title = dialog.findViewById(R.id.iv_title);
        if (AppConfig.freePhoneFlagII) {
            title.setImageResource(R.drawable.fragment_dialog_phone_12);
        } else {
            if (AppConfig.freePhoneFlag) {
                title.setImageResource(R.drawable.fragment_dialog_phone);
            }
        }
        textView.setText("X" + dialogInfo.getDialog_info().getCount());
        dialog.findViewById(R.id.tv_continue).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        MusicPlayer.getPlayerInstance().playRawResource(context, R.raw.right);
        return dialog;
    }

    public static Dialog showLotteryDialog(Context context, FragmentLotteryEntry.DataBean.DialogInfoBean dialogInfo) {
        Dialog dialog = new Dialog(context, R.style.FragmentDialog);
        dialog.setContentView(R.layout.fragment_lottery_dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogFragmentWindowAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        ImageView imageView = dialog.findViewById(R.id.img_title);
        TextView textView = dialog.findViewById(R.id.tv_desc);
        TextView typeTv = dialog.findViewById(R.id.tv_type);
        TextView typeTv1 = dialog.findViewById(R.id.tv_type1);
        // The type string selects the image and the label: "phone_fragment" writes to tv_type1,
        // while "extract_fragment" and "cash" write to tv_type. An unknown type leaves the layout
        // defaults. A null type would throw, as switching on a null String does.
        switch (dialogInfo.getType()) {
            case "phone_fragment":
                if (AppConfig.freePhoneFlagII) {
                    imageView.setImageResource(R.drawable.fragment_dialog_phone_12);
                } else {
                    if (AppConfig.freePhoneFlag) {
                        imageView.setImageResource(R.drawable.fragment_dialog_phone);
                    }
                }
                textView.setText("X" + dialogInfo.getCount());
                typeTv1.setText("Iphone puzzles ");
                break;
            case "extract_fragment":
                imageView.setImageResource(R.drawable.fragmnet_dialog_cash_fragment);
                textView.setText(dialogInfo.getCount() + "");
                typeTv.setText(" cash out puzzles");
                break;
            case "cash":
                imageView.setImageResource(R.drawable.fragment_dialog_cash);
                textView.setText("$" + dialogInfo.getCount());
                typeTv.setText(" cash reward");
                break;

        }
        dialog.findViewById(R.id.tv_continue).setOnClickListener(v -> dialog.dismiss());

        MusicPlayer.getPlayerInstance().playRawResource(context, R.raw.right);
        dialog.show();
        return dialog;
    }

    /**
     * Returned without calling show. The amount is drawn as a plain "$" followed by show_pieces in
     * red_btn_color, appended to the layout's existing text.
     */
    public static Dialog showWithdraw4SuccessDialog(Context context, final String show_pieces, DialogInterface.OnDismissListener listener) {
        EventTracker.reportEvent("b_go_draw_dialog1", new HashMap<>());
        //提现成功弹窗
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw4_success);
        TextView withdrawMoneyTv = (TextView) dialog.findViewById(R.id.withdraw_money_title);
        SpannableString span_1 = new SpannableString(show_pieces);
        SpannableString span_2 = new SpannableString("$");
        span_1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_btn_color)), 0, span_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        withdrawMoneyTv.append(span_2);
        withdrawMoneyTv.append(span_1);
        dialog.setCanceledOnTouchOutside(false);
        // The caller's listener is called and PersonRefreshMessageEvent(0) is posted only when a
        // listener was given; a null listener means no refresh event.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                    AppEventBus.getInstance().post(new PersonRefreshMessageEvent(0));
                }
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // PersonRefreshMessageEvent(2) is posted only when AnswerFragment.correctSongsNum
                // is exactly 20 and show_pieces is "1".
                if (AnswerFragment.correctSongsNum == 20 && "1".equals(show_pieces)) {
                    AppEventBus.getInstance().post(new PersonRefreshMessageEvent(2));
                }
            }
        });

        return dialog;
    }

    /**
     * Returned without calling show. getRewardType must be non-null because equals is called on
     * it. "cash" uses the reward_cash label plus the coin label before the amount; any other value
     * uses reward_coin alone.
     */
    public static Dialog showWithdraw3SuccessDialog(Context context, String getRewardType, String math, String subMoney, DialogInterface.OnDismissListener listener) {
        EventTracker.reportEvent("b_go_draw_dialog2", new HashMap<>());
        //提现成功弹窗
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw3_success);
        TextView withdrawMoney = (TextView) dialog.findViewById(R.id.withdraw_money_title1);
        TextView withdrawRemain_tv = (TextView) dialog.findViewById(R.id.withdraw_money_title2);

        String reward_type = "";
        if (getRewardType.equals("cash")) {
            reward_type = context.getResources().getString(R.string.reward_cash);
        } else {
            reward_type = context.getResources().getString(R.string.reward_coin);
        }

        SpannableString span_1 = new SpannableString(reward_type + " ");
        SpannableString span_2 = new SpannableString(NumberFormatter.format(math));
        span_2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.reward_money_color)), 0, span_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString span_5 = new SpannableString(context.getResources().getString(R.string.coin) + " ");

        // Append order builds the line as label, an optional coin label for cash, then the
        // coloured formatted amount. The second line is the coloured subMoney, a space, then the
        // tips text.
        withdrawMoney.append(span_1);
        if (getRewardType.equals("cash")) {
            withdrawMoney.append(span_5);
        }
        withdrawMoney.append(span_2);


        SpannableString span_3 = new SpannableString(context.getResources().getString(R.string.get_reward_text_tips) + " ");
        SpannableString span_4 = new SpannableString(subMoney);
        span_4.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.reward_money_color)), 0, span_4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        withdrawRemain_tv.append(span_4);
        withdrawRemain_tv.append(" ");
        withdrawRemain_tv.append(span_3);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                    AppEventBus.getInstance().post(new PersonRefreshMessageEvent(0));
                }
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel goes to PersonRefreshMessageEvent(2) when correctSongsNum is 20 and
                // noviceExtractStatus is "1"; otherwise it returns to the answer page with
                // MessageEvent(2, "key_answer_page").
                if (AnswerFragment.correctSongsNum == 20 && "1".equals(AccountManager.getInstance().noviceExtractStatus)) {
                    AppEventBus.getInstance().post(new PersonRefreshMessageEvent(2));
                } else {
                    AppEventBus.getInstance().post(new MessageEvent(2, "key_answer_page"));
                }
            }
        });
        return dialog;
    }

    /**
     * Non-cancelable prompt: the close icon dismisses, and the main button starts
     * PhoneFragmentNewActivity before dismissing.
     */
    public static void showLuckyPhoneDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.lucky_phone_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView ivClose = dialog.findViewById(R.id.iv_phone_close);
        ivClose.setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.iv_phone_btn).setOnClickListener(v -> {
            context.startActivity(new Intent(context, PhoneFragmentNewActivity.class));
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * Button callbacks for showLeftRightButtonDialog, each called after the dialog has been
     * dismissed.
     */
    public interface TwoButtonListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Loads the combo image from the given URI and can be closed only by its button, since back
     * presses and outside taps are ignored.
     */
    public static void showPairedInfoDialog(Context context, String imgUri) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_paired_info);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView imgCombo = dialog.findViewById(R.id.img_combo);
        ImageLoader.loadImageSafely(imgCombo,imgUri);
        Button btnDismiss = dialog.findViewById(R.id.btn_dismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reports the forced-ad click through EventTracker and through BaseApplication.trackEvent,
     * then shows a full-screen ad whose ForceRewardAdListener wraps the caller's RewardCallback.
     */
    static void showForceRewardAd(RewardCallback callback) {
        EventTracker.reportEvent("b_click_ad_reward_force", null);
        BaseApplication.trackEvent("b_ad_full", null);
        RewardAdManager.getInstance().showFullScreenAd(new ForceRewardAdListener(callback));
    }
}
