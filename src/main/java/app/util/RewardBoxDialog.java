/*
 * Shows a full-screen, non-cancellable dialog in which the user opens up to three reward boxes,
 * each open needing a key earned by watching a rewarded video. onCreate fetches the box list for
 * the question id, fills one box per list entry, and plays the closing animations. When box
 * three's animation ends, it starts the swap flights and enters the waiting state. setBoxState
 * toggles between that waiting state, where a countdown gates the dismiss button, and the key
 * state, where tapping an unopened box submits it to the server; a rewarded video followed by a
 * successful key request switches to the key state. Each confirmed open raises openedCount, plays
 * a reward animation and returns to waiting, until the third open swaps the controls for a
 * continue button. The countdown, the timer, animStep and the static animDuration are state shared
 * across these callbacks.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.belvalix.answer.customview.TitleView;
import com.belvalix.answer.entity.BoxRewardEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The click handlers keep no separate flags; they read view visibility instead. A visible
 * keysLayout means a key is held, and a visible openRewardN layout means box N has been opened.
 */
public final class RewardBoxDialog extends Dialog {

    /**
     * Duration in ms of each swap flight in animateBoxFlight. It starts at 2000 and is replaced by
     * the server's speed once box info loads. Because it is static, the server value also carries
     * over to any later instance of this dialog.
     */
    public static int animDuration = 2 * 1000;
    TextView btnDesc;
    BoxRewardEntity rewardInfo;
    private LinearLayout getKeysLayout;
    LinearLayout bottomLayout;
    TextView keyNumText;
    LinearLayout openReward1Layout;
    TitleView titleView;
    LinearLayout openReward2Layout;
    LinearLayout keysLayout;
    LinearLayout openReward3Layout;
    RelativeLayout box1Layout;
    private RelativeLayout dialogLayout;
    RelativeLayout box2Layout;
    /**
     * Seconds left before the dismiss button works; its click handler ignores taps while this is
     * above 0. setBoxState(false) resets it to 3, and each timer tick lowers it by one until it
     * reaches -1.
     */
    int countdown;
    /**
     * The only handle kept to the ticker created in setBoxState, so a restart or dismiss can
     * cancel it.
     */
    private CountDownTimer countdownTimer;
    RelativeLayout box3Layout;
    /**
     * Curve points and animators of the most recent animateBoxFlight call; each call overwrites
     * them.
     */
    private PointF startPoint1;
    LottieAnimationView boxIcon1;
    /**
     * Pulsing hint created only when setBoxState(true) finds the guide preference unset; it stays
     * null otherwise, which is why each box click checks it before hiding it.
     */
    ImageView guideIcon;
    LottieAnimationView boxIcon2;
    private ValueAnimator animator1;
    LottieAnimationView boxIcon3;
    private PointF startPoint2;
    TextView reward1Text;
    private ValueAnimator animator2;
    TextView reward2Text;
    TextView reward3Text;
    LottieAnimationView lottieAnimal;
    LinearLayout count1Layout;
    LinearLayout count2Layout;
    ImageView openType3Image;
    LinearLayout count3Layout;
    ImageView iconType1;
    ImageView iconType2;
    /**
     * Screen positions of box layouts 1, 2 and 3 in that order, each entry an {x, y} pair,
     * recorded when the swap flights begin.
     */
    List<int[]> locations;
    ImageView iconType3;
    TextView openText1;
    TextView openText2;
    TextView openText3;
    ImageView openType1Image;
    ImageView openType2Image;
    /**
     * Number of boxes whose open the server confirmed with code 1; all three box handlers raise
     * it, and reaching 3 ends the round.
     */
    int openedCount = 0;

    /**
     * Only stores the question id; views and network work start in onCreate, which Dialog runs on
     * the first show.
     */
    public RewardBoxDialog(Context context, String questionId) {
        super(context, R.style.Box_BaseDialog);
        this.questionId = questionId;
        Logger.logDebugWithTag("RewardBoxDialog", "RewardBoxDialog");
    }

    /**
     * Sent as question_id with the box info, key and submit requests.
     */
    String questionId;

    @Override
    protected final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Logger.logDebugWithTag("RewardBoxDialog", "RewardBoxDialog onCreate");
        setContentView(R.layout.activity_three_box);
        // Clearing the decor padding, together with MATCH_PARENT width and height below, lets the
        // content fill the whole window while the 0.8 dim darkens what lies behind it.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.8f; 
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // Neither the back key nor an outside tap closes the dialog; the code closes it through
        // dismiss() from the countdown button, the continue button, an empty box list or a missing
        // network.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Each box has a matching set of views whose ids end in nothing, 2 or 3: the closed
        // animated box, the amount badge, the opened reward layout with its amount and type image,
        // and a small type icon. Fields numbered 1, 2, 3 hold them in that box order.
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        openReward1Layout = (LinearLayout) findViewById(R.id.layout_open_reward);
        openReward2Layout = (LinearLayout) findViewById(R.id.layout_open_reward2);
        openReward3Layout = (LinearLayout) findViewById(R.id.layout_open_reward3);

        openText1 = (TextView) findViewById(R.id.tv_box_reward_open);
        openText2 = (TextView) findViewById(R.id.tv_box_reward_open2);
        openText3 = (TextView) findViewById(R.id.tv_box_reward_open3);

        openType1Image = (ImageView) findViewById(R.id.reward_type_open);
        openType2Image = (ImageView) findViewById(R.id.reward_type_open2);
        openType3Image = (ImageView) findViewById(R.id.reward_type_open3);

        boxIcon1 = (LottieAnimationView) findViewById(R.id.iv_box_icon);
        boxIcon2 = (LottieAnimationView) findViewById(R.id.iv_box_icon2);
        boxIcon3 = (LottieAnimationView) findViewById(R.id.iv_box_icon3);

