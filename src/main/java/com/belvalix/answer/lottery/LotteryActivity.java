/*
 * Runs a prize-draw screen: on creation it fetches counters from the server, shows them, starts a
 * countdown and shows a popup with the remaining free draws. Tapping the mask checks the network,
 * a fast-click guard and free_count, then either shows a rewarded ad first (when auto_video is 1)
 * or starts the draw animation directly. When the draw animation ends, LotteryAnimatorListener
 * brings back the idle animation and posts the draw request. That response updates auto_video and
 * free_count, opens AdDialogActivity with any reward and refreshes the popup. The exchange button
 * posts a separate request that refreshes all counters the same way, so every counter lives in
 * fields shared by the click handlers and the network callbacks.
 */
package com.belvalix.answer.lottery;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.lannevel.box.R;
import com.belvalix.answer.ad.AdDialogActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.RewardAdManager;
import app.util.ToastUtils;
import app.util.ClickGuard;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.StringUtils;

public class LotteryActivity extends AppCompatActivity {
    public static final String FROM = "LotteryActivity";
    private String TAG = " Lottery ";
    private TextView countdown_tv;
    private TextView chuangguan_count_tv;
    private TextView exchange_count_tv;
    private TextView has_exchange_count_tv;
    private ImageView back;
    private TextView exchange_btn;
    private View anchorPoint;
    /**
     * Set true by LotteryAnimatorListener when the draw animation starts and false after it ends;
     * startLottery and the ad branch both return early while it is true, so one draw cannot
     * overlap another.
     */
    private boolean isLottering = false;
    private PopupWindow popupWindow;
    LottieAnimationView animationView2;
    LottieAnimationView animationView_lottery;
    LottieAnimationView animationView_normal;
    /**
     * Attached only to animationView_lottery; its end callback is what sends the draw request.
     */
    private LotteryAnimatorListener aniListner;
    private View choujiang_mask;

    /**
     * Seconds until the next free draw, as sent by the server; startCountDown multiplies it by
     * 1000.
     */
    private int count_down;
    /**
     * Exchanges still allowed by the server; getExchangeInfo refuses to post when it is zero or
     * below.
     */
    private int can_change_num;
    /**
     * A value of 1 means each draw needs a rewarded ad. Any other value draws directly, including
     * the 0 that optInt returns when the key is absent. The draw response overwrites it.
     */
    private int auto_video;
    private static Handler handler;
    /**
     * Static, so every instance of this activity shares it; stopCountdown cancels it and clears
     * it.
     */
    private static CountDownTimer cdt = null;
    /**
     * Draws still available. It starts at 0, so until getLotteryBase has answered, taps on the
     * mask only show the pass_again_tips toast.
     */
    int free_count = 0;

    static {
        handler = new Handler();
    }

    /**
     * Only onClosed acts, and it starts the draw animation only when the ad reported a reward;
     * closing early or a failed load leaves the screen idle.
     */
    private RewardAdManager.RewardAdListener onRewardAdListener = new RewardAdManager.RewardAdListener() {
        @Override
        public void onRewarded() {

        }

        @Override
        public void onClosed(boolean isRewarded) {
            if (isRewarded) {
                startLottery(1);
            }
        }

        @Override
        public void onLoaded() {

        }

        @Override
        public void onFailed() {

        }
    };

