/*
 * Inflates a header layout that shows the account's cash and coin balances, the lottery badge
 * counts and the buttons that open other screens. The constructor wires the click handlers, sets
 * up the animators, hides the optional sections and registers the view with AccountManager. From
 * then on, each updateAccountInfo callback re-reads balances and badges until onDetachedFromWindow
 * unregisters the view. Tapping the red-pack section opens a popup and starts a once-per-second
 * countdown through countdownHandler, which re-posts itself until the count reaches zero.
 */
package com.belvalix.answer.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.lannevel.box.R;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.belvalix.answer.home.HomeActivity;
import com.belvalix.answer.home.leaderboard.LeaderboardActivity;
import com.belvalix.answer.lottery.LotteryActivity;

import java.text.DecimalFormat;

import app.util.AccountManager;
import app.util.EventTracker;
import app.util.AppConfig;
import app.util.ActivityStack;
import app.util.HomeStatusHelper;
import app.util.ClickGuard;
import app.util.CountdownFormatter;
import app.util.RedPackManager;
import app.util.Logger;

/**
 * Acts as its own click listener for the three balance controls and as an AccountManager listener,
 * so its lifetime must match the register and unregister pair.
 */
public class TitleView extends RelativeLayout implements View.OnClickListener, AccountManager.AccountListener {

    private String moneyText = "0";                  // 文本
    private String coinText = "0";
    private RelativeLayout titleLeft;                      // 左边部分
    public TextView cashText;                       // 余额文本

    public TextView coinTextView;
    private ImageView moneyIcon;                   // 余额文本左旁边的icon，点击提现
    public RelativeLayout leaderboardView;                 // 排行榜按钮
    private View divider;                          // 竖线
    private TextView badgeText;
    private RelativeLayout rankView;
    private RelativeLayout howView;

