/*
 * Shows two task lists in one RecyclerView and swaps between a pass-task adapter and a daily-task
 * adapter when a tab is clicked. Both adapters wrap lists owned by this fragment, and loadData
 * refills those lists in place from a single POST response. loadData runs on resume, when the page
 * becomes visible, on account info updates, on TaskRefreshMessageEvent and on a tap of the empty
 * layout, and it does nothing while the page isn't user-visible. No network, an error callback or
 * a parse failure replaces the list with the empty layout. The account listener and event bus
 * registration made in addListenter are undone in onDestroyView.
 */
package com.belvalix.answer.home.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.message.TaskRefreshMessageEvent;
import com.belvalix.answer.customview.TitleView;
import com.belvalix.answer.home.task.entity.TaskEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.util.AccountManager;
import app.util.AppEventBus;
import com.gyf.immersionbar.ImmersionBar;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.RedPackManager;
import org.greenrobot.eventbus.Subscribe;

public class TaskFragment extends BaseFragment {
    private static final String TAG = "TaskFragment";
    private TextView mChuanguanBtn;//闯关
    private TextView mDayTaskBtn;//每日任务
    /**
     * Set to 0 when the pass tab is chosen and to 1 for the daily tab.
     */
    private int mSelected;//当前选中第一个还是第二个
    private RecyclerView recycler_task;
    private DailyTaskAdapter dailyTaskAdapter;
    private PassTaskAdapter passTaskAdapter;
    /**
     * Both lists are created once in initView and handed to their adapters; loadData clears and
     * refills these same instances so the adapters see new data.
     */
    private List<TaskEntity.DailyTaskListBean> daily_task_list;
    private List<TaskEntity.CgTaskListBean> pass_tasks_list;

