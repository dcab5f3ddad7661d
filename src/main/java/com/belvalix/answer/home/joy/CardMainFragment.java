/*
 * Builds a lottery home page: a card list loaded from a server request, a guess button whose image
 * follows a status and countdown from the reply, and a card entry with a looping animation.
 * FirstPageLoader posts the request. parseItems turns the reply into a header row plus the cards
 * that are ready, and stores the countdown and status fields. onLoadFinished hands some of these
 * to the adapter and then calls refresh, which updates the button, starts the timer and may
 * schedule a reload. Local broadcasts and EventBus events trigger reloads, scrolling, animation
 * and a badge count; both are registered in onCreateView and unregistered in onDestroyView.
 */
package com.belvalix.answer.home.joy;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.baseadapter.BaseRecyclerViewAdapter;
import com.lannevel.box.base.basefragment.BaseRecyclerViewFragment;
import com.lannevel.box.message.LuckyPhoneEvent;
import com.belvalix.answer.home.answer.PhoneFragmentNewActivity;
import com.belvalix.answer.home.joy.adapter.LotteryHomeAdapter;
import com.belvalix.answer.home.joy.entry.LotteryHomeEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.util.BaseDataLoader;
import app.util.BottomLoadingView;
import app.util.CommonDataLoader;
import app.util.EventTracker;
import app.util.AppConfig;
import app.util.ToastUtils;
import app.util.CountdownFormatter;
import app.util.AppEventBus;
import org.greenrobot.eventbus.Subscribe;
import app.util.Logger;
import app.util.SpFileHelper;
import app.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;

public class CardMainFragment extends BaseRecyclerViewFragment {
    private static final String TAG = "CardMainFragment";

    /**
     * Static, so the last parsed value outlives this instance; parseItems sets it, and refresh,
     * onClick and the timer branch on the values 0, 1 and 2.
     */
    public static int lucky_guess_status = 0;
    /**
     * Remaining countdown, also static: startCDT seeds it and each 1000 ms tick lowers it by one.
     * onClick compares it against 0 and 60, and it keeps going below zero because the timer does
     * not stop by itself.
     */
    public static long time = 0;
    /**
     * Countdown from the last reply; refresh shows it and starts the timer only when it is above
     * zero.
     */
    private long lucky_guess_countdown = 0;
    private CountDownTimer cdt;//倒计时

    private String scratch_card_desc;//刮刮卡描述
    private long scratch_card_countdown = 0;//刮刮卡领取时间
    private boolean scratch_card_is_video;//刮刮卡时是否看频

    /**
     * Counts the 10-second reloads that refresh schedules while status is 1 and the countdown is
     * 0. Counts 0 to 5 each schedule one, so six run in a row; at 6 it resets to 0 without
     * scheduling, which ends that run.
     */
    private int pullCount = 0;//自动重新加载次数
    /**
     * Built on the creating thread's looper; every delayed reload is posted here, so
     * removeCallbacksAndMessages(null) drops all of them at once.
     */
    private Handler handler = new Handler();

    private TextView lottery_button;
    private TextView tv_hint;
    private TextView tv_time;
    private TextView tv_money;
    private ImageView img_guide;
    private NestedScrollView nestedScrollView;
    private RelativeLayout lay_card_lottery;
    private LottieAnimationView img_lottery;
    private TextView tv_card_point_red;
    private View view_back;



    @Override
    public String getPageId() {
        return "p_lottery";
    }


    @Override
    public int getLayoutRes() {
        return R.layout.lottery_main_fragment;
    }

    @Override
    public boolean supportLoadMore() {
        return false;
    }

