/*
 * Runs a lottery guessing page. initData fetches the page state from the server and stores it in
 * fields. It fills two lists, drawn numbers in a six-column grid and the user's guessed groups in
 * a vertical list, and starts per-second countdowns. The same fields decide the guess button's
 * image and what a click on it does, so they follow the last server response. When the status
 * field is 2, initReceiveReward fetches the result and shows a dialog. The host activity must
 * implement the three listener interfaces declared near the end, because onAttach casts it to
 * each.
 */
package com.belvalix.answer.home.joy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.belvalix.answer.home.joy.adapter.LotteryGuessDrawAdapter;
import com.belvalix.answer.home.joy.adapter.LotteryGuessDrawYourAdapter;
import com.belvalix.answer.home.joy.entry.LotteryGuessNumberPageEnter;
import com.belvalix.answer.home.joy.entry.LotteryGuessRewardEnter;
import com.belvalix.answer.home.joy.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.util.AccountManager;
import app.util.CountdownFormatter;
import app.util.EventTracker;
import app.util.Logger;
import app.util.LotteryDialogUtils;
import app.util.RewardAdManager;
import app.util.ToastUtils;

/**
 * Handles clicks for the back arrow, the rules text and the guess button, all registered in
 * initView.
 */
public class LotteryDrawFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = "LotteryDrawFragment";
    private View view;
    private ImageView mImgBack;

    private RecyclerView mRlvLucky;
    private RecyclerView mRlvYour;
    private TextView mRules;
    /**
     * Backing list handed to luckyAdapter in initLuckyRecyclerView.
     */
    List<Integer> luckyItemList;
    /**
     * Groups of guessed numbers from the page response, passed to yourAdapter through setYourNum.
     */
    List<List<Integer>> yourItemList;
    /**
     * Drawn numbers from the reward response, forwarded to both adapters in initReceiveReward.
     */
    private List<Integer> luckyNumber = new ArrayList<>();
    LotteryGuessDrawAdapter luckyAdapter;
    LotteryGuessDrawYourAdapter yourAdapter;
    TextView mTvCountdownToDraw;
    ImageView mGuessButtom;

    TextView mTvCountdownToChoose;

    /**
     * Seconds left until the draw: set from the server, then lowered by one on each tick of cdt.
     * The click handler and the button image compare it against 0 and 60.
     */
    int lucky_guess_countdown;
    /**
     * Draw status from the server. 1 keeps the page waiting, and polling once the countdown
     * reaches zero; 2 triggers initReceiveReward and skips the draw countdown.
     */
    int lucky_guess_status;
    /**
     * Seconds until another group may be chosen. While it is positive, a click on the guess button
     * finishes the activity instead of starting a new bet.
     */
    int delay_time;
    /**
     * When true, a new guess needs a rewarded video watched first.
     */
    boolean lucky_guess_is_video;
    /**
     * When true and no video is needed, a click on the guess button asks the host to open number
     * selection directly.
     */
    boolean is_next_betting;
    /**
     * Blocks a second page request while one is in flight; cleared in both the success and the
     * error callback.
     */
    boolean isLoading = false;
    private boolean isFirstResume = true;
    /**
     * Ticks the draw countdown held in lucky_guess_countdown.
     */
    CountDownTimer cdt;
    /**
     * Ticks the choose-another-group countdown held in delay_time.
     */
    CountDownTimer countDownTimer;


    /**
     * Number of page re-requests made after the draw countdown ran out. It is never reset, so at
     * most six are scheduled over the life of this fragment.
     */
    int reCallTimer = 0;
    /**
     * Set once the user dismisses the reward dialog; after that, the guess button closes the
     * activity.
     */
    public boolean isShowRewardDialog = false;

    /**
     * Host activity callbacks, assigned in onAttach.
     */
    private LotteryFinishListener onFinishClickListener;

    private LotteryChooseNumListener onChooseNumLinster;

    private LotteryDrawSubmitListener onSubmitListener;

    @Override
    public String getPageId() {
        return "p_lottery_scratch_draw";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, so the adapters and views exist when the asynchronous
        // response arrives.
        View view = inflater.inflate(R.layout.lottery_fragment_lottery_draw, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Records visibility so the reward dialog's OK button knows whether to send the user back
     * through onSubmitListener.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isLotteryDrawVisible = isVisibleToUser;
        Logger.logDebugWithTag("bobge", "setUserVisibleHint=" + isLotteryDrawVisible);

    }

    private boolean isLotteryDrawVisible = false;

    /**
     * True while a delayed re-request is pending. cdt keeps ticking every second during that wait,
     * and this flag stops each tick from posting another runnable.
     */
    boolean isDelay = false;

    /**
     * Fetches the page state and rebuilds the countdowns and the button image from it. Called from
     * onCreateView, refresh and the delayed re-requests; a call that overlaps one in flight is
     * dropped through isLoading. A response code of 1 means success, and any other code shows the
     * server's message.
     */
    final void initData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        RetrofitHttpManager.post("http://api.example/us/lottery/guess_number_page")
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        Logger.logDebugWithTag("chenpu--", t);
                        isLoading = false;
                        LotteryGuessNumberPageEnter lotteryGuessNumberPageEnter = new Gson().fromJson(t, LotteryGuessNumberPageEnter.class);
                        if (lotteryGuessNumberPageEnter.getCode() == 1) {
                            luckyItemList = lotteryGuessNumberPageEnter.getData().getLucky_number();
                            yourItemList = lotteryGuessNumberPageEnter.getData().getGuess_numbers();
                            lucky_guess_status = lotteryGuessNumberPageEnter.getData().getLucky_guess_status();
                            delay_time = lotteryGuessNumberPageEnter.getData().getDelay_time();
                            lucky_guess_countdown = lotteryGuessNumberPageEnter.getData().getLucky_guess_countdown();
                            lucky_guess_is_video = lotteryGuessNumberPageEnter.getData().isLucky_guess_is_video();
                            is_next_betting = lotteryGuessNumberPageEnter.getData().isIs_next_betting();
                            // The guessed groups reach their adapter through setYourNum. The lucky
                            // grid is only redrawn here and gets its numbers in initReceiveReward.
                            if (yourAdapter != null && yourItemList != null) {
                                yourAdapter.setYourNum(yourItemList);
                            }

                            if (luckyAdapter != null) {
                                luckyAdapter.notifyDataSetChanged();
                            }
                            if (yourAdapter != null) {
                                yourAdapter.notifyDataSetChanged();
                            }


                            // The draw is finished: fetch the result and show the dialog. The
                            // condition below then skips the draw countdown.
                            if (lucky_guess_status == 2) {
                                initReceiveReward();
                            }
                            // Any previous timer is cancelled first so only one instance lowers
                            // lucky_guess_countdown. Otherwise each response would add another
                            // one-second decrement.
                            if (lucky_guess_countdown >= 0 && lucky_guess_status != 2) {
                                if (cdt != null) {
                                    cdt.cancel();
                                }
                                // Integer.MAX_VALUE ms is about 24.8 days, so onFinish in practice
                                // never runs and only cancel stops the timer. The tick argument is
                                // ignored and the field is lowered by hand. CountDownTimer fires
                                // the first onTick right at start, so a server value of 65 shows
                                // 64 at once.
                                cdt = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                        lucky_guess_countdown = lucky_guess_countdown - 1;
                                        if (lucky_guess_countdown > 0) {
                                            mTvCountdownToDraw.setText(CountdownFormatter.formatCountdownCompact(lucky_guess_countdown));
                                            // Example: from 61, the tick to 60 keeps the current
                                            // image and the tick to 59 switches to the wait image.
                                            // The click handler already refuses new guesses at 60.
                                            if (lucky_guess_countdown < 60) {
                                                mGuessButtom.setImageResource(R.drawable.lottery_guess_wait);
                                            }
                                        } else {
                                            // The countdown reached zero while the draw is still
                                            // pending, so the page is polled again: first after 2
                                            // s, then every 10 s, for at most six polls.
                                            // reCallTimer only rises after each delay, so ticks
                                            // during the wait return early on isDelay. Each poll's
                                            // response can replace cdt with a fresh timer.
                                            if (reCallTimer < 6 && lucky_guess_status == 1) {
                                                if (reCallTimer == 0) {
                                                    if (isDelay) {
                                                        return;
                                                    }
                                                    isDelay = true;
                                                    mTvCountdownToDraw.setText(CountdownFormatter.formatCountdownCompact(0));
                                                    mGuessButtom.setImageResource(R.drawable.lottery_guess_opening);
                                                    mGuessButtom.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            isDelay = false;
                                                            // The status may have changed during the delay, for
                                                            // example when an earlier response already reported
                                                            // 2, in which case no request is made.
                                                            if (lucky_guess_status == 1) {
                                                                initData();
                                                            }
                                                            reCallTimer++;

                                                        }
                                                    }, 2000);
                                                } else {
                                                    if (isDelay) {
                                                        return;
                                                    }
                                                    isDelay = true;
                                                    mGuessButtom.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            isDelay = false;
                                                            if (lucky_guess_status == 1) {
                                                                initData();
                                                            }
                                                            reCallTimer++;
                                                        }
                                                    }, 1000 * 10);
                                                }


                                            }
                                            if (reCallTimer >= 12) {

                                            }

                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                cdt.start();
                            }

                            // A positive delay_time means the user must wait before choosing
                            // another group. The button image and the countdown label show that,
                            // and the click handler closes the activity instead of betting.
                            if (delay_time > 0) {
                                mGuessButtom.setImageResource(R.drawable.guess_btn_normal);
                                mTvCountdownToChoose.setText("Choose Another Group In " + CountdownFormatter.formatCountdown(delay_time));
                                mTvCountdownToChoose.setVisibility(View.VISIBLE);
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                        delay_time = delay_time - 1;
                                        if (delay_time > 0) {
                                            mTvCountdownToChoose.setText("Choose Another Group In " + CountdownFormatter.formatCountdown(delay_time));
                                        } else {
                                            // Cancelled on reaching zero, so the hidden label is
                                            // not updated again and the play-again image is set
                                            // only once.
                                            countDownTimer.cancel();
                                            mTvCountdownToChoose.setVisibility(View.GONE);
                                            mGuessButtom.setImageResource(R.drawable.guess_once_again);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                countDownTimer.start();
                            } else {
                                // With no waiting period, the button image comes from the draw
                                // state. Example: countdown 30 with status 1 shows the wait image,
                                // and countdown 0 with status 1 shows the opening image. Any
                                // countdown of 60 or more shows the play-again image.
                                mTvCountdownToChoose.setVisibility(View.GONE);

                                if (lucky_guess_countdown < 60) {
                                    if (lucky_guess_status == 1) {
                                        if (lucky_guess_countdown > 0) {
                                            mGuessButtom.setImageResource(R.drawable.lottery_guess_wait);
                                        } else {
                                            mGuessButtom.setImageResource(R.drawable.lottery_guess_opening);
                                        }
                                    } else if (lucky_guess_status == 2) {
                                        mGuessButtom.setImageResource(R.drawable.lottery_get_reward);
                                    } else {
                                        mGuessButtom.setImageResource(R.drawable.guess_once_again);
                                    }
                                } else {
                                    mGuessButtom.setImageResource(R.drawable.guess_once_again);
                                }

                            }

                        } else {
                            // Non-success codes show the server's own message.
                            ToastUtils.show(BaseApplication.getInstance(), lotteryGuessNumberPageEnter.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(BaseApplication.getInstance(), R.string.net_error);
                        isLoading = false;
                    }

                });
    }

    /**
     * Fetches the draw result once the status is 2 and passes the drawn numbers to both adapters.
     * It then shows the result dialog and tells the home screen to update through a local
     * broadcast named update_home, with page set to guess.
     */
    final void initReceiveReward() {
        RetrofitHttpManager.post("http://api.example/us/lottery/init_receive_reward")
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        Logger.logDebugWithTag("ztr", t);
                        LotteryGuessRewardEnter lotteryGuessRewardEnter = new Gson().fromJson(t, LotteryGuessRewardEnter.class);
                        if (lotteryGuessRewardEnter.getCode() == 1) {
                            luckyNumber = lotteryGuessRewardEnter.getData().getLucky_number();
                            // The guess list only receives a non-empty result, while the grid
                            // receives the list as returned.
                            if (luckyNumber != null && luckyNumber.size() > 0 && yourAdapter!=null) {
                                yourAdapter.setLuckyNumber(luckyNumber);
                            }
                            if (luckyAdapter != null) {
                                luckyAdapter.addAll(luckyNumber);
                            }

                            int is_win = lotteryGuessRewardEnter.getData().getIs_win();
                            int bonus_cash = lotteryGuessRewardEnter.getData().getBonus_cash();
                            int bonus_gold = lotteryGuessRewardEnter.getData().getBonus_gold();
                            AccountManager.getInstance().setListener(null);
                            showRewardDialog(is_win, bonus_cash, bonus_gold);
                            Intent i = new Intent("update_home");
                            i.putExtra("page", "guess");
                            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(i);

                        } else {
                            ToastUtils.show(BaseApplication.getInstance(), lotteryGuessRewardEnter.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(BaseApplication.getInstance(), R.string.net_error);
                    }

                });
    }

    /*设置弹框内容*/
    private void showRewardDialog(int is_win, int bonus_cash, int bonus_gold) {
        // Shows the result only while the host activity is alive. The dialog ignores back presses
        // and outside touches, so OK is the only way out. is_win 0 shows the no-reward art and
        // tip; any other value shows the reward. Example: cash 0 and gold 50 reads Claim 50coin,
        // with the number highlighted.
        Logger.logDebugWithTag("ztr", is_win + "  " + bonus_cash + "   " + bonus_gold + "    draw");
        if (getActivity() != null && !getActivity().isFinishing()) {
            Dialog rewardDialog = new Dialog(getActivity(), R.style.BaseDialog);
            rewardDialog.setContentView(R.layout.lottery_guess_reward_dialog);
            rewardDialog.setCanceledOnTouchOutside(false);
            rewardDialog.setCancelable(false);
            TextView tvDesc = rewardDialog.findViewById(R.id.tv_desc);
            ImageView imgReward = rewardDialog.findViewById(R.id.img_reward);

            // Dismissing sets isShowRewardDialog, which turns the next guess button click into
            // finishing the activity. If this page is not the visible one, the host is told
            // through onBack(true).
            rewardDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rewardDialog != null) {
                        rewardDialog.dismiss();
                    }
                    isShowRewardDialog = true;
                    mGuessButtom.setImageResource(R.drawable.guess_btn_normal);
                    Logger.logDebugWithTag("bobge", "isLotteryDrawVisible=" + isLotteryDrawVisible);
                    if (!isLotteryDrawVisible && onSubmitListener != null) {
                        onSubmitListener.onBack(true);
                    }
                }
            });

            ImageView imgTop = rewardDialog.findViewById(R.id.img_top);
            if (is_win == 0) {
                imgTop.setImageResource(R.drawable.lottery_guess_no_title);
                imgReward.setImageResource(R.drawable.lottery_guess_no_reward);
                tvDesc.setText(getResources().getString(R.string.lottery_tips));
            } else {
                imgTop.setImageResource(R.drawable.lottery_guess_title);
                imgReward.setImageResource(R.drawable.lottery_guess_reward);
                String rewardMsg = null;
                // Cash takes priority over coins when both are positive.
                if (bonus_cash > 0) {
                    rewardMsg = "<font color=#ffffff>Claim </font><font color=#FFEB45>" + bonus_cash + "</font><font color=#ffffff>" + "cash" + "</font>";
                } else if (bonus_gold > 0) {
                    rewardMsg = "<font color=#ffffff>Claim </font><font color=#FFEB45>" + bonus_gold + "</font><font color=#ffffff>" + "coin" + "</font>";
                }
                tvDesc.setText(Html.fromHtml(rewardMsg));
            }
            rewardDialog.show();
        }
    }

    /**
     * Binds the views and click handlers. The draw label starts from lucky_guess_countdown, which
     * is 0 until the first response unless the view is being recreated.
     */
    private void initView(View view) {
        mImgBack = (ImageView) view.findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        mTvCountdownToDraw = (TextView) view.findViewById(R.id.tv_countdown_to_draw);
        mRules = (TextView) view.findViewById(R.id.rules);
        mRules.setOnClickListener(this);
        mGuessButtom = (ImageView) view.findViewById(R.id.guess_buttom);
        mGuessButtom.setOnClickListener(this);

        mTvCountdownToChoose = (TextView) view.findViewById(R.id.tv_countdown_to_choose);

        mTvCountdownToDraw.setText(CountdownFormatter.formatCountdownCompact(lucky_guess_countdown));
        mTvCountdownToChoose.setVisibility(View.GONE);

        initLuckyRecyclerView(view);
        initYourRecyclerView(view);
    }

    /**
     * Six columns; the same column count goes to the spacing decoration so the gaps line up with
     * the grid.
     */
    private void initLuckyRecyclerView(View view) {
        mRlvLucky = (RecyclerView) view.findViewById(R.id.rlv_lucky);
        mRlvLucky.setHasFixedSize(true);
        mRlvLucky.setFocusable(false);
        mRlvLucky.setFocusableInTouchMode(false); // no focus needed
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item);
        mRlvLucky.addItemDecoration(new GridSpacingItemDecoration(6, spacingInPixels, true));
        mRlvLucky.setLayoutManager(gridLayoutManager);
        luckyItemList = new ArrayList<>();
        luckyAdapter = new LotteryGuessDrawAdapter(getContext(), luckyItemList);
        mRlvLucky.setAdapter(luckyAdapter);
    }

    private void initYourRecyclerView(View view) {
        mRlvYour = (RecyclerView) view.findViewById(R.id.rlv_your);
        mRlvYour.setHasFixedSize(true);
        mRlvYour.setFocusable(false);
        mRlvYour.setFocusableInTouchMode(false); // no focus needed
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRlvYour.setLayoutManager(linearLayoutManager);
        yourItemList = new ArrayList<>();
        yourAdapter = new LotteryGuessDrawYourAdapter(getContext(), yourItemList);
        mRlvYour.setAdapter(yourAdapter);
        Log.d("chenpu", "initYourRecyclerView: ");

    }

    /**
     * The guess button's checks run in order, and the first match decides the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (onFinishClickListener != null) {
                    onFinishClickListener.finish();
                }
                break;
            case R.id.rules:
                LotteryDialogUtils.fetchGuessRules(getContext());
                break;
            case R.id.guess_buttom:
                // The draw closes within 1 to 60 seconds, so no new guess is allowed, only a tip
                // is shown.
                if (lucky_guess_countdown <= 60 && lucky_guess_countdown > 0 && lucky_guess_status == 1) {
                    ToastUtils.show(BaseApplication.getInstance(), R.string.win_rewrd);
                    return;
                }
                // The countdown is over but the result is not in yet, so the user is told to wait.
                if (lucky_guess_countdown <= 0 && lucky_guess_status == 1) {
                    ToastUtils.show(BaseApplication.getInstance(), R.string.wait_rewrd);
                    return;
                }
                // While another group must wait, or after the result has been seen, the button
                // leaves the page by finishing the host activity.
                if (delay_time > 0 || isShowRewardDialog) {
                    getActivity().finish();
                    return;
                }
                // A free next bet goes straight to number selection.
                if (is_next_betting && !lucky_guess_is_video) {//再次投注
                    if (onChooseNumLinster != null) {
                        onChooseNumLinster.onChooseNum(true);
                    }
                }
                // A video-gated bet: number selection only opens after the ad closes with a reward
                // and closeRewardVideo succeeds on the server.
                if (lucky_guess_is_video) {//视频
                    ToastUtils.show(BaseApplication.getInstance(), getResources().getString(R.string.look_video_number), Toast.LENGTH_LONG);
                    EventTracker.reportEvent("b_click_lottery_ad", null);
                    RewardAdManager.getInstance().showRewardAd(new RewardAdManager.RewardAdListener() {
                        @Override
                        public void onLoaded() {
                        }

                        @Override
                        public void onRewarded() {

                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.show(BaseApplication.getInstance(), getResources().getString(R.string.net_error), Toast.LENGTH_LONG);

                        }

                        @Override
                        public void onClosed(boolean isRewarded) {
                            // Only a close that reports a reward continues to the server call; any
                            // other close tells the user the chance was given up.
                            if (!isRewarded) {
                                ToastUtils.show(BaseApplication.getInstance(), R.string.given_up_your_chance);
                            } else {
                                //关闭视频获取机会
                                closeRewardVideo();
                            }
                        }
                    }, 442100, null);
                }
            default:
                break;
        }
    }

    /**
     * Reports to the server that the lucky_guess video was watched. A response code of 1 opens
     * number selection through the host. Any other code or a network error shows the network error
     * toast, and unparseable JSON is only logged.
     */
    private void closeRewardVideo() {
        HashMap params = new HashMap<>();
        params.put("lottery_type", "lucky_guess");
        ((PostRequest) RetrofitHttpManager.post("http://api.example/us/lottery/close_video").params(params)).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                Logger.logDebugWithTag(TAG, t);
                try {
                    JSONObject data = new JSONObject(t);
                    int code = data.optInt("code", 0);
                    if (code == 1) {
                        if (onChooseNumLinster != null) {
                            onChooseNumLinster.onChooseNum(true);
                        }
                    } else {
                        ToastUtils.show(BaseApplication.getInstance(), R.string.net_error);
                    }
                } catch (Exception e) {
                    Logger.logDebugWithTag(TAG, e.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show(BaseApplication.getInstance(), R.string.net_error);
            }
        });
    }

    /**
     * Lets the host close the page when the back arrow is tapped.
     */
    public interface LotteryFinishListener {
        void finish();
    }

    /**
     * Lets the host open number selection; every call in this class passes true.
     */
    public interface LotteryChooseNumListener {
        void onChooseNum(boolean isNext);
    }

    /**
     * Lets the host know the reward dialog was dismissed while this page was hidden.
     */
    public interface LotteryDrawSubmitListener {
        void onBack(boolean isReward);
    }

    /**
     * Re-requests the page state and empties the lucky grid. The request is asynchronous, so the
     * clearing happens before its response arrives.
     */
    public void refresh() {
        Logger.logDebugWithTag("bobge", "refresh");
        initData();
        if (luckyAdapter != null) {
            luckyAdapter.clearAll();
            luckyAdapter.setLuckNum(new ArrayList<>());
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException unless the host activity implements the matching
        // interface.
        onFinishClickListener = (LotteryFinishListener) getActivity();
        onChooseNumLinster = (LotteryChooseNumListener) getActivity();
        onSubmitListener = (LotteryDrawSubmitListener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFinishClickListener = null;
        onChooseNumLinster = null;
    }

    @Override
    public void onDestroy() {
        // Both timers run for about 24.8 days unless cancelled and write to views on each tick, so
        // they are stopped here.
        super.onDestroy();
        if (cdt != null) {
            cdt.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mGuessButtom != null) {
            mGuessButtom.removeCallbacks(null);
        }
    }

    private void refreshUI() {}
}