        reward1Text = (TextView) findViewById(R.id.tv_box_reward);
        reward2Text = (TextView) findViewById(R.id.tv_box_reward2);
        reward3Text = (TextView) findViewById(R.id.tv_box_reward3);
        count1Layout = (LinearLayout) findViewById(R.id.layout_reward_count);
        count2Layout = (LinearLayout) findViewById(R.id.layout_reward_count2);
        count3Layout = (LinearLayout) findViewById(R.id.layout_reward_count3);

        iconType1 = (ImageView) findViewById(R.id.iv_icon_type);
        iconType2 = (ImageView) findViewById(R.id.iv_icon_type2);
        iconType3 = (ImageView) findViewById(R.id.iv_icon_type3);
        box1Layout = (RelativeLayout) findViewById(R.id.layout_box);
        box2Layout = (RelativeLayout) findViewById(R.id.layout_box2);
        box3Layout = (RelativeLayout) findViewById(R.id.layout_box3);

        keyNumText = (TextView) findViewById(R.id.tv_key_num);
        btnDesc = (TextView) findViewById(R.id.btn_desc);
        getKeysLayout = (LinearLayout) findViewById(R.id.layout_get_keys);
        keysLayout = (LinearLayout) findViewById(R.id.layout_keys);
        titleView = (TitleView) findViewById(R.id.title_view);
        lottieAnimal = (LottieAnimationView) findViewById(R.id.lottie_animal);
        dialogLayout = (RelativeLayout) findViewById(R.id.layout_box_dialog);


        // Box info request; the response must carry code 1 and a data object that Gson maps into
        // BoxRewardEntity.
        HashMap<String, String> params = new HashMap<>();
        params.put("question_id", questionId);