    private RelativeLayout yaoyaoleView;
    private HomeActivity homeActivity;
    private ImageView redPoint;
    private ImageView redPointRed;
    private TextView yaoyaoleRedPoint;
    private TextView yaoyaoleRedPointRed;
    private ImageView yaoyaoleIcon;                // 摇摇乐icon;
    StrokeTextView countText;                      // 红包状态
    StrokeTextView countNumText;                   // 剩余时间
    RelativeLayout redView;                        // 红包
    /**
     * buttonStatus starts at the first entry, 1, and within this class it is only read for
     * logging.
     */
    private static final int statusCodes[] = {1, 2};
    private int buttonStatus = statusCodes[0];   // button 状态
    /**
     * Kept from the constructor argument; the launcher click handlers check it for null before
     * starting activities.
     */
    private Context context;
    private int index = 1;
    /**
     * When false, updateAccountInfo leaves both balance texts unchanged but still refreshes the
     * badges; setCanUpdateCoin toggles it.
     */
    private boolean canUpdateCoin = true;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.title_view, this);

        titleLeft = (RelativeLayout) findViewById(R.id.title_left);

        cashText = (TextView) findViewById(R.id.cash_tv_et);
        coinTextView = (TextView) findViewById(R.id.coin_tv_et);
        moneyIcon = (ImageView) findViewById(R.id.to_get_money);
        leaderboardView = (RelativeLayout) findViewById(R.id.leaderboard_view_content);
        divider = (View) findViewById(R.id.line);
        rankView = (RelativeLayout) findViewById(R.id.rank_view_content);
        howView = (RelativeLayout) findViewById(R.id.how_view_content);
        yaoyaoleView = (RelativeLayout) findViewById(R.id.yaoyaole_content);

        // homeActivity stays null in any other host, and both onClick and HomeStatusHelper then
        // receive null or skip their HomeActivity work.
        if (getContext() instanceof HomeActivity) {
            homeActivity = (HomeActivity) getContext();
        }

        cashText.setOnClickListener(this);
        coinTextView.setOnClickListener(this);
        moneyIcon.setOnClickListener(this);
        redPoint = (ImageView) findViewById(R.id.red_point);
        redPointRed = (ImageView) findViewById(R.id.red_point_red);
        yaoyaoleRedPoint = (TextView) findViewById(R.id.yaoyaole_red_point);
        yaoyaoleRedPointRed = (TextView) findViewById(R.id.yaoyaole_red_point_red);
        yaoyaoleIcon = (ImageView) findViewById(R.id.yaoyaole);
        // Opens the lottery screen directly, without the fast-click guard used by the red-pack
        // section.
        yaoyaoleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    context.startActivity(new Intent(context, LotteryActivity.class));
                }
            }
        });
        leaderboardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    // The event is reported before the activity starts, so every click that
                    // reaches a launch is counted.
                    EventTracker.reportEvent("b_recent_click_show", null);
                    context.startActivity(new Intent(context, LeaderboardActivity.class));
                }
            }
        });

        countText = (StrokeTextView) findViewById(R.id.count_tv);
        countNumText = (StrokeTextView) findViewById(R.id.count_tv_num);
        // Both countdown labels share the border color on their inner stroke text.
        countText.strokeText.setTextColor(getResources().getColor(R.color.border_text));
        countNumText.strokeText.setTextColor(getResources().getColor(R.color.border_text));
        redView = (RelativeLayout) findViewById(R.id.red_view_content);
        redView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so the popup and countdown are not restarted several
                // times in a row.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Cancels the self-repeating five-second message 2 loop from countdownHandler.
                countdownHandler.removeMessages(2);
                // The popup is anchored to the divider line rather than to the tapped view.
                RedPackManager.getInstance().showPopupWindow(getContext(), divider);
                int shoutTime = 0;
                // With no packs, shoutTime stays 0 and neither label nor countdown is changed.
                if (RedPackManager.getInstance().getRedPackCount() > 0) {
                    // Starts from the first pack's time and keeps the smallest value it finds. The
                    // loop compares pack 0 with packs 1 through the last pack in the list.
                    shoutTime = RedPackManager.getInstance().getPacks().get(0).getNeed_time();
                    for (int i = 0; i < RedPackManager.getInstance().getPacks().size() - 1; i++) {
                        if (i + 1 < RedPackManager.getInstance().getPacks().size()) {
                            int nextTime = (RedPackManager.getInstance().getPacks().get(i + 1).getNeed_time());
                            if (shoutTime > nextTime) {
                                shoutTime = nextTime;
                            }
                        }
                    }
                    // Clears any running countdown so that two chains of message 1 never tick in
                    // parallel.
                    countdownHandler.removeMessages(1);
                    // Labels and countdown only change while the red-pack section is visible; the
                    // constructor hides it.
                    if (redView.getVisibility() == View.VISIBLE) {
                        if (shoutTime > 0) {
                            countText.setVisibility(GONE);
                            countNumText.setVisibility(VISIBLE);
                            countNumText.setText(CountdownFormatter.formatCountdown(shoutTime));
                            // Example: a shoutTime of 3 shows 3 now, the first tick one second
                            // later shows 1, and the next tick at 0 shows the finished text.
                            countdownSeconds = shoutTime - 2;
                            Message message = countdownHandler.obtainMessage();
                            message.what = 1;
                            message.obj = countdownSeconds;
                            countdownHandler.sendMessageDelayed(message, 1000);
                        } else {
                            countNumText.setVisibility(GONE);
                            countText.setVisibility(VISIBLE);
                            countText.setText(getResources().getString(R.string.red_packets_state_finished));
                        }
                    }
                    Logger.logDebugWithTag("TitleView", "shoutTime " + shoutTime);
                }

            }
        });
        Logger.logDebugWithTag("TitleView", "ConfigFromServer.free_phone_flag " + AppConfig.freePhoneFlag);
        // The leaderboard entry is the only optional section whose visibility comes from server
        // config here; the others are hidden further down.
        if (AppConfig.cashOutRankingFlag)
            leaderboardView.setVisibility(VISIBLE);
        else {
            leaderboardView.setVisibility(GONE);
        }
        scaleAnimatorSet = new AnimatorSet();
        scaleXAnimator = ObjectAnimator.ofFloat(moneyIcon, "scaleX", 1f, 1.15f, 1f);
        scaleYAnimator = ObjectAnimator.ofFloat(moneyIcon, "scaleY", 1f, 1.15f, 1f);
        // A repeat count of -1 is ValueAnimator.INFINITE, so once started the pulse loops until
        // cancelled.
        scaleXAnimator.setRepeatCount(-1);
        scaleYAnimator.setRepeatCount(-1);
        // Each 1 to 1.15 to 1 pulse of the cash icon lasts 500 ms, and X and Y run together so the
        // icon scales evenly.
        scaleAnimatorSet.setDuration(500);
        scaleAnimatorSet.setInterpolator(new DecelerateInterpolator());
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);

        pivotAnimatorSet = new AnimatorSet();
        // The pivot is in pixels, so the lottery icon scales from a point 50 px right and 100 px
        // down from its top-left corner.
        yaoyaoleIcon.setPivotX(50);
        yaoyaoleIcon.setPivotY(100);
        pivotScaleXAnimator = ObjectAnimator.ofFloat(yaoyaoleIcon, "scaleX", 1f, 1.13f, .9f);
        pivotScaleYAnimator = ObjectAnimator.ofFloat(yaoyaoleIcon, "scaleY", 1f, 1.13f, .9f);
        pivotScaleXAnimator.setRepeatCount(-1);
        pivotScaleYAnimator.setRepeatCount(-1);
        pivotAnimatorSet.setDuration(600);
        pivotAnimatorSet.setInterpolator(new DecelerateInterpolator());
        pivotAnimatorSet.play(pivotScaleXAnimator).with(pivotScaleYAnimator);
        topAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_red_top);
        // A repeat count of 5 plays the loaded animation six times in all.
        topAnimation.setRepeatCount(5);
        topAnimation.setInterpolator(new AccelerateInterpolator());
        findViewById(R.id.how_view_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent("b_enter_how_play", null);
                // Launches from the activity on top of ActivityStack, not from this view's
                // context, and passes the URL from AppConfig.
                X5WebViewActivity.startWebViewActivity(ActivityStack.getInstance().getCurrentActivity(), AppConfig.howToPlayUrl, new X5WebViewActivity.IntentConfigurer() {
                    @Override
                    public void configureIntent(Intent intent) {
                        intent.putExtra("from", "title_view");
                        intent.putExtra("title", "怎么玩");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });

        // These sections always start hidden, whatever the config.
        if (null != yaoyaoleView) {
            yaoyaoleView.setVisibility(GONE);
        }
        if (null != redView) {
            redView.setVisibility(GONE);
        }
        if (null != rankView) {
            rankView.setVisibility(GONE);
        }

        if (null != howView) {
            howView.setVisibility(GONE);
        }
        if (null != moneyIcon) {
            moneyIcon.setVisibility(GONE);
        }
        // Fills both balance texts and the badges once, before the first account callback arrives.
        refreshMoneyText();
        refreshBadges();
        AccountManager.getInstance().addListener(this);
        // A homeHidden value of 1 hides the whole bar; any other value shows it.
        if (AppConfig.homeHidden == 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 刷新金额文本
     */
    public final void refreshMoneyText() {
        // Example: a cash balance of 2500 becomes "$2.50k", while 1000 or less is appended
        // unformatted, so exactly 1000 shows "$1000".
        if (AccountManager.getCashBalance() > 1000) {
            moneyText = "$" + formatThousands((float) AccountManager.getCashBalance());
        } else {
            moneyText = "$" + AccountManager.getCashBalance();
        }
        // 金币格式化
        if (AccountManager.getInstance().goldCoinBalance > 1000 && AccountManager.getInstance().goldCoinBalance < 1000000) {
            coinText = formatCount(AccountManager.getInstance().goldCoinBalance, false);
        } else if (AccountManager.getInstance().goldCoinBalance >= 1000000) {
            coinText = formatCount(AccountManager.getInstance().goldCoinBalance, true);
        } else {
            coinText = String.valueOf(AccountManager.getInstance().goldCoinBalance);
        }
        coinTextView.setText(coinText);
        cashText.setText(moneyText);
    }

    /**
     * Holds only the start value sent with the first countdown message; later ticks carry their
     * own count in msg.obj.
     */
    int countdownSeconds = 0;

    private void refreshBadges() {
        Logger.logDebugWithTag("TitleViewTag", "money_tv.getText() " + cashText.getText()
                + " coin_tv_et.getText() " + coinTextView.getText());
        Logger.logDebugWithTag("TitleViewTag", "AccountInfoUtil.instance().gettSatus() " + AccountManager.getInstance().getStatus() + " btnStatus " + buttonStatus);
        // Receives null when the view is not hosted in a HomeActivity.
        HomeStatusHelper.updateStatus(homeActivity);
        if (badgeText != null) {
            badgeText.setVisibility((AccountManager.getInstance().badgeCount > 0) ? View.VISIBLE : View.GONE);
            badgeText.setText("" + AccountManager.getInstance().badgeCount);
        }
        // Zero or fewer chances hide both lottery badges, exactly one shows only the plain dot,
        // and more than one shows the numbered badge with the count.
        if (AccountManager.getInstance().canLuck <= 0) {
            redPointRed.setVisibility(GONE);
            yaoyaoleRedPointRed.setVisibility(GONE);
        } else if (AccountManager.getInstance().canLuck == 1) {
            redPointRed.setVisibility(VISIBLE);
            yaoyaoleRedPointRed.setVisibility(GONE);
        } else if (AccountManager.getInstance().canLuck > 1) {
            redPointRed.setVisibility(GONE);
            yaoyaoleRedPointRed.setVisibility(VISIBLE);
            yaoyaoleRedPointRed.setText(String.valueOf(AccountManager.getInstance().canLuck));
        }
    }


    /**
     * Divides by 1000 and always prints two decimals with a k suffix, so 1500 becomes "1.50k".
     */
    private static String formatThousands(float count) {
        float uCount = (float) count / 1000.0f;
        String suffix = "k";
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(uCount) + suffix;
    }

    /**
     * Scales by a thousand, or by a million when isM is set, and always prints two decimals
     * followed by k or m.
     */
    public static String formatCount(float count, boolean isM) {
        float uCount = (float) count / 1000.0f;
        String suffix = "k";
        if (isM) {
            uCount = (float) count / 1000000.0f;
            suffix = "m";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(uCount) + suffix;
    }


    @Override
    public void onClick(View v) {

        // The cash text, the coin text and the cash icon all do the same thing: switch the home
        // screen's page, and only when hosted in HomeActivity.
        switch (v.getId()) {
            case R.id.cash_tv_et:
            case R.id.coin_tv_et:
            case R.id.to_get_money:
                if (homeActivity != null) {
                    homeActivity.setCurrentItem();
                }
                break;
        }
    }

    private AnimatorSet scaleAnimatorSet;
    private ObjectAnimator scaleXAnimator, scaleYAnimator;
    private AnimatorSet pivotAnimatorSet;
    private ObjectAnimator pivotScaleXAnimator, pivotScaleYAnimator;
    private Animation topAnimation;

    public void setIndex(int index) {

    }

    /**
     * 获取当前tab index;
     */
    public int getIndex() {
        return index;
    }

    @Override
    public void accountStateChange() {
    }

    @Override
    public void updateAccountInfo() {
        // Lets a caller freeze the displayed balances, for example while another view animates
        // them, while the badge counts keep updating.
        if (canUpdateCoin) {
            refreshMoneyText();
        }
        refreshBadges();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.logDebugWithTag("TitleView", "onDetachedFromWindow");
        // Unregisters here, matching the registration in the constructor, so the manager does not
        // keep calling a detached view.
        AccountManager.getInstance().removeListener(this);
    }

    /**
     * Created with no Looper argument, so it runs on the Looper of the thread that constructs the
     * view.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The payload is the remaining seconds; each tick shows it and then schedules
                    // the next tick with one less.
                    int s = (Integer) msg.obj;
                    if (countNumText != null) {
                        if (s > 0) {
                            countNumText.setText(CountdownFormatter.formatCountdown(s));
                        } else {
                            countNumText.setVisibility(GONE);
                            countText.setVisibility(VISIBLE);
                            countText.setText(getResources().getString(R.string.red_packets_state_finished));
                        }
                    }
                    Message msgCountdown = Message.obtain();
                    msgCountdown.what = 1;
                    msgCountdown.obj = s - 1;
                    // At zero or below no further tick is posted, so the chain ends right after
                    // the finished text is shown.
                    if (s > 0) {
                        sendMessageDelayed(msgCountdown, 1000);
                    } else {
                        countdownHandler.removeMessages(1);
                    }
                    break;
                // Only re-posts itself every five seconds; the red-pack click handler removes it.
                case 2:
                    Message messages = countdownHandler.obtainMessage();
                    messages.what = 2;
                    countdownHandler.sendMessageDelayed(messages, 5000);
                    break;
            }
        }
    };

    public void setCanUpdateCoin(boolean canUpdateCoin) {
        this.canUpdateCoin = canUpdateCoin;
    }
}
