/*
 * Runs the prize-grid draw dialog. It fills the grid from the shared prize list, fetching the list
 * first if the cache is empty. It runs an optional countdown that closes the dialog when it ends.
 * On a click it requests a draw and spins the grid to the returned slot, and onLotteryFinish then
 * opens a success dialog chosen by the result's type. onDrawResult copies the draw result into
 * fields that onLotteryFinish reads later, so that callback must come first. The countdown timer
 * is static, so a new dialog cancels any timer left by an earlier one.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.belvalix.answer.lottery.LotteryDialogView;
import com.belvalix.answer.lottery.LotteryDrawEntity;
import com.belvalix.answer.lottery.LotteryInfoEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Prize grid dialog. A draw result starts the wheel, and onLotteryFinish runs when the animation ends
 * and opens the matching success dialog.
 */
public final class LuckyDrawDialog extends Dialog implements LotteryDialogView.LotteryFinishCallback {

    /**
     * Shared by all instances; onCreate cancels whatever it holds before starting a new timer, and
     * cancelCountDown clears it to null.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Only ever set here, to true, when a spin finishes in onLotteryFinish.
     */
    public static boolean rewardClaimed = false;
    /**
     * Filled in onDrawResult; onLotteryFinish passes it whole to the phone-prize dialog.
     */
    private LotteryDrawEntity drawResult;
    private boolean drawStarted = false;
    /**
     * Slot index as sent by the server, counted from 1; the view is given rotaryIndex - 1.
     */
    private int rotaryIndex = 0;
    private int nextLevel = 0;
    private String reward = "";
    LuckyDrawDialog.CountdownListener countdownListener;
    private int level;
    /**
     * Chooses the success dialog in onLotteryFinish: "tx", "phone" or any other value.
     */
    private String txType = "";
    private Context context;
    /**
     * Left at zero by the first constructor, which makes onCreate hide the countdown label.
     */
    private long countdownMillis;
    /**
     * Only the first constructor sets this, so every click on such a dialog shows a toast and
     * closes instead of drawing.
     */
    private boolean notEnoughSongs;

    private final DialogInterface.OnDismissListener dismissListener;


    /**
     * Builds a dialog that refuses to draw; level is the number put in front of the refusal toast
     * text.
     */
    public LuckyDrawDialog(Context context, int level, OnDismissListener dismissListener) {
        super(context, R.style.BaseDialog);
        this.notEnoughSongs = true;
        this.level = level;
        this.context = context;
        this.dismissListener = dismissListener;
    }