    /**
     * Must run after setContentView. It attaches the draw listener once, so later playAnimation
     * calls reuse it. A repeat count of 0 makes the draw animation play once and end, which is
     * what fires onAnimationEnd.
     */
    protected void findViewById() {
        animationView_normal = (LottieAnimationView) this.findViewById(R.id.animationView_normal);
        animationView_lottery = (LottieAnimationView) this.findViewById(R.id.animationView_lottery);
        animationView_lottery.setRepeatCount(0);
        aniListner = new LotteryAnimatorListener();
        animationView_lottery.addAnimatorListener(aniListner);
        animationView2 = (LottieAnimationView) this.findViewById(R.id.animationView2);
        countdown_tv = (TextView) this.findViewById(R.id.countdown_tv);
        chuangguan_count_tv = (TextView) this.findViewById(R.id.chuangguan_count_tv);
        exchange_count_tv = (TextView) this.findViewById(R.id.exchange_count_tv);
        has_exchange_count_tv = (TextView) this.findViewById(R.id.has_exchange_count_tv);
        back = (ImageView) this.findViewById(R.id.back);
        exchange_btn = (TextView) this.findViewById(R.id.exchange_btn);
        anchorPoint = this.findViewById(R.id.anchorPoint);
        choujiang_mask = this.findViewById(R.id.choujiang_mask);
    }

