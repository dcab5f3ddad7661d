/*
 * Builds the vertical column of buttons for an ad dialog and runs their one-second countdowns on a
 * shared Handler. setButtons turns a list of button entries into views, while setPluginData builds
 * a fixed video button plus a close link; each one clears all child views, so the last call
 * decides the content. A countdown starts when a message with what 1 or 2 and a seconds count is
 * sent. timerHandler then shows the count, reposts itself one second later with one less, and at
 * zero enables and underlines the text. Apart from the reward video button, a click finishes the
 * supplied activity, and most clicks first cancel queued countdown messages.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevel.box.R;
import com.belvalix.answer.ad.AdDialogActivity;
import com.belvalix.answer.entity.AdDialogData;

import java.util.HashMap;
import java.util.List;

import app.util.ClickGuard;
import app.util.EventTracker;
import app.util.Logger;
import app.util.HtmlUtils;
import app.util.SpanTagHandler;

public class BtnsView extends LinearLayout {
    // 当前正在倒计时的控件
    public TextView secondCountdownText;
    /**
     * Countdown text of the latest setButtons entry with a non-zero style; each such entry
     * overwrites it, and case 1 of timerHandler updates only this view.
     */
    private TextView firstCountdownText;
    private BtnsView selfView;
    /**
     * Index into btnInfoList of the entry behind firstCountdownText; when its countdown reaches
     * zero, the text becomes that entry's action string.
     */
    private int currentIndex;
    public String logTag = BtnsView.class.getSimpleName();
    private List<AdDialogData.ButtonInfo> btnInfoList;
    /**
     * The what codes of the two countdowns; timerHandler's switch matches the literals 1 and 2, so
     * changing these values stops the matching case from running.
     */
    private int firstTimerWhat = 1;
    public int secondTimerWhat = 2;
    /**
     * Starting seconds of the last countdown launched: the entry's style in setButtons, or 3 in
     * setPluginData.
     */
    public int delayTime = 0;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds this
     * view, normally the main thread, which lets it update views.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // msg.obj holds the seconds left as a boxed Integer; with a start of 3 the
                    // text reads 3s, 2s, 1s a second apart, and the link unlocks on the 0 tick.
                    int time = (int) msg.obj;
                    if (null != firstCountdownText) {
                        if (time > 0) {
                            firstCountdownText.setText(time + "s");
                        } else {
                            firstCountdownText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            firstCountdownText.getPaint().setAntiAlias(true);
                            firstCountdownText.setEnabled(true);
                            firstCountdownText.setClickable(true);
                            // Reads btnInfoList at currentIndex, so it relies on setButtons having
                            // stored the list before this tick.
                            firstCountdownText.setText(HtmlUtils.fromHtml(btnInfoList.get(currentIndex).action, new SpanTagHandler()));
                        }
                    }

                    // The follow-up message with one second less is sent only while time is
                    // positive, so the chain ends after the zero tick; a start of 0 or below
                    // enables the link at once.
                    Message timerMsg = Message.obtain();
                    timerMsg.what = firstTimerWhat;
                    timerMsg.obj = time - 1;
                    if (time > 0) {
                        // 发送定时任务
                        sendMessageDelayed(timerMsg, 1000);
                    }
                    break;
                }
                // setPluginData starts the what 2 countdown on secondCountdownText.
                case 2: {
                    // Same countdown as case 1, but on the setPluginData link, and the final text
                    // is the fixed close label rather than an entry's action.
                    int time = (int) msg.obj;
                    //倒计时开启
                    if (null != secondCountdownText) {
                        if (time > 0) {
                            secondCountdownText.setText(time + "s");
                        } else {
                            secondCountdownText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            secondCountdownText.getPaint().setAntiAlias(true);
                            secondCountdownText.setEnabled(true);
                            secondCountdownText.setClickable(true);
                            secondCountdownText.setText("领奖关闭");
                        }
                    }

                    // Posted under secondTimerWhat, so removeMessages(secondTimerWhat) in the
                    // close listener stops this chain.
                    Message timerMsg = Message.obtain();
                    timerMsg.what = secondTimerWhat;
                    timerMsg.obj = time - 1;
                    if (time > 0) {
                        // 发送定时任务
                        sendMessageDelayed(timerMsg, 1000);
                    }
                    break;
                }
            }
        }
    };

    public BtnsView(Context context) {
        this(context, null);
    }

    /**
     * Stacks children top to bottom; the one-argument constructor passes null attributes here.
     */
    public BtnsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        selfView = BtnsView.this;
    }

    /**
     * Replaces all child views with one view per entry in pBtnsInfo. An entry whose style is 0 and
     * whose text is not in either list below gets no view. Calling this again cancels first
     * countdown messages already queued, so an older countdown stops ticking.
     */
    public final void setButtons(List<AdDialogData.ButtonInfo> pBtnsInfo, AdDialogActivity activity) {
        // Only what 1 is cleared here; a what 2 countdown from setPluginData keeps posting.
        timerHandler.removeMessages(firstTimerWhat);
        btnInfoList = pBtnsInfo;
        removeAllViews();
        // pBtnsInfo must not be null, since size() is read without a check; an empty list leaves
        // the view empty.
        for (int i = 0; i < pBtnsInfo.size(); i++) {
            Logger.logDebugWithTag(logTag, "pBtnsInfo.get(i).getNShowDelayTime() " + pBtnsInfo.get(i).style);
            // A non-zero style is read as a countdown length in seconds; such an entry becomes a
            // disabled link that unlocks when the count hits zero.
            if (pBtnsInfo.get(i).style != 0) {
                final View viewTimer = LayoutInflater.from(getContext()).inflate(R.layout.btns3, null);
                firstCountdownText = viewTimer.findViewById(R.id.go_wallet2);
                // Copy of i for the listener, which looks the entry up again when clicked.
                int index = i;
                firstCountdownText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Any exception in the click, such as a bad index, is logged and
                        // swallowed; if it comes before finish, the dialog stays open.
                        try {
                            if (activity != null) {
                                // Clicks that ClickGuard.isFastClick reports as too quick are
                                // ignored.
                                if (!ClickGuard.isFastClick()) {
                                    if (pBtnsInfo != null && pBtnsInfo.get(index) != null) {
                                        AdDialogActivity.DialogCallBack dialogCallBack = AdDialogActivity.mDialogCallBack;
                                        pBtnsInfo.get(index);
                                        // Only an open_video entry also reports a video click,
                                        // with scene h5.
                                        if (TextUtils.equals("open_video", pBtnsInfo.get(index).text)) {
                                            //watch video
                                            HashMap hashMap = new HashMap();
                                            hashMap.put("scence_ad_click", "h5");
                                            EventTracker.reportEvent("b_click_look_video", hashMap);
                                        }
                                    }
                                    // Cancels pending what 1 ticks so none is handled after the
                                    // dialog finishes.
                                    timerHandler.removeMessages(firstTimerWhat);
                                    activity.finish();
                                }
                            }
                        } catch (Exception e) {
                            Logger.logDebugWithTag(logTag, "Exception e " + e);
                        }
                    }
                });
                // Starts disabled; case 1 of timerHandler enables it at zero.
                firstCountdownText.setEnabled(false);
                firstCountdownText.setClickable(false);
                addView(viewTimer);
                currentIndex = i;
                delayTime = pBtnsInfo.get(i).style;
                Logger.logDebugWithTag(logTag, "pBtnsInfo.>> time" + delayTime);
                // The first message goes out without delay, so the full count shows at once; style
                // 5 gives 5s, 4s, 3s, 2s, 1s, and the link unlocks about five seconds in.
                Message msg = timerHandler.obtainMessage();
                msg.what = firstTimerWhat;
                msg.obj = delayTime;
                timerHandler.sendMessage(msg);
            } else if (TextUtils.equals("open_video", pBtnsInfo.get(i).text)
                    || TextUtils.equals("go_revival", pBtnsInfo.get(i).text)
                    || TextUtils.equals("go_withdraw", pBtnsInfo.get(i).text)
                    || TextUtils.equals("go_mypage", pBtnsInfo.get(i).text)
                    || TextUtils.equals("open_video_air_drop", pBtnsInfo.get(i).text)
                    || TextUtils.equals("open_video_offline", pBtnsInfo.get(i).text)
                    || TextUtils.equals("open_video_game_coin", pBtnsInfo.get(i).text)
                    || TextUtils.equals("open_video_relife", pBtnsInfo.get(i).text)
                    || TextUtils.equals("make_sure_close", pBtnsInfo.get(i).text)
                    || TextUtils.equals("air_drop_give_up", pBtnsInfo.get(i).text)
                    || TextUtils.equals("get_offline", pBtnsInfo.get(i).text)) {
                // Entries with these keys become a full button that shows the action as HTML and
                // is usable at once.
                final View viewBtn = LayoutInflater.from(getContext()).inflate(R.layout.btns1, null);
                final Button go_wallet = viewBtn.findViewById(R.id.go_wallet);
                go_wallet.setText(HtmlUtils.fromHtml(pBtnsInfo.get(i).action, new SpanTagHandler()));
                int index = i;
                go_wallet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        try {
                            if (activity != null) {
                                if (!ClickGuard.isFastClick()) {
                                    if (pBtnsInfo != null && pBtnsInfo.get(index) != null) {
                                        AdDialogActivity.DialogCallBack dialogCallBack = AdDialogActivity.mDialogCallBack;
                                        pBtnsInfo.get(index);
                                        // Each click that passes the guard reports the button's
                                        // action and key; the video-type keys below also report
                                        // scene game.
                                        HashMap<String, String> userEventParams = new HashMap<String, String>();
                                        userEventParams.put("desc", pBtnsInfo.get(index).action);
                                        userEventParams.put("strBtnType", pBtnsInfo.get(index).text);
                                        EventTracker.reportEvent("u_click_dialog_watch_video", userEventParams);
                                        if (TextUtils.equals("open_video", pBtnsInfo.get(index).text)
                                                || TextUtils.equals("go_revival", pBtnsInfo.get(index).text)
                                                || TextUtils.equals("open_video_air_drop", pBtnsInfo.get(index).text)
                                                || TextUtils.equals("open_video_offline", pBtnsInfo.get(index).text)
                                                || TextUtils.equals("open_video_game_coin", pBtnsInfo.get(index).text)
                                                || TextUtils.equals("open_video_relife", pBtnsInfo.get(index).text)) {
                                            //watch video
                                            HashMap hashMap = new HashMap();
                                            hashMap.put("scence_ad_click", "game");
                                            EventTracker.reportEvent("b_click_look_video", hashMap);
                                        }
                                    }
                                    // This path cancels what 2 messages, not what 1, before
                                    // finishing.
                                    timerHandler.removeMessages(secondTimerWhat);
                                    activity.finish();
                                }
                            }
                        } catch (Exception e) {
                            Logger.logDebugWithTag(logTag, "Exception e " + e);
                        }
                    }
                });
                addView(viewBtn);
            } else if (TextUtils.equals("get_coin", pBtnsInfo.get(i).text)
                    || TextUtils.equals("go_next", pBtnsInfo.get(i).text)
                    || TextUtils.equals("return_merge", pBtnsInfo.get(i).text)
                    || TextUtils.equals("game_retry", pBtnsInfo.get(i).text)) {
                // These keys become an underlined text link that is active at once, with no
                // countdown and no event report.
                final View viewBtn = LayoutInflater.from(getContext()).inflate(R.layout.btns3, null);
                final TextView go_wallet2 = viewBtn.findViewById(R.id.go_wallet2);
                go_wallet2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                go_wallet2.getPaint().setAntiAlias(true);
                go_wallet2.setText(HtmlUtils.fromHtml(pBtnsInfo.get(i).action, new SpanTagHandler()));
                int index = i;
                go_wallet2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        try {
                            if (activity != null) {
                                if (!ClickGuard.isFastClick()) {
                                    if (pBtnsInfo != null && pBtnsInfo.get(index) != null) {
                                        AdDialogActivity.DialogCallBack dialogCallBack = AdDialogActivity.mDialogCallBack;
                                        pBtnsInfo.get(index);
                                    }
                                    // Finishes whether or not the entry lookup passed its null
                                    // check.
                                    activity.finish();
                                }
                            }
                        } catch (Exception e) {
                            Logger.logDebugWithTag(logTag, "Exception e " + e);
                        }
                    }
                });
                addView(viewBtn);
            }
        }
    }

    /**
     * Buttons of a dialog opened by the app itself: a video button for a 3-5x reward unless the
     * video was already watched, then a "领奖关闭" link that closes after the what 2 countdown.
     */
    public final void setPluginData(String from, boolean isLookVideo, AdDialogActivity activity) {
        removeAllViews();
        // When the video was already watched, only the close link is shown.
        if (!isLookVideo) {
            View viewBtn = LayoutInflater.from(getContext()).inflate(R.layout.btns1, null);
            Button go_wallet = viewBtn.findViewById(R.id.go_wallet);
            go_wallet.setText("看视频3-5倍奖励");
            // RewardClickListener plays a reward ad and reloads the dialog; it does not finish the
            // activity.
            go_wallet.setOnClickListener(new RewardClickListener(this, from, activity));
            addView(viewBtn);
        }
        View viewTimer = LayoutInflater.from(getContext()).inflate(R.layout.btns3, null);
        secondCountdownText = viewTimer.findViewById(R.id.go_wallet2);
        // Disabled until the what 2 countdown reaches zero; BtnsViewCloseListener then closes the
        // dialog.
        secondCountdownText.setEnabled(false);
        secondCountdownText.setClickable(false);
        secondCountdownText.setOnClickListener(new BtnsViewCloseListener(this, activity));
        addView(viewTimer);
        // Drops any running what 2 chain so that two chains do not tick the same text; 3 seconds
        // gives 3s, 2s, 1s, then 领奖关闭.
        timerHandler.removeMessages(secondTimerWhat);
        delayTime = 3;
        Message msg = timerHandler.obtainMessage();
        msg.what = secondTimerWhat;
        msg.obj = delayTime;
        timerHandler.sendMessage(msg);
    }
}