    /**
     * Builds a drawing dialog; countdownMillis is how long it stays open before the countdown
     * closes it.
     */
    public LuckyDrawDialog(Context context, long countdownMillis, int level, OnDismissListener dismissListener) {
        super(context, R.style.BaseDialog);
        this.countdownMillis = countdownMillis;
        this.level = level;
        this.context = context;
        this.dismissListener = dismissListener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_lottery);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        this.getWindow().setLayout(-1, -1);
        this.setCanceledOnTouchOutside(false);
        final LotteryDialogView lotteryView = (LotteryDialogView) this.findViewById(R.id.lotteryview);
        // With no cached prizes, buildLuckConfs runs only after the request succeeds with code 1;
        // on error or a bad body it is never called for this dialog.
        if (LotteryInfoCache.infos == null) {
            RetrofitHttpManager.post("http://api.example/us/reward/lucky_draw_info").execute(new SimpleCallBack() {
                @Override
                public void onSuccess(Object result) {
                    String response = (String) result;

                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.optInt("code") == 1) {
                            JSONObject data = json.optJSONObject("data");
                            Type type = (new TypeToken<ArrayList<LotteryInfoEntity>>() {
                            }).getType();
                            List<LotteryInfoEntity> infos = (new Gson()).fromJson(data.optJSONArray("info").toString(), type);
                            LotteryInfoCache.infos = infos;
                            // The fresh list is left in the cache, so later dialogs skip the
                            // request and build the grid at once.
                            LuckyDrawDialog.buildLuckConfs(lotteryView);
                        }
                    } catch (Exception e) {
                    }

                    Logger.logDebugWithTag("LOTTERY_URL", "result=" + response);
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        } else {
            buildLuckConfs(lotteryView);
        }

        // Passes the current started flag, which is false on a freshly built dialog.
        lotteryView.setDraw(this.drawStarted);
        lotteryView.setOnLotteryFinishCallBack(this);
        final TextView countdownView = (TextView) this.findViewById(R.id.lucky_count_down);
        long countdownMillis = this.countdownMillis;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Zero, negative or Long.MAX_VALUE means no countdown and hides its label. For example,
        // 90000 ticks once a second for 90 seconds, then fires onFinish.
        if (countdownMillis > 0L && countdownMillis != Long.MAX_VALUE) {
            countDownTimer = (new CountDownTimer(countdownMillis, 1000L) {
                public final void onTick(long millisUntilFinished) {
                    // countdownListener is assigned at the end of onCreate, after start(); the
                    // null check covers any call that finds it unset.
                    if (countdownListener != null) {
                        countdownListener.onTick(millisUntilFinished);
                    }

                }

                public final void onFinish() {
                    if (countdownListener != null) {
                        countdownListener.onFinish();
                    }

                }
            }).start();
        } else {
            this.findViewById(R.id.lucky_count_down).setVisibility(View.GONE);
        }
        lotteryView.setOnLuckyClickLinster(new LotteryDialogView.LuckyClickListener() {
            @Override
            public void onLuckyClick() {
                //   缺失歌曲数量
                if (notEnoughSongs) {
                    int units = level;
                    String s = BaseApplication.getInstance().getResources().getString(R.string.correct_songs_to_spin);
                    Toast.makeText(BaseApplication.getContext(),units + s, Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }
                HashMap<String, String> btnClick = new HashMap<>();
                EventTracker.reportEvent("b_go_draw_click", btnClick);
                // The draw flags are switched on as soon as the click is accepted, before the
                // request returns. The click is reported both to EventTracker and through
                // BaseApplication.trackEvent.
                drawStarted = true;
                lotteryView.setDraw(true);
                BaseApplication.trackEvent("b_go_draw_click",null);
                PageEventTracker.requestLuckyDraw(level, new PageEventTracker.LotteryDrawListener() {
                    @Override
                    public void onDrawResult(LotteryDrawEntity drawResult) {
                        // A null result leaves the grid idle and the dialog open.
                        if (drawResult == null) {
                            return;
                        }
                        // Refreshes the account after a successful draw, before the spin starts.
                        AccountManager.getInstance().updateUserInfo(null);
                        LuckyDrawDialog.this.drawResult = drawResult;
                        LuckyDrawDialog.this.rotaryIndex = LuckyDrawDialog.this.drawResult.getRotary_index();
                        nextLevel = LuckyDrawDialog.this.drawResult.getNext_level();
                        txType = LuckyDrawDialog.this.drawResult.getTx_type();
                        reward = LuckyDrawDialog.this.drawResult.getReward();
                        // Converts the 1-based server slot to the view's 0-based one. The spin
                        // length is full laps of nine cells plus that index: rotaryIndex 3 with
                        // lapCount 4 gives luck number 2 and 4 * 9 + 2 = 38.
                        lotteryView.setmLuckNum(rotaryIndex - 1);
                        lotteryView.lotteryInvalidateTimes = lotteryView.lapCount * 9 + lotteryView.getmLuckNum();
                        // Setting these flags and invalidating starts the spin; the view was given
                        // this dialog as its finish callback.
                        lotteryView.repeatMode = true;
                        lotteryView.animating = true;
                        lotteryView.invalidate();
                        HashMap<String, String> btnClick2 = new HashMap<>();
                        btnClick2.put("level", level + "");
                        EventTracker.reportEvent("b_go_draw_success", btnClick2);
                    }

                    @Override
                    public void onDrawMessage(String message) {
                        // An empty or null message falls back to the fail_to_draw string; either
                        // way the dialog closes.
                        ToastUtils.show(BaseApplication.getContext(), TextUtils.isEmpty(message) ? context.getResources().getString(R.string.fail_to_draw) : message, Toast.LENGTH_LONG);
                        dismiss();
                    }
                });
            }
        });
        this.countdownListener = new LuckyDrawDialog.CountdownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks arrive in milliseconds and are formatted as whole seconds, e.g. 65400
                // becomes 65.
                countdownView.setText(" in " + CountdownFormatter.formatCountdown(millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                // When time runs out, clicks are dropped and the animation flags are cleared. The
                // view is redrawn, then the shared timer is cancelled and the dialog closed.
                lotteryView.setDraw(true);
                lotteryView.setOnLuckyClickLinster(null);
                lotteryView.animating = false;
                lotteryView.invalidateInnerCardCount = 0;
                lotteryView.repeatMode = false;
                lotteryView.animationFinished = false;
                lotteryView.invalidate();
                LuckyDrawDialog.this.setCanceledOnTouchOutside(true);
                LuckyDrawDialog.cancelCountDown();
                LuckyDrawDialog.this.dismiss();
            }
        };
    }

    /**
     * Reads entries 0 to 7 of the cache, so the list needs at least eight; it only lays out the
     * slots when there are fewer than nine entries, otherwise the view gets an empty list. Slots
     * 0-2 take entries 0-2, slot 3 takes entry 7, slot 5 takes entry 3, and slots 6-8 take entries
     * 6, 5 and 4. Read as three rows of three, this runs entries 0-7 clockwise around slot 4. Each
     * add goes to the next free index, so it appends in order.
     */
    static void buildLuckConfs(LotteryDialogView lotteryView) {
        if (LotteryInfoCache.infos != null) {
            List<LotteryInfoEntity> base = new ArrayList<>();
            if (LotteryInfoCache.infos.size() < 9) {
                for (int i = 0; i < 9; ++i) {
                    if (i < 3) {
                        base.add(i, LotteryInfoCache.infos.get(i));
                    }
                    if (i == 3) {
                        base.add(3, LotteryInfoCache.infos.get(7));
                    }
                    if (i == 4) {
                        // Slot 4 is the centre: a blank entry with position 5, not taken from the
                        // server list.
                        LotteryInfoEntity center = new LotteryInfoEntity();
                        center.setPosition(5);
                        center.setType("");
                        center.setMsg1("");
                        center.setMsg2("");
                        base.add(4, center);
                    }
                    if (i == 5) {
                        base.add(5, LotteryInfoCache.infos.get(3));
                    }
                    if (i == 6) {
                        base.add(6, LotteryInfoCache.infos.get(6));
                    }
                    if (i == 7) {
                        base.add(7, LotteryInfoCache.infos.get(5));
                    }
                    if (i == 8) {
                        base.add(8, LotteryInfoCache.infos.get(4));
                    }
                }
            }

            lotteryView.setLuckConfs(base);
        }
    }

    /**
     * Static so the shared countdown can be stopped from outside a dialog; it does nothing but
     * null the field when no timer exists.
     */
    public static void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = null;
    }

    @Override
    public void onLotteryFinish() {
        // Dismisses first, then opens the success dialog for the prize type stored from the draw
        // result.
        dismiss();
        LuckyDrawDialog.rewardClaimed = true;

        // "tx" shows the withdraw-4 dialog with the reward, and "phone" shows the puzzle dialog
        // with the whole result. Any other type shows the withdraw-3 dialog with type, reward and
        // next level as text.
        if ("tx".equals(this.txType)) {
            DialogHelper.showWithdraw4SuccessDialog(context, reward, dismissListener).show();
        } else if ("phone".equals(this.txType)) {
            DialogHelper.showPuzzleSuccessDialog(context, drawResult, dismissListener);
        }else {
            DialogHelper.showWithdraw3SuccessDialog(context, txType,reward, String.valueOf(nextLevel),dismissListener).show();
        }
    }

    /**
     * Fed by the static CountDownTimer; onCreate installs the one instance, which updates the
     * label and closes the dialog at the end.
     */
    public interface CountdownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