    @Override
    public void onRecyclerViewCreated(RecyclerView recyclerView) {
        LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayout);
    }

    @Override
    public BaseRecyclerViewAdapter onCreateAdapter() {
        // The adapter gets whatever object dataLoaderExt holds at this call.
        return new LotteryHomeAdapter(getContext(),dataLoaderExt);
    }

    @Override
    public BottomLoadingView getBottomLoadingView() {

        return null;
    }

    private FirstPageLoader dataLoaderExt;

    @Override
    public CommonDataLoader onCreateDataLoader() {
        dataLoaderExt = new FirstPageLoader();
        return dataLoaderExt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class sets mRootView here, so it must run before initView looks up views in it.
        super.onCreateView(inflater,container,savedInstanceState);
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its views exist.
        AppEventBus.getInstance().register(CardMainFragment.this);
        registerReceiver();
        initView(mRootView);
        createDataLoader();
        return mRootView;
    }


    private void createDataLoader() {
        dataLoaderExt = new FirstPageLoader();
    }

    //注册广播
    private void registerReceiver(){
        // Kept in a field so onDestroyView can unregister this same receiver instance.
        wxReceiver = new HomeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_login");
        intentFilter.addAction("update_home");
        intentFilter.addAction("scroll_to_top");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(wxReceiver, intentFilter);
    }

    //初始化view
    private void initView(View view){
        lottery_button = view.findViewById(R.id.lottery_button);
        // The fragment is the click listener; onClick dispatches by view id.
        lottery_button.setOnClickListener(this);
        tv_money = view.findViewById(R.id.tv_money);
        tv_hint = view.findViewById(R.id.tv_hint);
        tv_time = view.findViewById(R.id.tv_time);
        nestedScrollView = view.findViewById(R.id.nest_scroll_view);
        img_guide = view.findViewById(R.id.img_guide);
        view_back = view.findViewById(R.id.view_back);
        lay_card_lottery = view.findViewById(R.id.lay_card_lottery);
        lay_card_lottery.setOnClickListener(this);
        img_lottery = view.findViewById(R.id.img_card_lottery);
        tv_card_point_red = view.findViewById(R.id.tv_card_point_red);

        // The card entry and its Lottie assets load only when AppConfig.freePhoneFlag. startAnim checks
        // the same flag, so a hidden entry never animates.
        if (AppConfig.freePhoneFlag) {
            lay_card_lottery.setVisibility(View.VISIBLE);
            img_lottery.setImageAssetsFolder("images_phone");
            img_lottery.setAnimation("data_phone.json");
        } else {
            lay_card_lottery.setVisibility(View.GONE);
        }
    }

    //启动动画
    public void startAnim() {
        if (img_lottery != null) {
            if (AppConfig.freePhoneFlag) {
                img_lottery.setImageAssetsFolder("images_phone");
                img_lottery.setAnimation("data_phone.json");
                img_lottery.setRepeatCount(ValueAnimator.INFINITE);
                img_lottery.playAnimation();
            }
        }
    }

    //停止动画
    public void stopAnim() {
        if (img_lottery != null) {
            img_lottery.cancelAnimation();
        }
    }

    private HomeReceiver wxReceiver;
    /**
     * On update_home it reloads unless the loader's state is 3, and when the page extra is guess
     * it also stops the countdown and drops pending delayed reloads. On scroll_to_top it scrolls
     * the outer view toward the list. Other actions do nothing.
     */
    final class HomeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(StringUtils.isEqual("update_home", intent.getAction())){
                if(mBaseCommonDataLoader != null && mBaseCommonDataLoader.state.get() != 3){
                    mBaseCommonDataLoader.loadNormal();
                }

                if (Objects.equals(intent.getStringExtra("page"),"guess")){
                    // Setting cdt to null lets the next refresh build a new timer from the
                    // reloaded countdown.
                    if (cdt!=null)cdt.cancel();
                    if (handler !=null)handler.removeCallbacksAndMessages(null);
                    cdt = null;
                }

                return;
            }
            if(StringUtils.isEqual("scroll_to_top", intent.getAction())){
                if (nestedScrollView!=null && recyclerView!=null){
                    // The list's on-screen y, for example 800, is used both as the fling velocity
                    // and as the smooth-scroll distance, moving the list up toward the top of the
                    // screen.
                    int[] location = new int[2];
                    recyclerView.getLocationOnScreen(location);
                    nestedScrollView.fling(location[1]);
                    nestedScrollView.smoothScrollBy(0, location[1]);
                }
            }
        }
    }

    //接收更新红点消息
    public void refreshRedPoint(int count) {
        // The badge view is null before initView has run, and then the count is simply dropped.
        if (tv_card_point_red == null) {
            return;
        }
        // A count of 3 shows "3"; zero or a negative count hides the badge.
        if (count > 0) {
            tv_card_point_red.setText(String.valueOf(count));
            tv_card_point_red.setVisibility(View.VISIBLE);
        } else {
            tv_card_point_red.setVisibility(View.GONE);
        }
    }

    //接收EventBus发送的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LuckyPhoneEvent info) {
        // Delivered on the main thread, so views are changed directly; codes other than 1, 2 and 3
        // are ignored.
        switch (info.code) {
            case 1:
                startAnim();
                break;
            case 2:
                stopAnim();
                break;
            case 3:
                refreshRedPoint(info.vaule);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lottery_button:
                EventTracker.reportEvent("b_click_lottery_button", null);
                // With status 1, time at or below 0 shows one toast and time from 1 to 60 shows
                // another. Every other case opens the guess screen with the current status, for
                // example status 1 with time 120, or status 0 or 2. Status 1 with time 45 gives
                // the second toast.
                if (time <= 0 && lucky_guess_status == 1) {
                    ToastUtils.show(BaseApplication.getInstance(),getContext().getResources().getString(R.string.wait_rewrd),Toast.LENGTH_LONG);
                } else if (time <= 60 && time > 0 && lucky_guess_status == 1) {
                    ToastUtils.show(BaseApplication.getInstance(),getContext().getResources().getString(R.string.win_rewrd),Toast.LENGTH_LONG);
                } else {
                    LotteryGuessActivity.startLotteryGuessActivity(getContext(),lucky_guess_status);
                }
                break;
            case R.id.view_back:
                // Dismisses the first-use guide and stores false, so the first-use check in
                // refresh never shows it again.
                if (img_guide!=null && img_guide.getVisibility()==View.VISIBLE) {
                    img_guide.setVisibility(View.GONE);
                    img_guide.clearAnimation();
                    view_back.setVisibility(View.GONE);
                    SpFileHelper.putBoolean("file_lottery_data", "key_first_use_lottery", false);
                }
                break;
            case R.id.lay_card_lottery:
                EventTracker.reportEvent("u_click_card_phone", null);
                getActivity().startActivity(new Intent(getActivity(), PhoneFragmentNewActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The card list's header timer is the adapter's; the root view and adapter are kept until here.
        if (mAdapter != null && ((LotteryHomeAdapter) mAdapter).countDownTimer != null) ((LotteryHomeAdapter) mAdapter).countDownTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the infinite timer so it no longer touches views after they are destroyed.
        // Callbacks already posted to handler are removed as well.
        if (cdt!=null)cdt.cancel();
        if (handler !=null)handler.removeCallbacksAndMessages(null);
        // A null activity skips the unregister, because the LocalBroadcastManager lookup needs it.
        if (wxReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(wxReceiver);
        }
        AppEventBus.getInstance().unregister(CardMainFragment.this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Skipped while isFirstEnter is true; onResume also applies the bar.
            if (!isFirstEnter) {
                initImmersionBar();
            }
        }

    }

    @Override
    public void showNormalListView() {
        // Each show* override switches nestedScrollView together with recyclerView, so the outer
        // scroll content is visible only in the normal list state.
        mSwipeRefreshLayout.setRefreshing(false);
        showView(mNotNetWorkview, false);
        showView(recyclerView, true);
        showView(nestedScrollView, true);
        showView(mNotDataViewContainer, false);
    }

    @Override
    public void showNotNetWorkView() {
        showView(mNotNetWorkview, true);
        showView(recyclerView, false);
        showView(nestedScrollView, false);
        showView(mNotDataViewContainer, false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showNoDataLayout() {
        showView(mNotNetWorkview, false);
        showView(recyclerView, false);
        showView(nestedScrollView, false);
        showView(mNotDataViewContainer, true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showDefaultLoadingView() {
        mSwipeRefreshLayout.setRefreshing(false);
        showView(mBottomLoadingView, false);
        showView(mNotNetWorkview, false);
        showView(recyclerView, false);
        showView(nestedScrollView, false);
        showView(mNotDataViewContainer, false);
    }

    @Override
    public View getNoDataView() {
        return null;
    }

    /**
     * Loads the first lottery page. Besides returning list items, parseItems writes the fragment's
     * status, countdown, description and video fields, which onLoadFinished and refresh then read.
     */
    final class FirstPageLoader extends BaseDataLoader<LotteryHomeEntry.DataBean.ScratchCardInfoBean> {
        @Override
        public List<LotteryHomeEntry.DataBean.ScratchCardInfoBean> parseItems(JSONObject serverResultJson) {
            Logger.logDebugWithTag(TAG,serverResultJson.toString());
            try {
                LotteryHomeEntry lineEntry =  new Gson().fromJson(serverResultJson.toString(),LotteryHomeEntry.class);
                // Only code 1 yields items. Any other code returns null, and so does a null data
                // object, because its NullPointerException is caught below.
                if (lineEntry!=null && lineEntry.getCode()==1){
                    //幸运赢取状态和结果显示
                    lucky_guess_status = lineEntry.getData().getLucky_guess_status();
                    scratch_card_countdown = lineEntry.getData().getScratch_card_countdown();
                    scratch_card_desc = lineEntry.getData().getScratch_card_desc();
                    lucky_guess_countdown = lineEntry.getData().getLucky_guess_countdown();
                    scratch_card_is_video = lineEntry.getData().isScratch_card_is_video();
                    Logger.logDebugWithTag("lotterylog","lucky_guess_status=" + lucky_guess_status);
                    Logger.logDebugWithTag("lotterylog","lucky_guess_countdown=" +lucky_guess_countdown);
                    List<LotteryHomeEntry.DataBean.ScratchCardInfoBean> list = new ArrayList<>();
                    // Row 0 is always a made-up item with id title that carries the scratch card
                    // countdown and description.
                    LotteryHomeEntry.DataBean.ScratchCardInfoBean title = new LotteryHomeEntry.DataBean.ScratchCardInfoBean();
                    title.set_id("title");
                    title.setCountDown(scratch_card_countdown);
                    title.setDesc(scratch_card_desc);
                    list.add(title);
                    if(lineEntry.getData().getScratch_card_info()!=null){
                        for(LotteryHomeEntry.DataBean.ScratchCardInfoBean bean:lineEntry.getData().getScratch_card_info()){
                            // The next time is multiplied by 1000L in long arithmetic and compared
                            // with the millisecond clock, so a value of 5 becomes 5000. Only cards
                            // whose time has already passed are listed.
                            if(bean.getNext_scratch_card_time()*1000L < System.currentTimeMillis()){
                                list.add(bean);
                            }
                        }
                    }
                    // If no card qualified, the list holds only the header, so a row with id
                    // bottom and a refresh hint is added. A returned list therefore always has at
                    // least two rows.
                    if (list.size()==1){
                        LotteryHomeEntry.DataBean.ScratchCardInfoBean bottom = new LotteryHomeEntry.DataBean.ScratchCardInfoBean();
                        bottom.set_id("bottom");
                        bottom.setDesc(getResources().getString(R.string.refresh_rewrd));
                        list.add(bottom);
                    }
                    Logger.logDebugWithTag(TAG,list.size()+"");
                    return list;
                }
            } catch (Exception e) {
                Logger.logDebugWithTag(TAG,e.getMessage());
            }
            // Reached on a code other than 1 or on any exception during parsing.
            return null;
        }

        @Override
        public PostRequest createRequest() {
            Map<String, String> params = new HashMap<>();
            params.put("client_version", "1.0.0.3");
            params.put("device_id", GlobalConfig.getInstance().getDeviceId());
            return RetrofitHttpManager.post("http://api.example/us/lottery/first_page_info").params(params);
        }

        @Override
        public void onLoadFinished(int size) {
            Logger.logDebugWithTag(TAG,String.valueOf(size));
            // Copies the video flag and scratch countdown into the adapter and redraws the whole
            // list before refresh updates the guess area.
            if (mAdapter != null){
                ((LotteryHomeAdapter)mAdapter).setScratch_card_is_video(scratch_card_is_video);
                ((LotteryHomeAdapter)mAdapter).setCountDown(scratch_card_countdown);
                mAdapter.notifyDataSetChanged();
            }
            refresh();
        }
    }


    //首页数据分配
    private void refresh() {
        // A positive countdown shows the hint and time, hides the money text and starts the timer.
        // Zero or a negative value does the opposite.
        if (lucky_guess_countdown > 0l) {
            tv_hint.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            tv_money.setVisibility(View.GONE);
            tv_time.setText(CountdownFormatter.formatCountdownWithZeroHour(lucky_guess_countdown));
            startCDT(lucky_guess_countdown);
        } else {
            tv_hint.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            tv_money.setVisibility(View.VISIBLE);
        }
        Logger.logDebugWithTag("lotterylog","lucky_guess_status=" + lucky_guess_status + "lucky_guess_countdown=" +lucky_guess_countdown);
        // Status 1 with a zero countdown shows the opening image and schedules a reload 10 s
        // later. pullCount limits this to six reloads in a row, and any other state resets the
        // counter.
        if (lucky_guess_countdown == 0 && lucky_guess_status == 1) {
            if (pullCount < 6){
                Logger.logDebugWithTag("lotterylog","lottery_guess_opening");
                lottery_button.setBackgroundResource(R.drawable.lottery_guess_opening);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebugWithTag("lotterylog","mBaseCommonDataLoader.loadData(null);");
                        if(mBaseCommonDataLoader != null){
                            mBaseCommonDataLoader.loadNormal();
                        }
                    }
                },10000);
                pullCount++;
            } else {
                pullCount = 0;
            }
        } else {
            pullCount = 0;
        }

        // Status 2 and status 0 each set their own button image; status 1 keeps the image set
        // above or by the timer.
        if (lucky_guess_status == 2) {
            lottery_button.setBackgroundResource(R.drawable.lottery_get_reward);
        } else if (lucky_guess_status == 0) {
            lottery_button.setBackgroundResource(R.drawable.lottery_button_back);
        }
        //第一次使用幸运赢取功能
        if (SpFileHelper.getBoolean("file_lottery_data", "key_first_use_lottery", true)) {
            if (nestedScrollView!=null && recyclerView!=null){
                int[] location = new int[2];
                recyclerView.getLocationOnScreen(location);
                nestedScrollView.fling(location[1]);
                // Jumps straight to the list's screen y with scrollTo, not the smooth scroll used
                // for scroll_to_top.
                nestedScrollView.scrollTo(0,location[1]);
                img_guide.setVisibility(View.VISIBLE);


                // The guide moves from -50 to 50 px and back every 600 ms, repeating until the
                // view_back click clears it.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                        -50,  50);

                translateAnimation.setDuration(600);//设置动画持续时间
                translateAnimation.setInterpolator(new LinearInterpolator());//设置插值器
                translateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
                translateAnimation.setRepeatMode(Animation.REVERSE);
                translateAnimation.start();
                img_guide.setAnimation(translateAnimation);

                view_back.setVisibility(View.VISIBLE);
                // view_back gets its click listener only here, so it responds only once the guide
                // has been shown.
                view_back.setOnClickListener(this);

                }

        }
    }

    /**
     * Cancels any running timer and seeds the static time with count. The CountDownTimer runs for
     * Integer.MAX_VALUE ms with 1000 ms ticks and ignores millisUntilFinished, so time does the
     * counting.
     */
    private void startCDT(long count) {
        if (cdt!=null)cdt.cancel();
        time = count;
        cdt = new CountDownTimer(Integer.MAX_VALUE,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With count 3, the ticks give 2 and 1, which update the text, then 0, which sets
                // the opening image and, for status 1, schedules a reload 2 s later. After that,
                // -1 and lower return at once.
                time--;
                if (time<0) return;
                if (time>0){
                    tv_time.setText(CountdownFormatter.formatCountdownWithZeroHour(time));
                    // Below 60 remaining, the wait image replaces the button image on every tick.
                    if (time < 60){
                        lottery_button.setBackgroundResource(R.drawable.lottery_guess_wait);
                    }
                } else {
                    lottery_button.setBackgroundResource(R.drawable.lottery_guess_opening);
                    if (lucky_guess_status == 1) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logDebugWithTag("lotterylog","mBaseCommonDataLoader.loadData(null);");
                                if(mBaseCommonDataLoader != null){
                                    mBaseCommonDataLoader.loadNormal();
                                }
                            }
                        },2000);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        cdt.start();
    }

    @Override
    public void initImmersionBar() {
        // Sets a dark status bar font only while the fragment is marked visible to the user.
        if (getUserVisibleHint()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initImmersionBar();
    }
}