        RetrofitHttpManager.post("https://api.example/us/box/box_info")
                .params(params)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The callback hands over the raw body as an Object, which is treated as a
                        // JSON string here.
                        String debug = (String) response;
                        super.onSuccess(debug);
                        try {
                            {
                                Logger.logDebugWithTag("RewardBoxDialog", "loadBoxInfo=" + debug);
                                JSONObject jsonObject = new JSONObject(debug);

                                // optInt yields 0 when code is absent, so such a body also stops
                                // at the early return below and none of the boxes is filled.
                                int code = jsonObject.optInt("code");
                                JSONObject result = jsonObject.optJSONObject("data");
                                if (code != 1) {

                                    return;
                                }
                                // A null data object makes result.toString() throw; the catch at
                                // the end of this callback only logs it.
                                rewardInfo = GsonUtils.getGson().fromJson(result.toString(), BoxRewardEntity.class);
                                // The server speed replaces the flight duration before the list
                                // checks run, so it applies to the swaps started later.
                                animDuration = rewardInfo.getSpeed();

                                {
                                    // A missing or empty reward list closes the dialog at once,
                                    // because there is no box to open.
                                    if (rewardInfo == null || rewardInfo.getReward_list() == null || rewardInfo.getReward_list().size() <= 0) {
                                        dismiss();
                                        return;
                                    }
                                    // refuse_desc becomes the button text now and again when the
                                    // countdown reaches 0. keys_num is shown with a leading plus;
                                    // for example, 1 becomes "+1".
                                    btnDesc.setText(rewardInfo.getRefuse_desc());
                                    keyNumText.setText("+" + rewardInfo.getKeys_num());

                                    // Each box animation is reset to frame 0 with no image folder,
                                    // so the folder and JSON assigned below start from a cleared
                                    // view.
                                    if (boxIcon1 != null) {
                                        boxIcon1.cancelAnimation();
                                        boxIcon1.setProgress(0);
                                        boxIcon1.clearAnimation();
                                        boxIcon1.setImageAssetsFolder(null);
                                    }
                                    if (boxIcon2 != null) {
                                        boxIcon2.cancelAnimation();
                                        boxIcon2.setProgress(0);
                                        boxIcon2.clearAnimation();
                                        boxIcon2.setImageAssetsFolder(null);
                                    }
                                    if (boxIcon3 != null) {
                                        boxIcon3.cancelAnimation();
                                        boxIcon3.setProgress(0);
                                        boxIcon3.clearAnimation();
                                        boxIcon3.setImageAssetsFolder(null);
                                    }

                                    // Box 1 is filled from list entry 0; boxes 2 and 3 follow only
                                    // when the list has at least 2 or 3 entries. With two entries,
                                    // box 3 keeps whatever state the layout gives it.
                                    if (rewardInfo.getReward_list().size() > 0) {
                                        box1Layout.setVisibility(View.VISIBLE);

                                        // The same amount goes to the closed badge and to the
                                        // opened view, so opening a box only has to swap
                                        // visibility.
                                        reward1Text.setText(rewardInfo.getReward_list().get(0).getAmount());
                                        openText1.setText(rewardInfo.getReward_list().get(0).getAmount());
                                        // A reward_num of 1 marks the top reward: it gets the max
                                        // badge background and colour, and any other value gets
                                        // the normal ones. The guide in setBoxState points at the
                                        // first entry with this value.
                                        if (rewardInfo.getReward_list().get(0).getReward_num() == 1) {
                                            count1Layout.setBackgroundResource(R.drawable.reward_max_count_bg);
                                            ColorStateList colors = getContext().getResources().getColorStateList(R.color.box_reward_max_color);
                                            reward1Text.setTextColor(colors);
                                        } else {
                                            count1Layout.setBackgroundResource(R.drawable.reward_count_bg);
                                            ColorStateList colors = getContext().getResources().getColorStateList(R.color.box_reward_color);
                                            reward1Text.setTextColor(colors);
                                        }
                                        // A reward_type of cash in any letter case selects cash
                                        // artwork; every other value, null included, gets coin
                                        // artwork.
                                        if ("cash".equalsIgnoreCase(rewardInfo.getReward_list().get(0).getReward_type())) {
                                            openType1Image.setBackgroundResource(R.drawable.cg_red_bg_box);
                                            boxIcon1.setImageAssetsFolder("images_box_cash");
                                            iconType1.setBackgroundResource(R.drawable.doaller_box_left);
                                            boxIcon1.setAnimation("close_box_animal.json");
                                        } else {
                                            openType1Image.setBackgroundResource(R.drawable.box_coin_icon);
                                            boxIcon1.setImageAssetsFolder("images_box_coin");
                                            iconType1.setBackgroundResource(R.drawable.coin_box_left);
                                            boxIcon1.setAnimation("close_box_animal_2.json");
                                        }
                                    }

                                    // Same filling as box 1, using list entry 1.
                                    if (rewardInfo.getReward_list().size() >= 2) {
                                        box2Layout.setVisibility(View.VISIBLE);

                                        reward2Text.setText(rewardInfo.getReward_list().get(1).getAmount());
                                        openText2.setText(rewardInfo.getReward_list().get(1).getAmount());
                                        if (rewardInfo.getReward_list().get(1).getReward_num() == 1) {
                                            count2Layout.setBackgroundResource(R.drawable.reward_max_count_bg);
                                            ColorStateList colors = getContext().getResources().getColorStateList(R.color.box_reward_max_color);
                                            reward2Text.setTextColor(colors);
                                        } else {
                                            count2Layout.setBackgroundResource(R.drawable.reward_count_bg);
                                            ColorStateList colors = getContext().getResources().getColorStateList(R.color.box_reward_color);
                                            reward2Text.setTextColor(colors);
                                        }
                                        if ("cash".equalsIgnoreCase(rewardInfo.getReward_list().get(1).getReward_type())) {
                                            openType2Image.setBackgroundResource(R.drawable.cg_red_bg_box);
                                            iconType2.setBackgroundResource(R.drawable.doaller_box_left);
                                            // Each box reads its own image folder
                                            // (images_box_cash, _cash_2, _cash_3) while all three
                                            // share the cash closing JSON.
                                            boxIcon2.setImageAssetsFolder("images_box_cash_2");
                                            boxIcon2.setAnimation("close_box_animal.json");
                                        } else {
                                            openType2Image.setBackgroundResource(R.drawable.box_coin_icon);
                                            boxIcon2.setImageAssetsFolder("images_box_coin_2");
                                            iconType2.setBackgroundResource(R.drawable.coin_box_left);
                                            boxIcon2.setAnimation("close_box_animal_2.json");
                                        }
                                    }

                                    // Same filling as box 1, using list entry 2.
                                    if (rewardInfo.getReward_list().size() >= 3) {
                                        box3Layout.setVisibility(View.VISIBLE);

                                        reward3Text.setText(rewardInfo.getReward_list().get(2).getAmount());
                                        openText3.setText(rewardInfo.getReward_list().get(2).getAmount());
                                        if (rewardInfo.getReward_list().get(2).getReward_num() == 1) {
                                            count3Layout.setBackgroundResource(R.drawable.reward_max_count_bg);
                                            ColorStateList colors = getContext().getResources().getColorStateList(R.color.box_reward_max_color);
                                            reward3Text.setTextColor(colors);
                                        } else {
                                            count3Layout.setBackgroundResource(R.drawable.reward_count_bg);
                                            ColorStateList colors = getContext().getResources().getColorStateList(R.color.box_reward_color);
                                            reward3Text.setTextColor(colors);
                                        }
                                        if ("cash".equalsIgnoreCase(rewardInfo.getReward_list().get(2).getReward_type())) {
                                            openType3Image.setBackgroundResource(R.drawable.cg_red_bg_box);
                                            boxIcon3.setImageAssetsFolder("images_box_cash_3");
                                            boxIcon3.setAnimation("close_box_animal.json");
                                            iconType3.setBackgroundResource(R.drawable.doaller_box_left);
                                        } else {
                                            openType3Image.setBackgroundResource(R.drawable.box_coin_icon);
                                            boxIcon3.setImageAssetsFolder("images_box_coin_3");
                                            // In the coin case, box 3 loads
                                            // close_box_animal_3.json, while boxes 1 and 2 share
                                            // close_box_animal_2.json.
                                            boxIcon3.setAnimation("close_box_animal_3.json");
                                            iconType3.setBackgroundResource(R.drawable.coin_box_left);
                                        }
                                    }

                                    // All three closing animations start from frame 0 together,
                                    // but the swap sequence is tied to the end of box 3's
                                    // animation alone.
                                    boxIcon1.playAnimation();
                                    boxIcon2.playAnimation();
                                    boxIcon3.playAnimation();
                                    // Once the closing animation is done, start shuffling the boxes
                                    boxIcon3.addAnimatorListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            // Positions are read here, after the closing animation
                                            // and before any swap translation has been applied.
                                            locations = new ArrayList<>();
                                            int[] locations1 = new int[2];
                                            int[] locations2 = new int[2];
                                            int[] locations3 = new int[2];
                                            box1Layout.getLocationOnScreen(locations1);
                                            box2Layout.getLocationOnScreen(locations2);
                                            box3Layout.getLocationOnScreen(locations3);
                                            locations.add(locations1);
                                            locations.add(locations2);
                                            locations.add(locations3);
                                            // bringToFront raises each box icon above its siblings
                                            // inside its own parent layout.
                                            boxIcon1.bringToFront();
                                            boxIcon2.bringToFront();
                                            boxIcon3.bringToFront();
                                            // Starts the first swap (box 1 with box 2);
                                            // animator1's end listener chains the next swap
                                            // through animStep. At the same time the dialog enters
                                            // the waiting state with a fresh 3 s countdown. The
                                            // amount badges become INVISIBLE, which hides them but
                                            // keeps their space in the layout.
                                            animateBoxFlight(box1Layout, box2Layout);
                                            setBoxState(false);
                                            count1Layout.setVisibility(View.INVISIBLE);
                                            count2Layout.setVisibility(View.INVISIBLE);
                                            count3Layout.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // Any parse error, missing field or null entry lands here and is only
                            // logged; the dialog stays open as it was.
                            Logger.logDebugWithTag("RewardBoxDialog", "loadBoxInfo error:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Nothing dialog-specific happens on a failed request: the boxes are
                        // neither filled nor closed here.
                        super.onError(e);
                    }
                });

        btnDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Taps are ignored while countdown is above 0. After setBoxState(false), the ticks
                // show 3s, 2s and 1s, and countdown reaches 0 right after the 1s tick; from then
                // on a tap closes the dialog.
                if (countdown > 0) return;
                dismiss();
            }
        });
        // Key flow: after the analytics events, a rewarded video is shown. A key is granted only
        // if the ad closes with rewarded true and the key request then returns code 1.
        getKeysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent("b_click_box_watch_ad", null);
                EventTracker.reportEvent("b_click_ad_reward_key", null);
                BaseApplication.trackEvent("b_ad_key_reward", null);

                // Only onWatchAd does any work; onClose, onReplay and onNext are empty, so a
                // failed ad load leads to no further action.
                final DialogHelper.RewardCallback callback = new DialogHelper.RewardCallback() {
                    public void onWatchAd() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("question_id", questionId);
                        // Asks the server for a key for this question id.
                        RetrofitHttpManager.post("https://api.example/us/box/box_get_keys")
                                .params(params)
                                .execute(new BaseCallback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        String debug = (String) response;
                                        super.onSuccess(debug);
                                        try {
                                            {
                                                Logger.logDebugWithTag("RewardBoxDialog", "loadBoxInfo=" + debug);
                                                JSONObject jsonObject = new JSONObject(debug);

                                                int code = jsonObject.optInt("code");
                                                // On any code other than 1, or on a parse error, the
                                                // dialog stays in the waiting state.
                                                if (code != 1) {
                                                    return;
                                                }

                                                // Switches to the key state: the countdown bar
                                                // hides, the boxes become openable, and the
                                                // first-time guide may appear.
                                                setBoxState(true);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onError(ApiException e) {
                                        super.onError(e);
                                    }
                                });
                    }

                    public void onClose() {
                    }

                    public void onReplay() {
                    }

                    public void onNext() {
                    }
                };
                RewardAdManager.getInstance().showRewardAd(new RewardAdManager.RewardAdListener() {
                    public void onFailed() {
                        if (callback != null) callback.onClose();
                    }

                    // The close event is reported whether or not the video earned the reward. Only
                    // rewarded true leads to the key request; otherwise the user is told the
                    // reward was given up.
                    public void onClosed(boolean rewarded) {
                        EventTracker.reportEvent("b_box_ad_video_close", null);
                        if (callback != null) {
                            if (rewarded) {
                                callback.onWatchAd();
                            } else {
                                Toast.makeText(BaseApplication.getContext(), "You've given up your reward", Toast.LENGTH_SHORT).show();
                            } 
                        }
                    }

                    public void onRewarded() {
                    }

                    public void onLoaded() {
                    }
                }, 442100, "");
            }
        });
        // Box 1 opens only while a key is held (keysLayout visible) and its opened layout is still
        // GONE. An already opened box shows a collected message, and every other case, such as the
        // waiting state, asks the user to watch a video.
        box1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (keysLayout.getVisibility() == View.VISIBLE && openReward1Layout.getVisibility() == View.GONE) {
                        // boxid selects both the list entry and the views. The box 2 and box 3
                        // handlers repeat this body with boxid 1 and 2 and check their own opened
                        // layout in the condition.
                        final int boxid = 0;
                        EventTracker.reportEvent("b_box_dialog_click", null);
                        // The first tap on any box removes the guide pulse if it was created.
                        if (guideIcon != null) {
                            guideIcon.clearAnimation();
                            guideIcon.setVisibility(View.GONE);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        // box_num defaults to boxid + 1 and is replaced by the entry's reward_num
                        // when one exists. For example, if rewardInfo is still null, the lookup
                        // throws, the empty catch swallows it, and box 1 sends "1".
                        String boxNum = "" + (boxid + 1);
                        try {
                            boxNum = "" + rewardInfo.getReward_list().get(boxid).getReward_num();
                        } catch (Exception e) {
                        }
                        params.put("box_num", boxNum);
                        params.put("question_id", questionId);
                        // Submits the chosen box; only code 1 counts as an open. Other codes and
                        // parse errors change nothing, so the key state stays and the box can be
                        // tapped again.
                        RetrofitHttpManager.post("https://api.example/us/box/box_submit")
                                .params(params)
                                .execute(new BaseCallback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        String debug = (String) response;
                                        super.onSuccess(debug);
                                        try {

                                            Logger.logDebugWithTag("RewardBoxDialog", "openRewardBox=" + debug);
                                            JSONObject jsonObject = new JSONObject(debug);

                                            int code = jsonObject.optInt("code");
                                            if (code != 1) {
                                                return;
                                            }

                                            // Before the account refresh, the title's coin updates
                                            // are switched off; the reward animation's end
                                            // listener below switches them back on and calls
                                            // refreshMoneyText.
                                            MusicPlayer.getPlayerInstance().playRawResource(getContext(), R.raw.coin_rounnd);
                                            EventTracker.reportEvent("b_open_box_dialog", null);
                                            // Raised before the check against 3 below, so the open
                                            // that takes it to 3 ends the round.
                                            openedCount++;
                                            titleView.setCanUpdateCoin(false);
                                            AccountManager.getInstance().updateUserInfo(null);
                                            // Since boxid is the constant 0 here, only the first
                                            // branch runs. Box 1's closed icon hides and its
                                            // opened layout shows, which also sends later taps on
                                            // this box to the collected branch.
                                            if (boxid == 0) {
                                                boxIcon1.setVisibility(View.GONE);
                                                openReward1Layout.setVisibility(View.VISIBLE);
                                            } else if (boxid == 1) {
                                                boxIcon2.setVisibility(View.GONE);
                                                openReward2Layout.setVisibility(View.VISIBLE);
                                            } else {
                                                boxIcon3.setVisibility(View.GONE);
                                                openReward3Layout.setVisibility(View.VISIBLE);
                                            }

                                            // The reward animation depends on the entry's type and
                                            // the box position: box 1 plays the right_ variant,
                                            // box 2 the left_ and box 3 the middle_, each in a
                                            // cash or coin version. If the entry is missing,
                                            // lottieAnimal is not made visible here, but
                                            // playAnimation still runs.
                                            if (rewardInfo != null && rewardInfo.getReward_list() != null && rewardInfo.getReward_list().size() > boxid) {
                                                lottieAnimal.setVisibility(View.VISIBLE);
                                                if ("cash".equalsIgnoreCase(rewardInfo.getReward_list().get(boxid).getReward_type())) {
                                                    lottieAnimal.setImageAssetsFolder("images_reward_cash");
                                                    if (boxid == 0) {
                                                        lottieAnimal.setAnimation("right_box_cash_animal.json");
                                                    } else if (boxid == 1) {
                                                        lottieAnimal.setAnimation("left_box_cash_animal.json");
                                                    } else if (boxid == 2) {
                                                        lottieAnimal.setAnimation("middle_box_cash_animal.json");
                                                    }
                                                } else {
                                                    lottieAnimal.setImageAssetsFolder("images_reward_coin");
                                                    if (boxid == 0) {
                                                        lottieAnimal.setAnimation("right_box_coin_animal.json");
                                                    } else if (boxid == 1) {
                                                        lottieAnimal.setAnimation("left_box_coin_animal.json");
                                                    } else if (boxid == 2) {
                                                        lottieAnimal.setAnimation("middle_box_coin_animal.json");
                                                    }
                                                }
                                            }

                                            // The end listener is attached after playback starts,
                                            // and it is added anew on every open.
                                            lottieAnimal.playAnimation();
                                            lottieAnimal.addAnimatorListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                    titleView.setCanUpdateCoin(true);
                                                    titleView.refreshMoneyText();
                                                }
                                            });

                                            // After the third open the round ends: the key and
                                            // countdown areas hide, and the continue button
                                            // appears and closes the dialog. The early return
                                            // keeps setBoxState(false) from bringing the countdown
                                            // bar back.
                                            if (openedCount == 3) {
                                                keysLayout.setVisibility(View.GONE);
                                                bottomLayout.setVisibility(View.GONE);
                                                findViewById(R.id.tv_continue).setVisibility(View.VISIBLE);
                                                findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dismiss();
                                                    }
                                                });
                                                return;
                                            }

                                            // Otherwise the key is spent: the dialog returns to
                                            // the waiting state, and dismiss is blocked again for
                                            // a fresh 3 s countdown.
                                            setBoxState(false);

                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onError(ApiException e) {
                                        super.onError(e);
                                    }
                                });
                } else if (openReward1Layout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(BaseApplication.getContext(), "Reward collected.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BaseApplication.getContext(), "Watch a video to get one key.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        box2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the box 1 handler, here with boxid 1 and openReward2Layout in the
                // condition.
                if (keysLayout.getVisibility() == View.VISIBLE && openReward2Layout.getVisibility() == View.GONE) {
                        final int boxid = 1;
                        EventTracker.reportEvent("b_box_dialog_click", null);
                        if (guideIcon != null) {
                            guideIcon.clearAnimation();
                            guideIcon.setVisibility(View.GONE);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        String boxNum = "" + (boxid + 1);
                        try {
                            // For box 2, a list of one entry makes get(1) throw, so "2" is sent.
                            boxNum = "" + rewardInfo.getReward_list().get(boxid).getReward_num();
                        } catch (Exception e) {
                        }
                        params.put("box_num", boxNum);
                        params.put("question_id", questionId);
                        RetrofitHttpManager.post("https://api.example/us/box/box_submit")
                                .params(params)
                                .execute(new BaseCallback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        String debug = (String) response;
                                        super.onSuccess(debug);
                                        try {

                                            Logger.logDebugWithTag("RewardBoxDialog", "openRewardBox=" + debug);
                                            JSONObject jsonObject = new JSONObject(debug);

                                            int code = jsonObject.optInt("code");
                                            if (code != 1) {
                                                return;
                                            }

                                            MusicPlayer.getPlayerInstance().playRawResource(getContext(), R.raw.coin_rounnd);
                                            EventTracker.reportEvent("b_open_box_dialog", null);
                                            openedCount++;
                                            titleView.setCanUpdateCoin(false);
                                            AccountManager.getInstance().updateUserInfo(null);
                                            // boxid is 1 here, so the middle branch runs: box 2's
                                            // icon hides and openReward2Layout shows.
                                            if (boxid == 0) {
                                                boxIcon1.setVisibility(View.GONE);
                                                openReward1Layout.setVisibility(View.VISIBLE);
                                            } else if (boxid == 1) {
                                                boxIcon2.setVisibility(View.GONE);
                                                openReward2Layout.setVisibility(View.VISIBLE);
                                            } else {
                                                boxIcon3.setVisibility(View.GONE);
                                                openReward3Layout.setVisibility(View.VISIBLE);
                                            }

                                            if (rewardInfo != null && rewardInfo.getReward_list() != null && rewardInfo.getReward_list().size() > boxid) {
                                                lottieAnimal.setVisibility(View.VISIBLE);
                                                if ("cash".equalsIgnoreCase(rewardInfo.getReward_list().get(boxid).getReward_type())) {
                                                    lottieAnimal.setImageAssetsFolder("images_reward_cash");
                                                    if (boxid == 0) {
                                                        lottieAnimal.setAnimation("right_box_cash_animal.json");
                                                    } else if (boxid == 1) {
                                                        // Box 2 plays the left_ cash variant, and the left_
                                                        // coin variant in the else branch below.
                                                        lottieAnimal.setAnimation("left_box_cash_animal.json");
                                                    } else if (boxid == 2) {
                                                        lottieAnimal.setAnimation("middle_box_cash_animal.json");
                                                    }
                                                } else {
                                                    lottieAnimal.setImageAssetsFolder("images_reward_coin");
                                                    if (boxid == 0) {
                                                        lottieAnimal.setAnimation("right_box_coin_animal.json");
                                                    } else if (boxid == 1) {
                                                        lottieAnimal.setAnimation("left_box_coin_animal.json");
                                                    } else if (boxid == 2) {
                                                        lottieAnimal.setAnimation("middle_box_coin_animal.json");
                                                    }
                                                }
                                            }

                                            lottieAnimal.playAnimation();
                                            lottieAnimal.addAnimatorListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                    titleView.setCanUpdateCoin(true);
                                                    titleView.refreshMoneyText();
                                                }
                                            });

                                            // Whichever box is opened third ends the round,
                                            // whatever the order of opens.
                                            if (openedCount == 3) {
                                                keysLayout.setVisibility(View.GONE);
                                                bottomLayout.setVisibility(View.GONE);
                                                findViewById(R.id.tv_continue).setVisibility(View.VISIBLE);
                                                findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dismiss();
                                                    }
                                                });
                                                return;
                                            }

                                            setBoxState(false);

                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onError(ApiException e) {
                                        super.onError(e);
                                    }
                                });
                } else if (openReward2Layout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(BaseApplication.getContext(), "Reward collected.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BaseApplication.getContext(), "Watch a video to get one key.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        box3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow again with boxid 2 and openReward3Layout; only the closing coin
                // animation set in the info callback differs for box 3.
                if (keysLayout.getVisibility() == View.VISIBLE && openReward3Layout.getVisibility() == View.GONE) {
                        final int boxid = 2;
                        EventTracker.reportEvent("b_box_dialog_click", null);
                        if (guideIcon != null) {
                            guideIcon.clearAnimation();
                            guideIcon.setVisibility(View.GONE);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        String boxNum = "" + (boxid + 1);
                        try {
                            // For box 3, a list shorter than three entries makes get(2) throw, so
                            // "3" is sent.
                            boxNum = "" + rewardInfo.getReward_list().get(boxid).getReward_num();
                        } catch (Exception e) {
                        }
                        params.put("box_num", boxNum);
                        params.put("question_id", questionId);
                        RetrofitHttpManager.post("https://api.example/us/box/box_submit")
                                .params(params)
                                .execute(new BaseCallback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        String debug = (String) response;
                                        super.onSuccess(debug);
                                        try {

                                            Logger.logDebugWithTag("RewardBoxDialog", "openRewardBox=" + debug);
                                            JSONObject jsonObject = new JSONObject(debug);

                                            int code = jsonObject.optInt("code");
                                            if (code != 1) {
                                                return;
                                            }

                                            MusicPlayer.getPlayerInstance().playRawResource(getContext(), R.raw.coin_rounnd);
                                            EventTracker.reportEvent("b_open_box_dialog", null);
                                            openedCount++;
                                            titleView.setCanUpdateCoin(false);
                                            AccountManager.getInstance().updateUserInfo(null);
                                            if (boxid == 0) {
                                                boxIcon1.setVisibility(View.GONE);
                                                openReward1Layout.setVisibility(View.VISIBLE);
                                            } else if (boxid == 1) {
                                                boxIcon2.setVisibility(View.GONE);
                                                openReward2Layout.setVisibility(View.VISIBLE);
                                            } else {
                                                boxIcon3.setVisibility(View.GONE);
                                                openReward3Layout.setVisibility(View.VISIBLE);
                                            }

                                            if (rewardInfo != null && rewardInfo.getReward_list() != null && rewardInfo.getReward_list().size() > boxid) {
                                                lottieAnimal.setVisibility(View.VISIBLE);
                                                if ("cash".equalsIgnoreCase(rewardInfo.getReward_list().get(boxid).getReward_type())) {
                                                    lottieAnimal.setImageAssetsFolder("images_reward_cash");
                                                    if (boxid == 0) {
                                                        lottieAnimal.setAnimation("right_box_cash_animal.json");
                                                    } else if (boxid == 1) {
                                                        lottieAnimal.setAnimation("left_box_cash_animal.json");
                                                    } else if (boxid == 2) {
                                                        // Box 3 plays the middle_ cash variant, and the
                                                        // middle_ coin variant in the else branch below.
                                                        lottieAnimal.setAnimation("middle_box_cash_animal.json");
                                                    }
                                                } else {
                                                    lottieAnimal.setImageAssetsFolder("images_reward_coin");
                                                    if (boxid == 0) {
                                                        lottieAnimal.setAnimation("right_box_coin_animal.json");
                                                    } else if (boxid == 1) {
                                                        lottieAnimal.setAnimation("left_box_coin_animal.json");
                                                    } else if (boxid == 2) {
                                                        lottieAnimal.setAnimation("middle_box_coin_animal.json");
                                                    }
                                                }
                                            }

                                            lottieAnimal.playAnimation();
                                            lottieAnimal.addAnimatorListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                    titleView.setCanUpdateCoin(true);
                                                    titleView.refreshMoneyText();
                                                }
                                            });

                                            if (openedCount == 3) {
                                                keysLayout.setVisibility(View.GONE);
                                                bottomLayout.setVisibility(View.GONE);
                                                findViewById(R.id.tv_continue).setVisibility(View.VISIBLE);
                                                findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dismiss();
                                                    }
                                                });
                                                return;
                                            }

                                            setBoxState(false);

                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onError(ApiException e) {
                                        super.onError(e);
                                    }
                                });
                } else if (openReward3Layout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(BaseApplication.getContext(), "Reward collected.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BaseApplication.getContext(), "Watch a video to get one key.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Reported once per onCreate, after all listeners are set, whether or not the box info
        // later loads.
        EventTracker.reportEvent("b_show_box_dialog", null);
    }

    @Override
    public void show() {
        // Dialog runs onCreate inside super.show() on the first show, so the box info request has
        // already been sent when the network check below runs.
        super.show();

        // With no network the dialog closes right after it opens.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Logger.logDebugWithTag("RewardBoxDialog", "isNetworkAvailable=");
            dismiss();
        }
    }

    // true: a key is available and the boxes can be opened; false: show the bottom bar with a countdown
    void setBoxState(boolean b) {
        // After each call, exactly one of the key area and the countdown bar is visible; the box
        // click handlers read keysLayout's visibility as the has-a-key flag.
        keysLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(b ? View.GONE : View.VISIBLE);

        if (!b) {
            // Every entry into the waiting state restarts at 3, whatever value the previous
            // countdown had reached.
            countdown = 3;
            btnDesc.setText(String.format("%ds", countdown));
            // Integer.MAX_VALUE ms is about 24.8 days, so the timer works as an open-ended 1 s
            // ticker. It stops doing anything once countdown drops below 0.
            // One timer at a time: a restart or a dismiss stops the one before.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long l) {
                    // Trace from 3: the ticks at 0 s, 1 s and 2 s show 3s, 2s and 1s. The tick at
                    // 3 s shows 0s, then swaps in refuse_desc when it is non-empty and leaves
                    // countdown at -1. Every later tick returns at once.
                    if (countdown < 0) return;
                    btnDesc.setText(String.format("%ds", countdown));
                    if (countdown == 0) {
                        if (rewardInfo != null) {
                            if (!TextUtils.isEmpty(rewardInfo.getRefuse_desc())) {
                                btnDesc.setText(rewardInfo.getRefuse_desc());
                            }
                        }
                    }
                    countdown--;
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }

        // The guide is drawn only when the is_show_box_guide preference is unset. The flag is
        // committed before drawing, so a later key grant finds it set and skips the guide.
        if (b) {
            PrefUtils.init(BaseApplication.getContext());
            if (!PrefUtils.getBoolean("is_show_box_guide")) {
                PrefUtils.init(BaseApplication.getContext());
                synchronized (PrefUtils.preferences) {
                    // commit writes synchronously, and the edit runs while holding the lock on
                    // PrefUtils.preferences.
                    PrefUtils.preferences.edit().putBoolean("is_show_box_guide", true).commit();
                }
                guideIcon = new ImageView(getContext());
                guideIcon.setBackgroundResource(R.drawable.guide_icon);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                // Fixed 46 x 48 dp size, converted to pixels for the current screen density.
                layoutParams.width = DensityUtil.dp2px(getContext(), 46);
                layoutParams.height = DensityUtil.dp2px(getContext(), 48);
                guideIcon.setLayoutParams(layoutParams);
                Rect rect = new Rect();
                Rect rectDialog = new Rect();
                // Point the guide at the box holding the best reward
                int boxid = 0;
                // Reads rewardInfo's list directly, so it must already be loaded. For example,
                // entries with reward_num 3, 1, 2 give boxid 1, and the guide points at box 2; if
                // no entry has 1, boxid stays 0.
                for (int i = 0; i < rewardInfo.getReward_list().size(); i += 1) {
                    if (rewardInfo.getReward_list().get(i).getReward_num() == 1) {
                        boxid = i;
                        break;
                    }
                }
                if (boxid == 0) {
                    boxIcon1.getGlobalVisibleRect(rect);
                } else if (boxid == 1) {
                    boxIcon2.getGlobalVisibleRect(rect);
                } else if (boxid == 2) {
                    boxIcon3.getGlobalVisibleRect(rect);
                }
                dialogLayout.getGlobalVisibleRect(rectDialog);
                // rect is in screen coordinates; subtracting the dialog layout's top makes y
                // relative to that layout, and 55 dp moves the guide down. x takes rect.left as
                // is, plus 43 dp. At density 2, a top of 700 and a dialog top of 100 give y = 600
                // + 110 = 710.
                guideIcon.setY(rect.top - rectDialog.top + DensityUtil.dp2px(getContext(), 55));
                guideIcon.setX(rect.left + DensityUtil.dp2px(getContext(), 43));
                dialogLayout.addView(guideIcon);
                // Pulses from 1 to 1.15 and back on both axes. The set's 500 ms duration is
                // applied to each child animator, and the infinite repeat is set on the children
                // themselves.
                AnimatorSet scaleDown = new AnimatorSet();
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(guideIcon, "scaleX", 1f, 1.15f, 1f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(guideIcon, "scaleY", 1f, 1.15f, 1f);
                scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
                scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
                scaleDown.setDuration(500);
                scaleDown.setInterpolator(new DecelerateInterpolator());
                scaleDown.play(scaleDownX).with(scaleDownY);
                guideIcon.bringToFront();
                scaleDown.start();
            }
        }
    }

    // Swaps the positions of two boxes along opposite curved paths
    void animateBoxFlight(final View view1, final View view2) {
        // Each call animates two boxes at once: animator1 moves from translation (0,0) to the
        // horizontal gap between the views, and animator2 to its negative, with y ending at 0 for
        // both. For example, view1 at x 100 and view2 at x 400 give end1 (300,0), end2 (-300,0),
        // and curve points (150,-200) and (-150,200).
        int[] location1 = new int[2];
        view1.getLocationInWindow(location1);
        int view1X = location1[0];
        int view1Y = location1[1];
        PointF start = new PointF(0f, 0f);
        Logger.logDebugWithTag("RewardBoxDialog", "view1.x=" + view1X);
        Logger.logDebugWithTag("RewardBoxDialog", "view1.y=" + view1Y);
        int[] location2 = new int[2];
        view2.getLocationInWindow(location2);
        int view2X = location2[0];
        int view2Y = location2[1];
        PointF end1 = new PointF(view2X - view1X, 0f);
        PointF end2 = new PointF(view1X - view2X, 0f);
        Logger.logDebugWithTag("RewardBoxDialog", "view2.x=" + view2X);
        Logger.logDebugWithTag("RewardBoxDialog", "view2.y=" + view2Y);
        // The gap is halved in int arithmetic before becoming a float, so an odd gap such as 301
        // gives 150.
        startPoint1 = new PointF((view2X - view1X) / 2, -200f);
        startPoint2 = new PointF((view1X - view2X) / 2, 200f);
        BezierEvaluator evaluator = new BezierEvaluator(startPoint1);
        BezierEvaluator evaluator2 = new BezierEvaluator(startPoint2);
        animator1 = ValueAnimator.ofObject(evaluator, start, end1);
        animator1.setDuration(animDuration);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                // The moved view comes from animStep, not from the parameters. Step 0 moves box 1,
                // step 1 moves box 1 offset by this call's gap, and step 2 moves box 2. animStep
                // is read on every frame, so if it changes mid-flight, the target switches too.
                if (animStep == 0) {
                    Logger.logDebugWithTag("RewardBoxDialog", "layout_box.x=" + pointF.x);
                    Logger.logDebugWithTag("RewardBoxDialog", "layout_box.y=" + pointF.y);
                    box1Layout.setTranslationX(pointF.x);
                    box1Layout.setTranslationY(pointF.y);
                } else if (animStep == 1) {
                    Logger.logDebugWithTag("RewardBoxDialog", "layout_box1 pointF.x=" + pointF.x);
                    Logger.logDebugWithTag("RewardBoxDialog", "layout_box1 pointF.y=" + pointF.y);
                    // In step 1, this call's view2X - view1X is added to the animated x, so box
                    // 1's translation starts at that gap rather than at 0.
                    box1Layout.setTranslationX(pointF.x + (view2X - view1X));
                    box1Layout.setTranslationY(pointF.y);
                } else if (animStep == 2) {
                    Logger.logDebugWithTag("RewardBoxDialog", "layout_box2 pointF.x=" + pointF.x);
                    Logger.logDebugWithTag("RewardBoxDialog", "layout_box2 pointF.y=" + pointF.y);
                    box2Layout.setTranslationX(pointF.x);
                    box2Layout.setTranslationY(pointF.y);
                }
            }
        });
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.start();
        // Chains the swaps. On animator1's first end, animStep becomes 1 and box 1 swaps with box
        // 3. Later ends still raise the counter but start no new flight, because the method
        // returns for any value above 1.
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Logger.logDebugWithTag("RewardBoxDialog", "onAnimationEnd changeCount" + animStep);
                animStep += 1;
                if (animStep > 1) return;
                if (animStep == 1) {
                    animateBoxFlight(box1Layout, box3Layout);
                } else if (animStep == 2) {
                    animateBoxFlight(box2Layout, box3Layout);
                }
            }
        });
        // animator2 runs the mirrored path with the same duration and interpolator; at step 0 it
        // moves box 2, and at steps 1 and 2 it moves box 3.
        animator2 = ValueAnimator.ofObject(evaluator2, start, end2);
        animator2.setDuration(animDuration);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                if (animStep == 0) {
                    Logger.logDebugWithTag("RewardBoxDialog", "layout_box2.x=" + pointF.x);
                    Logger.logDebugWithTag("RewardBoxDialog", "layout_box2.y=" + pointF.y);
                    box2Layout.setTranslationX(pointF.x);
                    box2Layout.setTranslationY(pointF.y);
                } else if (animStep == 1 || animStep == 2) {
                    box3Layout.setTranslationX(pointF.x);
                    box3Layout.setTranslationY(pointF.y);
                }
            }
        });
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.start();
    }

    @Override
    public void dismiss() {
        // Stops the countdown ticker so it no longer writes to btnDesc after the dialog closes.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.dismiss();
    }
    
    /**
     * Swap phase read by both update listeners and raised by animator1's end listener: 0 while box
     * 1 swaps with box 2, 1 while box 1 swaps with box 3. It starts at 0 for each dialog instance
     * and only ever increases.
     */
    private int animStep = 0; 
}
