/*
 * Shows the user's account page: cash and coin balances, a grid of withdrawal denominations,
 * reward tasks, an invite panel and a free-phone task, all filled from one POST response. When the
 * fragment becomes visible, refreshData sends the user id and parses the reply. It then passes the
 * parts to initInviteView, showFreePhoneItem, refreshUI, connectKefu and initRewardRecycler, and
 * may start a guide overlay. Account changes and event-bus messages either redraw the balances or
 * trigger another refresh. The selected denomination index is shared by the grid click handler,
 * refreshUI and the cashing button, and listeners registered while the view is created are removed
 * in onDestroyView.
 */
package com.belvalix.answer.home.me;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.model.HighLight;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.belvalix.answer.customview.GridViewInScrollView;
import com.belvalix.answer.customview.InviteView;
import com.belvalix.answer.customview.TitleView;
import com.belvalix.answer.home.HomeActivity;
import com.belvalix.answer.home.answer.PhoneFragmentNewActivity;
import com.belvalix.answer.home.me.cash.RewardAdapter;
import com.belvalix.answer.home.me.entity.RewardInfoEntity;
import com.belvalix.answer.home.me.entity.WithdrawItemData;
import com.belvalix.answer.home.me.invite.InviteEntity;
import com.belvalix.answer.home.me.setting.PersonalSettingsActivity;
import com.belvalix.answer.home.me.withdraw.CashingRecordActivity;
import com.belvalix.answer.home.me.withdraw.WxWithdrawActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AccountManager;
import app.util.EventTracker;
import app.util.AppConfig;
import app.util.DialogHelper;
import app.util.ActivityStack;
import app.util.KefuHelper;
import app.util.WithdrawHelper;
import app.util.CashingInfoAdapter;
import app.util.PageRouter;
import app.util.PageEventTracker;
import app.util.AppEventBus;
import org.greenrobot.eventbus.Subscribe;
import app.util.GuideBuilder;
import app.util.GuideController;
import app.util.GuideListener;
import app.util.GuidePage;
import app.util.GuideViewBinder;
import app.util.GuideHighlight;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.SpFileHelper;
import com.gyf.immersionbar.ImmersionBar;
import app.util.LotteryInfoCallBack;

/**
 * Implements AccountListener so balance and login changes reach accountStateChange and
 * updateAccountInfo; the listener is added in addListener and removed in onDestroyView.
 */
public class PersonFragment extends BaseFragment implements AccountManager.AccountListener {

    /**
     * Tag for the debug logs of the denomination request and the touch handler.
     */
    private static final String TAG = "PersonFragment";

    private static String mTAG = "PersonalFragment";
    private View rootView;
    private TextView txt_my_money;
    private TextView txt_my_cash;
    private TextView tv_connect_kefu;
    private TextView txt_cashing_info;
    private ImageView iv_guide_withdraw;
    private TextView txt_cashing_notice;
    private GridViewInScrollView gridViewInScrollView;
    private LinearLayout layout_net_empty;
    private NestedScrollView layout_content;
    private ImageView iv_withdraw_invite_tips;
    /**
     * Index into data of the chosen denomination; it starts at 0 and refreshUI resets it to 0 when
     * a newer list is too short for it.
     */
    private int selectedIdx = 0;
    /**
     * Denomination list handed to CashingInfoAdapter; it is cleared and refilled in place on each
     * successful response, never reassigned, before the adapter is notified.
     */
    private ArrayList<WithdrawItemData> data = new ArrayList<>();
    private boolean loginRefreshing;
    private Dialog wxLoginDialog;
    private CashingInfoAdapter cashingInfoAdapter;

    private InviteView inviteView;
    private ImageView iv_phone_icon;
    private TextView tv_phone_title;
    private TextView tv_phone_task_btn;
    private ProgressBar phone_task_progress;
    private RelativeLayout layout_phone_free;
    private TextView tv_progress_free;

    private RecyclerView reward_recyclerview;
    private RewardAdapter rewardAdapter;
    /**
     * Rows for the reward RecyclerView, cleared at the start of every successful response and
     * refilled from reward_info.
     */
    private ArrayList<RewardInfoEntity> mRewardTaskList = new ArrayList<>();