    private FrameLayout layout_cg, layout_daily;
    private TextView cg_red_point_red, daily_red_point_red;//小红点
    private LinearLayout layout_net_empty;
    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isFirstEnter comes from BaseFragment; while it is set, becoming visible does not reload
        // or restyle the status bar here.
        if (isVisibleToUser && !isFirstEnter) {
            initImmersionBar();
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_task, container, false);
        // initView must come first, because addListenter uses the adapters and views it creates.
        initView();
        addListenter();
        return rootView;
    }

    private void initView() {
        layout_net_empty = rootView.findViewById(R.id.layout_net_empty);
        mChuanguanBtn = rootView.findViewById(R.id.ib_chuanguan_task);
        mDayTaskBtn = rootView.findViewById(R.id.ib_task_list);
        layout_cg = rootView.findViewById(R.id.layout_cg);
        layout_daily = rootView.findViewById(R.id.layout_daily);
        cg_red_point_red = rootView.findViewById(R.id.cg_red_point_red);
        daily_red_point_red = rootView.findViewById(R.id.daily_red_point_red);
        // Shows the badge counts already held by AccountManager before any request returns.
        refreshRedPoint();
        recycler_task = rootView.findViewById(R.id.recycler_task);
        pass_tasks_list = new ArrayList<>();
        passTaskAdapter = new PassTaskAdapter(getActivity(), pass_tasks_list);
        daily_task_list = new ArrayList<>();
        dailyTaskAdapter = new DailyTaskAdapter(getActivity(), daily_task_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recycler_task.setLayoutManager(linearLayoutManager);
        // The pass list is the default, matching layout_cg being marked selected in addListenter.
        recycler_task.setAdapter(passTaskAdapter);
        TitleView titleView = rootView.findViewById(R.id.title_view);
        if (titleView.leaderboardView != null) {
            titleView.leaderboardView.setVisibility(View.GONE);
        }
    }

    private void refreshRedPoint() {
        // Returns if the views haven't been looked up yet, since the account listener can also
        // call this method.
        if (cg_red_point_red == null) {
            return;
        }
        // A positive count is shown as its number, so 3 displays "3"; zero or below hides the
        // badge.
        if (AccountManager.getInstance().cgWaitCount > 0) {
            cg_red_point_red.setText("" + AccountManager.getInstance().cgWaitCount);
            cg_red_point_red.setVisibility(View.VISIBLE);
        } else {
            cg_red_point_red.setVisibility(View.GONE);
        }
        if (AccountManager.getInstance().dailyWaitCount > 0) {
            daily_red_point_red.setText("" + AccountManager.getInstance().dailyWaitCount);
            daily_red_point_red.setVisibility(View.VISIBLE);
        } else {
            daily_red_point_red.setVisibility(View.GONE);
        }
    }

    /**
     * Registered in addListenter and removed in onDestroyView, so its callbacks reach this
     * fragment only while its view exists.
     */
    private AccountManager.AccountListener listener = new AccountManager.AccountListener() {
        @Override
        public void accountStateChange() {
            // Only the page currently visible to the user triggers the red pack count refresh.
            if (getUserVisibleHint()) {
                RedPackManager.getInstance().refreshCount(); // 刷新小红包
            }
        }

        @Override
        public void updateAccountInfo() {
            loadData();
            refreshRedPoint();
        }
    };

    private void updatePassAdapter() {
        // The lists are switched by attaching the other adapter, not by changing data; each
        // adapter keeps its own list.
        recycler_task.setAdapter(passTaskAdapter);
    }

    private void updateDailyAdapter() {
        recycler_task.setAdapter(dailyTaskAdapter);
        Logger.logDebugWithTag(TAG, "updateDailyAdapter:" + daily_task_list.size());
    }


    /**
     * True hides the list and shows the empty layout, whose tap retries loadData; the click
     * listener is set again on each call, replacing the previous one.
     */
    private void set404Visibility(boolean visibility) {
        if (visibility) {
            recycler_task.setVisibility(View.GONE);
            layout_net_empty.setVisibility(View.VISIBLE);
            layout_net_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else {
            recycler_task.setVisibility(View.VISIBLE);
            layout_net_empty.setVisibility(View.GONE);
        }
    }

    private void addListenter() {
        layout_cg.setSelected(true);

        layout_cg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = 0;
                layout_cg.setSelected(true);
                layout_daily.setSelected(false);
                updatePassAdapter();
            }
        });

        layout_daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = 1;
                layout_cg.setSelected(false);
                layout_daily.setSelected(true);
                updateDailyAdapter();
            }
        });

        // Paired with removeListener in onDestroyView.
        AccountManager.getInstance().addListener(listener);
        dailyTaskAdapter.setmOnItemClickListener(new DailyTaskAdapter.OnItemClickListener() {
        });
        // Events arrive in onMessageEvent on the main thread until onDestroyView unregisters.
        AppEventBus.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountManager.getInstance().removeListener(listener);
        AppEventBus.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskRefreshMessageEvent event) {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches again, so returning to the page picks up task changes.
        loadData();
        initImmersionBar();
    }

    private void loadData() {
        // A fragment that isn't user-visible never sends a request, whatever triggered the call.
        if (!getUserVisibleHint()) {
            return;
        }
        // Without a network the empty layout is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            set404Visibility(true);
            return;
        }
        RetrofitHttpManager.post("http://api.example/us/tasks/task_list").execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                Logger.logDebugWithTag("task", "task list=" + t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // The empty layout is hidden once the body parses as JSON, even when code
                    // isn't 1; in that case the previously loaded lists stay on screen.
                    set404Visibility(false);
                    // Only code 1 replaces the data; any other code leaves the lists untouched.
                    if (jsonObject.optInt("code") == 1) {
                        TaskEntity taskEntity = GsonUtils.getGson().fromJson(jsonObject.optString("data"), TaskEntity.class);
                        // Clearing and refilling in place keeps the list references the adapters
                        // hold; a null list from the response makes addAll throw, which the catch
                        // below turns into the empty layout.
                        pass_tasks_list.clear();
                        pass_tasks_list.addAll(taskEntity.getCg_task_list());

                        daily_task_list.clear();
                        daily_task_list.addAll(taskEntity.getDaily_task_list());

                        dailyTaskAdapter.setSignInRewardBeanList(
                                taskEntity.getSign_in_title(), taskEntity.getSign_in_btn(),
                                taskEntity.getSign_in_list());

                        // The next level is passed as a string, made by concatenating it with an
                        // empty string.
                        passTaskAdapter.setCgGfTaskList(taskEntity.getNext_level() + "", taskEntity.getCg_gf_task_list());

                        // Both adapters are notified whichever one is attached, so switching tabs
                        // later shows current data.
                        passTaskAdapter.notifyDataSetChanged();
                        dailyTaskAdapter.notifyDataSetChanged();
                        Logger.logDebugWithTag(TAG, "taskEntity.getDaily_task_list=" + taskEntity.getDaily_task_list().size());
                        Logger.logDebugWithTag(TAG, "taskEntity.getTasks_list=" + taskEntity.getCg_task_list().size());
                    }
                } catch (Exception e) {
                    // Any exception, from JSON parsing, Gson mapping or a null list, switches to
                    // the empty layout with tap-to-retry.
                    set404Visibility(true);
                }
            }

            @Override
            public void onError(ApiException e) {
                set404Visibility(true);
            }
        });
    }

    @Override
    public String getPageId() {
        return "p_task";
    }

    @Override
    public void initImmersionBar() {
        // Leaves the status bar alone while another page is in front, since both onResume and
        // setUserVisibleHint call this method.
        if (!getUserVisibleHint()) {
            // 不在最前端界面，不处理
            return;
        }
        ImmersionBar.with(this)
                .statusBarColor(R.color.task_title_bg)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }
}