    protected void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is cancelled before finishing so the shared static timer stops
                // ticking.
                stopCountdown();
                finish();
            }
        });
        exchange_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExchangeInfo();
            }
        });
        choujiang_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: fast-click guard, network, free draws left, then the
                // ad or the direct draw. The first check that fails returns, with at most one
                // toast.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if(!NetworkUtils.isNetworkAvailable(LotteryActivity.this)){
                    ToastUtils.makeText(LotteryActivity.this,LotteryActivity.this.getResources().
                            getString(R.string.net_error), Toast.LENGTH_SHORT).show();;
                    return;
                }
                if(free_count <= 0){
                    ToastUtils.makeText(LotteryActivity.this,LotteryActivity.this.getResources().
                            getString(R.string.pass_again_tips), Toast.LENGTH_SHORT).show();
                    return;
                }

                if(auto_video == 1){//1 表示需要看视频才能抽奖
                    // isLottering is checked before the ad is shown, so a tap during the draw
                    // animation does not start an ad; startLottery checks it again on the direct
                    // path.
                    if(isLottering) {
                        return;
                    }
                    ToastUtils.makeText(LotteryActivity.this,LotteryActivity.this.getResources().
                            getString(R.string.look_video_pass), Toast.LENGTH_SHORT).show();
                    // The draw starts only from onRewardAdListener.onClosed, once the ad reports a
                    // reward.
                    RewardAdManager.getInstance().showRewardAd(onRewardAdListener, 1, null);
                }else {
                    startLottery(0);
                }
            }
        });
    }

    /**
     * Swaps the idle animation for the draw animation and plays it once. The guard relies on
     * isLottering, which the listener sets only when playback actually starts.
     */
    private void startLottery(int auto_video) {
        if(isLottering) {
            return;
        }
        // The null checks matter because onDestroy nulls these view fields.
        if(animationView_normal != null && animationView_lottery != null){
            animationView_normal.setVisibility(View.GONE);
            animationView_lottery.setVisibility(View.VISIBLE);
        }
        if(animationView_lottery != null){
            animationView_lottery.setRepeatCount(0);
            animationView_lottery.playAnimation();
        }
    }

    /**
     * Runs when the draw animation ends: it hides the draw animation and plays the looping idle
     * animation again from its midpoint.
     */
    private void stopLottery() {
        if(animationView_normal != null && animationView_lottery != null) {
            animationView_normal.setVisibility(View.VISIBLE);
            animationView_lottery.setVisibility(View.GONE);
            animationView_normal.loop(true);
            animationView_normal.setProgress(0.5f);
            animationView_normal.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animationView_normal.playAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before initView wires the clicks, and before
        // getLotteryBase's callback writes into the text views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_lottery);
        findViewById();
        initView();
        initLottie();
        getLotteryBase();
    }

    private void initLottie() {
        // Loops from halfway for the whole visit; onPause and onResume pause and resume it.
        animationView2.loop(true);
        animationView2.setProgress(0.5f);
        animationView2.playAnimation();
    }

    /**
     * Only code 1 with a data object updates state. getJSONObject throws JSONException when data
     * is missing, and the catch only prints it. Keys absent from data read as 0 through optInt,
     * and a free_count of 0 means draws are refused.
     */
    private void getLotteryBase() {
        RetrofitHttpManager.get("http://api.example//top_navigation/get_yyl_data")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String requestData) {

                        Log.i("URL_GET_LOTTERY_INFO","requestData = " + requestData);
                        try {
                            JSONObject jo = new JSONObject(requestData);
                            int code = jo.optInt("code");
                            if (code == 1) {
                                JSONObject jsonObject = jo.getJSONObject("data");
                                if (jsonObject != null){
                                    // These fields feed the later click checks: auto_video picks
                                    // the ad path, can_change_num gates exchange, free_count gates
                                    // drawing.
                                    auto_video = jsonObject.optInt("auto_video");
                                    count_down = jsonObject.optInt("count_down");
                                    int chuangguan_count = jsonObject.optInt("cg_count");
                                    can_change_num = jsonObject.optInt("can_change_num");
                                    int exchange_num = jsonObject.optInt("exchange_num");
                                    int fc = jsonObject.optInt("free_count");
                                    free_count = fc;
                                    chuangguan_count_tv.setText(LotteryActivity.this.getResources().
                                            getString(R.string.today_pass,String.valueOf(chuangguan_count)));
                                    exchange_count_tv.setText(LotteryActivity.this.getResources().
                                            getString(R.string.free_count,String.valueOf(can_change_num)));
                                    has_exchange_count_tv.setText(LotteryActivity.this.getResources().
                                            getString(R.string.toady_exchange,String.valueOf(exchange_num)));

                                    // Started only once the server has sent count_down; with
                                    // count_down 0 the timer calls onFinish at once and no time is
                                    // shown.
                                    startCountDown(count_down);

                                    // Shows the popup with the free draws just received.
                                    initPopupWindow(free_count);
                                }
                            } else {
                                String message = jo.optString("message");
                                StringUtils.isNotEmpty(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.d(TAG, "requestData onError ");
                    }
                });


    }

    /**
     * Ticks once a second for count_down seconds. Example: count_down 90 gives a 90000 ms timer; a
     * tick with l = 89500 shows transfer(89), that is 01:29, because the division drops the
     * fraction. onFinish only logs, so the last shown value stays on screen.
     */
    private void startCountDown(int count_down) {
        cdt = new CountDownTimer(count_down*1000, 1 * 1000) {

            @Override
            public void onTick(long l) {
                Logger.logDebugWithTag("CountDownTimer", "countdown");
                if( countdown_tv != null){
                    countdown_tv.setText(LotteryActivity.this.getResources().
                            getString(R.string.next_free) + (transfer(l/1000)));
                }
            }

            @Override
            public void onFinish() {
                Logger.logDebugWithTag("CountDownTimer", "countdown");

            }
        }.start();
    }

    /**
     * Cancels and drops the shared timer; a second call does nothing because cdt is null by then.
     */
    private void stopCountdown() {
        if(cdt != null) {
            cdt.cancel();
            cdt = null;
        }
    }

    /**
     * Despite the parameter name, it receives whole seconds, since onTick passes l/1000. Below 60
     * it gives 00:ss, below 3600 it gives mm:ss, and otherwise hh:mm:ss. Examples: 59 gives 00:59;
     * 125 gives 02:05; 3725 gives 01 hours, 125/60 = 02 minutes and 05 seconds, so 01:02:05.
     */
    private String transfer(long millis) {
        String hs = "00";
        String ss = "00";
        String ms = "00";
        String ts = "00:00:00";

        if (millis < 60) {
            ss = String.format("%02d", (millis % 60));
            ts = "00:" + ss;
        } else if (millis >= 60 && millis < 3600) {
            ms = String.format("%02d", (millis / 60));
            ss = String.format("%02d", (millis % 60));
            ts = ms + ":" + ss;
        } else if (millis >= 3600) {
            hs = String.format("%02d", (millis / 3600));
            ms = String.format("%02d", ((millis % 3600) / 60));
            ss = String.format("%02d", (millis % 60));
            ts = hs + ":" + ms + ":" + ss;
        }

        return ts;
    }

    /**
     * Keeps getLotteryResult from sending a second request while one is still pending.
     */
    private boolean isGetLotteryResult = false;

    /**
     * Posts device_id and the given auto_video as a JSON body. The caller passes the auto_video
     * field as it stands when the animation ends.
     */
    private void getLotteryResult(int auto_video) {
        if(isGetLotteryResult) {
            return;
        }
        if (ClickGuard.isFastClick()) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", GlobalConfig.getInstance().getDeviceId());
            jsonObject.put("auto_video", auto_video);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                jsonObject.toString());
        PostRequest request = RetrofitHttpManager.post("http://api.example//top_navigation/yyl_lucky_draw");
        request.requestBody(requestBody)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String requestData) {

                        Log.i("URL_GET_LOTTERY_RESULT","requestData = " + requestData);
                        try {
                            JSONObject jo = new JSONObject(requestData);
                            int code = jo.optInt("code");
                            if (code == 1) {
                                JSONObject jsonObject = jo.getJSONObject("data");
                                if (jsonObject != null){
                                    // The server can change the ad requirement for the next draw.
                                    LotteryActivity.this.auto_video = jsonObject.optInt("auto_video");
                                    String reward = jsonObject.optString("reward");
                                    // A non-empty reward string is handed to AdDialogActivity to
                                    // show; an empty one opens nothing.
                                    if(StringUtils.isNotEmpty(reward)) {
                                        AdDialogActivity.startAdDialogActivity(LotteryActivity.this, null, reward, null, false, "LotteryActivity");
                                    }

                                    // This response sends the remaining draws under count, not
                                    // under free_count as the other two responses do.
                                    free_count = jsonObject.optInt("count");
                                    initPopupWindow(free_count);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Cleared on success, and also after a caught JSONException, so a later
                        // draw can request again.
                        isGetLotteryResult = false;
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.d(TAG, "requestData onError ");
                        // Also cleared on error, so a failed request does not block every later
                        // draw.
                        isGetLotteryResult = false;
                    }
                });

        // Set after execute has been called; the callbacks clear it when the response or error
        // arrives.
        isGetLotteryResult = true;
    }

    private void getExchangeInfo() {
        // This order differs from the mask: the network comes first, then the fast-click guard,
        // then can_change_num, which must be above zero.
        if(!NetworkUtils.isNetworkAvailable(LotteryActivity.this)){
            ToastUtils.makeText(LotteryActivity.this,LotteryActivity.this.getResources().
                    getString(R.string.net_error), Toast.LENGTH_SHORT).show();;
            return;
        }
        if (ClickGuard.isFastClick()) {
            return;
        }
        if(can_change_num <= 0){
            ToastUtils.makeText(LotteryActivity.this,LotteryActivity.this.getResources().
                            getString(R.string.exchange_again),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", GlobalConfig.getInstance().getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                jsonObject.toString());
        PostRequest request = RetrofitHttpManager.post("http://api.example//top_navigation/exchange_yyl_lucky_draw_count");
        request.requestBody(requestBody)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String requestData) {

                        Log.i("URL_GET_EXCHANGE","requestData = " + requestData);
                        try {
                            JSONObject jo = new JSONObject(requestData);
                            int code = jo.optInt("code");
                            // Code 1 refreshes the same three labels and free_count as
                            // getLotteryBase but leaves the countdown as it is. Code -1 shows the
                            // server's message if there is one. Any other code changes nothing.
                            if (code == 1) {
                                JSONObject jsonObject = jo.getJSONObject("data");
                                if (jsonObject != null){
                                    int chuangguan_count = jsonObject.optInt("cg_count");
                                    can_change_num = jsonObject.optInt("can_change_num");//免费兑换次数
                                    int exchange_num = jsonObject.optInt("exchange_num"); //今日已兑换次数

                                    int fc = jsonObject.optInt("free_count"); //免费抽奖次数
                                    free_count = fc;

                                    chuangguan_count_tv.setText(LotteryActivity.this.getResources().
                                            getString(R.string.today_pass,String.valueOf(chuangguan_count)));

                                    exchange_count_tv.setText(LotteryActivity.this.getResources().
                                            getString(R.string.free_count,String.valueOf(can_change_num)));

                                    has_exchange_count_tv.setText(LotteryActivity.this.getResources().
                                            getString(R.string.toady_exchange,String.valueOf(exchange_num)));

                                    initPopupWindow(free_count);
                                }
                            }else if(code == -1){
                                String message = jo.optString("message");
                                if (StringUtils.isNotEmpty(message)) {
                                    ToastUtils.makeText(LotteryActivity.this,
                                             message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.d(TAG, "requestData onError ");
                    }
                });

    }

    /**
     * Creates the popup once and reuses it, only rewriting its text on later calls. The parameter
     * shadows the field, so the value passed in is what gets shown. It returns early when the
     * activity is finishing or destroyed, because the network callbacks that call it can arrive
     * after the user has left.
     */
    private void initPopupWindow(int free_count){
        if(isDestroy(LotteryActivity.this) ) {
            return;
        }
        if(popupWindow == null){
            View inflate = LayoutInflater.from(LotteryActivity.this)
                    .inflate(R.layout.pop_window_free_lottery, null);
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(false);
            TextView free_count_tv = (TextView) popupWindow.getContentView().findViewById(R.id.free_count_tv);
            if (free_count_tv != null) {
                free_count_tv.setText(LotteryActivity.this.getResources().
                        getString(R.string.free_count_tips,String.valueOf(free_count)));
            }
        }else {
            TextView free_count_tv = (TextView) popupWindow.getContentView().findViewById(R.id.free_count_tv);
            if (free_count_tv != null) {
                free_count_tv.setText(LotteryActivity.this.getResources().
                        getString(R.string.free_count_tips,String.valueOf(free_count)));
            }
        }


        // The dp offsets are converted to pixels and negated, which moves the popup 94dp left and
        // 26dp up from the anchor, aligned by TOP|END.
        int xOff = DensityUtil.dp2px(LotteryActivity.this, 94f);
        int yOff = DensityUtil.dp2px(LotteryActivity.this, 26f);
        popupWindow.showAsDropDown(anchorPoint, -xOff, -yOff, Gravity.TOP | Gravity.END);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(animationView2!=null){
            animationView2.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(animationView2!=null){
            animationView2.resumeAnimation();
        }
    }

    /**
     * Returns true for null, for a finishing activity, or for a destroyed one; the destroyed check
     * runs only on API 17 and later, where isDestroyed exists.
     */
    public boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three animations are cancelled and their fields nulled, so startLottery and
        // stopLottery skip the views if they are reached later.
        if(animationView_normal!= null){
            animationView_normal.cancelAnimation();
            animationView_normal = null;
        }
        if(animationView_lottery!= null){
            animationView_lottery.cancelAnimation();
            animationView_lottery = null;
        }
        if(animationView2!= null){
            animationView2.cancelAnimation();
            animationView2 = null;
        }

        // Clears the static timer so it does not outlive this activity.
        stopCountdown();
    }

    /**
     * Follows the draw animation: start marks a draw in progress; end brings back the idle
     * animation, sends the draw request with the current auto_video, and only then clears
     * isLottering.
     */
    final class LotteryAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            isLottering = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The idle animation comes back before the request goes out, so the screen settles
            // while the server answers; getLotteryResult has its own flag against a second pending
            // request.
            stopLottery();
            getLotteryResult(auto_video); //抽奖请求
            isLottering = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

}