    boolean isShowGuideHand = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_game_personal, container, false);
        initView();
        addListener();
        // Registering here lets onMessageEvent receive PersonRefreshMessageEvent; onDestroyView
        // unregisters, so each created view has exactly one registration.
        AppEventBus.getInstance().register(this);
        return rootView;
    }

    /**
     * Binds the views; initAccountView runs once both balance TextViews are bound, so balances
     * appear before any network reply.
     */
    private void initView() {
        txt_my_money = (TextView) rootView.findViewById(R.id.txt_my_money);
        txt_my_cash = (TextView) rootView.findViewById(R.id.txt_my_cash);
        tv_connect_kefu = (TextView) rootView.findViewById(R.id.tv_connect_kefu);
        txt_cashing_info = (TextView) rootView.findViewById(R.id.txt_cashing_info);
        iv_guide_withdraw = (ImageView) rootView.findViewById(R.id.iv_guide_withdraw);
        txt_cashing_notice = (TextView) rootView.findViewById(R.id.txt_cashing_notice);
        gridViewInScrollView = rootView.findViewById(R.id.grid_cashing);
        layout_net_empty = rootView.findViewById(R.id.layout_net_empty);
        layout_content = rootView.findViewById(R.id.layout_content);
        iv_withdraw_invite_tips = rootView.findViewById(R.id.iv_withdraw_invite_tips);
        initAccountView();
        iv_phone_icon = rootView.findViewById(R.id.iv_phone_icon);
        tv_phone_title = rootView.findViewById(R.id.tv_phone_title);
        tv_progress_free = rootView.findViewById(R.id.tv_progress_free);
        tv_phone_task_btn = rootView.findViewById(R.id.tv_phone_task_btn);
        phone_task_progress = rootView.findViewById(R.id.phone_task_progress);
        layout_phone_free = rootView.findViewById(R.id.layout_phone_free);
        // Shown only when a response has free_phone_flag set, in showFreePhoneItem.
        layout_phone_free.setVisibility(View.GONE);//默认隐藏，请求调整
        inviteView = rootView.findViewById(R.id.invite_view);
    }

    /**
     * true swaps the content for the error layout and makes the error layout tappable to retry the
     * request; false restores the content. The click listener is set again on each call, replacing
     * the earlier one.
     */
    private void set404Visibility(boolean flag) {
        if (flag) {
            layout_content.setVisibility(View.GONE);
            layout_net_empty.setVisibility(View.VISIBLE);
            layout_net_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData("");
                }
            });

        } else {
            layout_content.setVisibility(View.VISIBLE);
            layout_net_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the pulsing hand at most once: the preference is read with default true and written
     * false before the hand is shown, so every later call finds false and does nothing. Each scale
     * animator runs 1 to 1.15 to 1 with repeat count -1, so the pulse loops until the view is
     * hidden.
     */
    private void addHandGuide(boolean flag) {
        if (flag && SpFileHelper.getBoolean("file_user_data", "is_show_guide_one", true)) {
            SpFileHelper.putBoolean("file_user_data", "is_show_guide_one", false);
            iv_guide_withdraw.setVisibility(View.VISIBLE);
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator rotationScaleX = ObjectAnimator.ofFloat(iv_guide_withdraw, "scaleX", 1, 1.15f, 1);
            ObjectAnimator rotationScaleY = ObjectAnimator.ofFloat(iv_guide_withdraw, "scaleY", 1, 1.15f, 1);
            rotationScaleX.setRepeatCount(-1);
            rotationScaleY.setRepeatCount(-1);
            animSet.setDuration(500);
            animSet.setInterpolator(new DecelerateInterpolator());
            animSet.play(rotationScaleX).with(rotationScaleY);
            // Raises the hand above its siblings so it draws over the cashing area.
            iv_guide_withdraw.bringToFront();
            animSet.start();
        }
    }

    /**
     * Hides the hand only if it is showing; it is called on a cashing click, when the page is
     * hidden and when the view is destroyed.
     */
    private void removeHandGuide() {
        if (iv_guide_withdraw != null && iv_guide_withdraw.getVisibility() == View.VISIBLE) {
            iv_guide_withdraw.clearAnimation();
            iv_guide_withdraw.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is built once from mRewardTaskList with a vertical layout manager (orientation
     * 1); later calls only notify it after onSuccess has refilled the list.
     */
    private void initRewardRecycler() {
        reward_recyclerview = (RecyclerView) rootView.findViewById(R.id.reward_recyclerview);
        if (rewardAdapter == null) {
            rewardAdapter = new RewardAdapter(mRewardTaskList, getActivity());
            LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
            linearlayoutManager.setOrientation(1);
            reward_recyclerview.setLayoutManager(linearlayoutManager);
            reward_recyclerview.setAdapter(rewardAdapter);
        } else {
            rewardAdapter.notifyDataSetChanged();
        }
    }

    private void initAccountView() {
        // Guards calls from updateAccountInfo that arrive before initView has bound the views.
        if (txt_my_money == null) return;
        txt_my_money.setText("$" + AccountManager.getCashBalance());

        String str = String.valueOf(AccountManager.getInstance().goldCoinBalance);
        // Coin counts up to 1000 show raw, counts from 1001 to 999999 use formatCount with false,
        // and counts of 1000000 and up use true; so 1000 prints as "1000", while 2500 goes through
        // formatCount(2500, false).
        if (AccountManager.getInstance().goldCoinBalance > 1000 && AccountManager.getInstance().goldCoinBalance < 1000 * 1000) {
            str = TitleView.formatCount(AccountManager.getInstance().goldCoinBalance, false);
        } else if (AccountManager.getInstance().goldCoinBalance >= 1000 * 1000) {
            str = TitleView.formatCount(AccountManager.getInstance().goldCoinBalance, true);
        }
        txt_my_cash.setText(str);

    }

    /**
     * Returns null when the adapter does not exist yet or selectedIdx is out of range, because the
     * resulting exception is caught; the cashing button then does nothing.
     */
    private WithdrawItemData getSelectedItem() {
        WithdrawItemData data = null;
        try {
            data = (WithdrawItemData) cashingInfoAdapter.getItem(selectedIdx);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }

    private void addListener() {

        AccountManager.getInstance().addListener(this);
        rootView.findViewById(R.id.btn_personal_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //聊天对话框
                KefuHelper.open(KefuHelper.ENTRANCE_PERSONAL);
                EventTracker.reportEvent("b_click_customer_service", null);
            }
        });

        //设置
        rootView.findViewById(R.id.btn_personal_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), PersonalSettingsActivity.class));
            }
        });
        // Checks run in order: a balance below the denomination shows the balance toast, a
        // non-empty reject description is shown as a toast, a denomination above 1.0 opens
        // WxWithdrawActivity with the item's fields, and anything else withdraws at once through
        // WithdrawHelper. For example, a balance of 0.5 against a denomination of 1.0 stops at the
        // first toast, while a denomination of exactly 1.0 with enough balance takes the
        // WithdrawHelper path.
        rootView.findViewById(R.id.btn_cashing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点了一次提现的话，移除手势引导
                removeHandGuide();
                EventTracker.reportEvent("b_click_cashing_btn", null);
                WithdrawItemData w = getSelectedItem();
                if (w == null) {
                    return;
                }
                if (AccountManager.getCashBalance() < w.getDenomination()) {
                    Toast.makeText(BaseApplication.getContext(), R.string.balance_tips, Toast.LENGTH_SHORT).show();
                    return;
                } else if (!TextUtils.isEmpty(w.getReject_desc())) {
                    Toast.makeText(BaseApplication.getContext(), w.getReject_desc(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (w.getDenomination() > 1.0) {
                    WxWithdrawActivity.startWithDrawActivity(getActivity(), w.getDenomination(), "personal", w.getType(),
                            w.getWithdraw_tips(), w.getMutable_fields(), w.getNeed_fields(), w.getReject_desc());
                    return;
                }
                WithdrawHelper.withdraw(getActivity(), w.getDenomination());
            }
        });
        rootView.findViewById(R.id.txt_cashing_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), CashingRecordActivity.class));
            }
        });
        // Opens the exchange dialog without the balance check that showToExchangeDialog applies.
        rootView.findViewById(R.id.btn_coin_to_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showBalanceGoCashDialog(getActivity());
            }
        });
    }

    /**
     * Last value passed to setUserVisibleHint; onSuccess reads it so a reply that arrives after
     * the user leaves the page does not start the guide.
     */
    private boolean mIsVisible = false;

    /**
     * When the page becomes visible it reloads the denominations and the lucky-draw info; when
     * hidden it removes both guides. initImmersionBar is called either way but acts only while
     * visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            refreshData("");
            loadLuckDrawInfo();
        } else {
            removeHandGuide();
            removeGuideController();
        }
        initImmersionBar();
    }

    private void removeGuideController() {
        if (guideController != null) {
            guideController.dismiss();
        }
    }

    /**
     * Integer division rounds the coin balance down to whole thousands, which is then divided by
     * goldCoinRate; the dialog opens only if the result is at least 1. For example, 12345 coins at
     * a rate of 10000 gives 12000 / 10000 = 1.2, so it shows.
     */
    private void showToExchangeDialog(boolean canpop) {
        if (!canpop) {
            return;
        }
        long enableCount = AccountManager.getInstance().goldCoinBalance / 1000 * 1000;
        double money = (double) enableCount / AccountManager.getInstance().goldCoinRate;
        if (money >= 1) {
            DialogHelper.showBalanceGoCashDialog(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initImmersionBar();
    }

    /**
     * Undoes the listener and event-bus registrations made while the view was created, since
     * onCreateView registers again for every new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountManager.getInstance().removeListener(this);
        AppEventBus.getInstance().unregister(this);
        removeHandGuide();
    }

    /**
     * Delivered on the main thread. Code 0 reloads, code 2 may show the withdraw-item tip, and
     * code 1 only arms isShowWithdrawGuide so the next successful refresh while visible shows the
     * overlay. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonRefreshMessageEvent event) {
        switch (event.code) {
            case 0:
                refreshData("");
                break;
            case 2:
                showWithdrawItemGuide();
                break;
            case 1:
                isShowWithdrawGuide = true;
                break;
            default:
                break;
        }
    }

    /**
     * Set by event code 1 and cleared when the guide overlay is dismissed, so the overlay appears
     * once per arming.
     */
    private boolean isShowWithdrawGuide;

    /**
     * Needs the reward list to exist and the flag to be armed. post() defers the build until after
     * layout, so getChildAt(0) refers to the laid-out first reward row that the rectangle
     * highlight targets.
     */
    private void showWithdrawGuide(final String tips) {
        if (reward_recyclerview == null || !isShowWithdrawGuide) {
            return;
        }
        // guide version 1 shows no guide on this page
        if (AppConfig.noviceGuideFlag != 1) {
            reward_recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    GuideBuilder builder = new GuideBuilder(PersonFragment.this);
                    builder.label = "grid_view_guide";
                    builder.cancelable = true;
                    GuidePage page = new GuidePage();
                    page.highLights.add(new GuideHighlight(reward_recyclerview.getChildAt(0), HighLight.Shape.RECTANGLE));
                    page.touchCancelable = true;
                    GuidePage layoutPage = page.setLayout(R.layout.view_guide_person_withdraw);
                    layoutPage.clickListener = new GuideViewBinder() {
                        @Override
                        public void onLayoutInflated(View view) {
                            view.findViewById(R.id.tv_answer_right_btn);

                            TextView tv_guide_level = view.findViewById(R.id.tv_guide_next_level);
                            // The tips value is substituted into the tips_withdraw format string.
                            String text1 = String.format(getResources().getString(R.string.tips_withdraw), "" + tips);
                            tv_guide_level.setText(text1);


                            //真实余额
                            TextView tv_total_money = view.findViewById(R.id.tv_total_money);
                            // Converts coins to money at 100000 per unit, rounds half up to two
                            // decimals and adds the cash balance. For example, 123456 coins gives
                            // 1.23456, which rounds to 1.23, and with a cash balance of 0.50 the
                            // text is "$1.73".
                            BigDecimal bd = new BigDecimal(AccountManager.getInstance().goldCoinBalance / 100000.0f);
                            double dResult = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            tv_total_money.setText(String.format("$%.2f", dResult + AccountManager.getCashBalance()));
                        }
                    };
                    GuideBuilder pageBuilder = builder.addPage(layoutPage);
                    // Dismissing clears the flag so later refreshes do not show the guide again,
                    // then reports the click and navigates to the answer page.
                    pageBuilder.guideListener = new GuideListener() {
                        @Override
                        public void onDismiss() {
                            isShowWithdrawGuide = false;
                            EventTracker.reportEvent("u_click_continue_guess", null);

                            PageRouter.navigate("key_answer_page");
                        }
                    };
                    guideController = pageBuilder.build();
                }
            });
        }

    }

    /**
     * Null until the first overlay is built; it is kept so removeGuideController can dismiss the
     * overlay when the page is hidden.
     */
    private GuideController guideController;

    /**
     * Only a visible fragment sets dark status-bar text, so a hidden page does not change the bar
     * of the page on screen.
     */
    @Override
    public void initImmersionBar() {
        if (getUserVisibleHint()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    /**
     * A login or account change needs a full reload, while updateAccountInfo below only redraws
     * balances from AccountManager without a request.
     */
    @Override
    public void accountStateChange() {
        refreshData("");
    }

    @Override
    public void updateAccountInfo() {
        initAccountView();
    }

    /**
     * isExtract is sent as is_extract, and every caller here passes an empty string. Calls made
     * while the page is hidden are dropped until the next setUserVisibleHint(true), and without a
     * network the error layout shows and no request is made.
     */
    private void refreshData(String isExtract) {
        if (!getUserVisibleHint()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            set404Visibility(true);
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("yid", AccountManager.getInstance().getYid());
        map.put("is_extract", isExtract);

        String url = "https://quiz-api.example/us/behaviors/extract_cash_denomination";
        PostRequest postRequest = RetrofitHttpManager.post(url);
        postRequest = (PostRequest) postRequest.params(map);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.logDebugWithTag(TAG, "refreshData onSuccess result=" + result);
                mRewardTaskList.clear();
                try {
                    // The content is shown before parsing; getJSONObject and getJSONArray throw
                    // when data or extract_cashs is missing, and any exception flips back to the
                    // error layout in the catch block. reward_info, notice and invite are
                    // optional.
                    set404Visibility(false);
                    JSONObject allData = new JSONObject(result);
                    int code = allData.optInt("code");
                    if (code == 1) {
                        JSONObject json = allData.getJSONObject("data");
                        JSONArray tmpCashinfo = json.getJSONArray("extract_cashs");
                        JSONArray reward_info = json.optJSONArray("reward_info");
                        String check_code_desc = json.optString("check_code_desc");
                        String noticStr = json.optString("notice");
                        //邀请好友
                        if (json.optJSONObject("invite") != null) {
                            Gson gson = new Gson();
                            InviteEntity inviteEntity = gson.fromJson(json.optJSONObject("invite").toString(), InviteEntity.class);
                            initInviteView(inviteEntity);
                        }
                        //fast phone
                        showFreePhoneItem(json);

                        txt_cashing_notice.setText(Html.fromHtml(noticStr));

                        int length = tmpCashinfo.length();
                        data.clear();
                        for (int i = 0; i < length; i++) {
                            JSONObject tmpJson = tmpCashinfo.getJSONObject(i);
                            // fromJson may yield null, and such entries are skipped so the grid
                            // holds only parsed items.
                            WithdrawItemData w = new WithdrawItemData().fromJson(tmpJson);
                            if (w == null) {
                                continue;
                            }
                            data.add(w);
                        }

                        //刷新UI
                        if (data.size() > 0) {
                            refreshUI();
                        }
                        connectKefu(check_code_desc);
                        for (int i = 0; reward_info != null && i < reward_info.length(); i++) {
                            JSONObject json1 = reward_info.optJSONObject(i);
                            RewardInfoEntity rewardInfoEntity = new RewardInfoEntity().formJson(json1);
                            mRewardTaskList.add(rewardInfoEntity);
                        }
                        initRewardRecycler();
                        if (mIsVisible) { //切换页面不需要显示
                            // The tips text is AppConfig.cashOutChance turned into a string, and
                            // showWithdrawGuide still requires the armed flag.
                            showWithdrawGuide("" + AppConfig.cashOutChance);
                        }

                    } else {
                        // Any code other than 1 blanks the balances through logOutStatus and
                        // leaves the lists untouched.
                        logOutStatus();
                    }
                } catch (Exception ex) {
                    set404Visibility(true);
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed request shows the retry layout, just as a parse failure does.
                set404Visibility(true);
                Logger.logDebugWithTag(TAG, "refreshData onError e=" + e.getMessage());
            }
        });
    }

    /**
     * The hand guide is requested only when the invite data asks for the cash-out guide, and
     * addHandGuide still limits it to a single showing.
     */
    private void initInviteView(InviteEntity inviteEntity) {
        if (inviteEntity != null && inviteView != null) {
            inviteView.setData(inviteEntity);
            if (inviteEntity.isCash_out_guide()) {
                addHandGuide(true);
            }
        }
    }

    /**
     * free_phone_guide true shows the big-money dialog and passes false to showToExchangeDialog,
     * so at most one of the two dialogs opens per response. free_phone_flag shows the task row
     * with progress phone_count out of total_phone_count, for example "3/10" with a bar max of 10.
     * Any exception is swallowed, so onSuccess carries on with the rest of the parsing.
     */
    private void showFreePhoneItem(JSONObject json) {
        try {
            boolean free_phone_flag = json.optBoolean("free_phone_flag");
            boolean free_phone_guide = json.optBoolean("free_phone_guide");
            JSONObject free_phone_msg = json.optJSONObject("free_phone_msg");
            if (free_phone_guide) {
                DialogHelper.showBigMoneyGuide(getActivity(), free_phone_msg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PageEventTracker.saveFreePhone("cash_out", null, null);
                    }
                });
            }
            showToExchangeDialog(!free_phone_guide);
            if (free_phone_flag) {
                layout_phone_free.setVisibility(View.VISIBLE);
                JSONObject json_phone = json.optJSONObject("free_phone");
                tv_phone_title.setText(json_phone.optString("desc"));
                ImageLoader.loadImage(iv_phone_icon, json_phone.optString("icon"));
                tv_progress_free.setText(json.optInt("phone_count") + "/" + json.optInt("total_phone_count"));
                phone_task_progress.setMax(json.optInt("total_phone_count"));
                phone_task_progress.setProgress(json.optInt("phone_count"));
                tv_phone_task_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the phone activity from the top activity in ActivityStack rather
                        // than from this fragment's host.
                        Activity topActivity = ActivityStack.getInstance().getCurrentActivity();
                        topActivity.startActivity(new Intent(topActivity, PhoneFragmentNewActivity.class));
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Replaces both balances with dashes when the response code says the account is not valid; the
     * guard covers calls before the views are bound.
     */
    private void logOutStatus() {
        if (txt_my_money == null) {
            return;
        }
        txt_my_money.setText("----");
        txt_my_cash.setText("----");
    }

    /**
     * An empty tips string hides the line. Otherwise the line is built from three parts, and only
     * the middle part carries a ClickableSpan that opens the chat entrance.
     */
    private void connectKefu(String tips) {
        if (TextUtils.isEmpty(tips)) {
            tv_connect_kefu.setVisibility(View.GONE);
        } else {
            tv_connect_kefu.setVisibility(View.VISIBLE);
            SpannableString text1 = new SpannableString(tips + "请您");
            SpannableString text2 = new SpannableString("联系客服");
            SpannableString text3 = new SpannableString("解决");
            text2.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            //点击进行相关的操作
                            Logger.logDebugWithTag("kefu", "close openPop");
                            KefuHelper.open(KefuHelper.ENTRANCE_PERSONAL);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            //设置文本颜色
                            ds.setColor(Color.parseColor("#2A6CFE"));
                            //去除下划线
                            ds.setUnderlineText(false);
                        }
                    }
                    , 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Clearing before the appends keeps repeat refreshes from piling up the text.
            tv_connect_kefu.setText("");
            tv_connect_kefu.append(text1);
            tv_connect_kefu.append(text2);
            tv_connect_kefu.append(text3);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            tv_connect_kefu.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * Registered with HomeActivity in refreshUI. While the withdraw-item tip is visible, the first
     * touch hides it, starts the invite guide and returns true to consume the touch; otherwise it
     * returns false and the touch passes on.
     */
    HomeActivity.TouchListener onTouchListener = new HomeActivity.TouchListener() {
        @Override
        public boolean consumeTouch() {
            Logger.logDebugWithTag(TAG, "onTouch");
            if (iv_withdraw_invite_tips != null &&
                    iv_withdraw_invite_tips.getVisibility() == View.VISIBLE) {
                iv_withdraw_invite_tips.setVisibility(View.GONE);
                if (inviteView != null) {
                    inviteView.showInviteGuide();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Casts the host to HomeActivity, so this fragment must live in one. The adapter is created
     * once from data and only notified afterwards, and the item click listener is set again on
     * each refresh.
     */
    private void refreshUI() {
        ((HomeActivity) getActivity()).setMyOnTouchListener(onTouchListener);
        if (cashingInfoAdapter == null) {
            cashingInfoAdapter = new CashingInfoAdapter(getActivity(), data);
            gridViewInScrollView.setAdapter(cashingInfoAdapter);
        } else {
            cashingInfoAdapter.notifyDataSetChanged();
        }

        gridViewInScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> o, View v, int i,
                                    long i1) {
                // A tap updates the invite panel and description, stores the index, and marks it
                // selected in the adapter before redrawing.
                WithdrawItemData w = (WithdrawItemData) cashingInfoAdapter.getItem(i);
                showInviteView(w);
                setCashingInfoText(w.getDesc());
                selectedIdx = i;
                cashingInfoAdapter.selectedPosition = selectedIdx;
                cashingInfoAdapter.selected = true;
                cashingInfoAdapter.notifyDataSetChanged();
            }
        });

        if (data != null && data.size() != 0) {
            // Keeps the saved index valid for a shorter list; for example, index 5 against a new
            // list of 4 items resets to 0.
            if (selectedIdx >= data.size()) {
                selectedIdx = 0;
                cashingInfoAdapter.selectedPosition = selectedIdx;
            }
            setCashingInfoText(data.get(selectedIdx).getDesc());
            showInviteView(data.get(selectedIdx));
        }

    }

    /**
     * Shows the tip at most once through the stored preference; once the preference holds false,
     * every later event hides the tip instead.
     */
    private void showWithdrawItemGuide() {
        if (iv_withdraw_invite_tips != null) {
            if (SpFileHelper.getBoolean("file_user_data", "key_withdraw_item_guide", true)) {
                SpFileHelper.putBoolean("file_user_data", "key_withdraw_item_guide", false);
                iv_withdraw_invite_tips.setVisibility(View.VISIBLE);
            } else {
                iv_withdraw_invite_tips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty description hides the line; otherwise the HTML description is rendered.
     */
    private void setCashingInfoText(String desc) {
        if (TextUtils.isEmpty(desc)) {
            txt_cashing_info.setVisibility(View.GONE);
        } else {
            txt_cashing_info.setVisibility(View.VISIBLE);
            txt_cashing_info.setText(Html.fromHtml(desc));
        }
    }

    /**
     * Shows the invite panel only for denominations of 1.0 or less, the same amounts the cashing
     * button withdraws directly, and hides it for a null item.
     */
    private void showInviteView(WithdrawItemData w) {
        if (w == null || w.getDenomination() > 1.0)
            inviteView.setVisibility(View.GONE);
        else
            inviteView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts with no parameters; LotteryInfoCallBack handles the response.
     */
    private void loadLuckDrawInfo() {
        String url = "https://quiz-api.example/us/reward/lucky_draw_info";
        PostRequest postRequest = RetrofitHttpManager.post(url);
        postRequest.execute(new LotteryInfoCallBack());
    }

    /**
     * Fixed page id returned to the BaseFragment contract.
     */
    @Override
    public String getPageId() {
        return "p_user";
    }
}
