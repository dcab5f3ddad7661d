/*
 * Builds the free phone page and fills it from one server response. onCreate binds the piece
 * counter, the sign grid, the daily progress row, the task list and the draw grid. It wires task
 * clicks and draw clicks to PageEventTracker, passing the shared reload listener with each, and
 * then calls load. load posts a single request and parses the same JSON string twice, into
 * FragmentPhoneEntry and PhoneFragmentEntry, because each class reads a different set of keys.
 * Whenever the reload listener fires, load runs again and every view is rebuilt from fresh data.
 */
package com.belvalix.answer.home.answer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.belvalix.answer.home.answer.adapter.FragmentDailyAdapter;
import com.belvalix.answer.home.answer.adapter.FragmentSignAdapter;
import com.belvalix.answer.home.answer.adapter.FragmentTaskAdapter;
import com.belvalix.answer.home.answer.entity.FragmentPhoneEntry;
import com.belvalix.answer.home.answer.entity.PhoneFragmentEntry;
import com.belvalix.answer.lottery.LotteryDialogView;
import com.belvalix.answer.lottery.LotteryFragmentView;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.R;

import app.util.Logger;
import app.util.PageEventTracker;

/**
 * 功能：免费手机页：已集碎片数、签到日历与进度、做任务领碎片、九宫格抽碎片
 */
public class PhoneFragmentNewActivity extends AppBoxBaseActivity {
    private TextView tv_phone_count;
    private FragmentSignAdapter signAdapter;
    private FragmentDailyAdapter dailyAdapter;
    private FragmentTaskAdapter taskAdapter;
    private LotteryFragmentView lotteryView;
    /** A won piece reloads the page. */
    private final DialogInterface.OnDismissListener reload = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Reruns the whole fetch rather than patching one view, so the counter, the lists and
            // the draw grid all come from the same response.
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_fragment);
        tv_phone_count = findViewById(R.id.tv_phone_count);
        RecyclerView recycler_sign = findViewById(R.id.recycler_sign);
        // Four columns, so the sign list wraps into rows of four.
        recycler_sign.setLayoutManager(new GridLayoutManager(this, 4));
        signAdapter = new FragmentSignAdapter(this, null);
        recycler_sign.setAdapter(signAdapter);
        RecyclerView recycler_daily = findViewById(R.id.recycler_daily);
        recycler_daily.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        dailyAdapter = new FragmentDailyAdapter(this, null);
        recycler_daily.setAdapter(dailyAdapter);
        RecyclerView recycler_task = findViewById(R.id.recycler_task);
        recycler_task.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new FragmentTaskAdapter(this, null);
        taskAdapter.setOnItemClikListner(new FragmentTaskAdapter.OnTaskItemClickListener() {
            @Override
            public void onTaskItemClick(int index) {
                // The adapter's index is sent as text, e.g. index 2 becomes "2", together with the
                // shared reload listener.
                PageEventTracker.saveFreePhone("task", String.valueOf(index), reload);
            }
        });
        recycler_task.setAdapter(taskAdapter);
        lotteryView = findViewById(R.id.lottery_view);
        lotteryView.setOnLuckyClickLinster(new LotteryDialogView.LuckyClickListener() {
            @Override
            public void onLuckyClick() {
                // A draw has no item to name, so null is passed where a task sends its index.
                PageEventTracker.saveFreePhone("lottery", null, reload);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Runs last, because onSuccess writes to every field assigned above; called earlier, those
        // fields would still be null.
        load();
    }

    private void load() {
        RetrofitHttpManager.post("http://api.example/us/reward/free_phone_info").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Any exception from here on, such as a null data object or a non-string
                    // result, is caught below and only logged. Views already updated keep their
                    // new content, and the rest keep the old.
                    FragmentPhoneEntry entry = GsonUtils.getGson().fromJson((String) result, FragmentPhoneEntry.class);
                    // Shown as collected over total, e.g. 3 and 10 give "3/10".
                    tv_phone_count.setText(entry.getData().getPhone_count() + "/" + entry.getData().getTotal_phone_count());
                    signAdapter.setData(entry.getData().getSign_list());
                    // The same string is parsed a second time: this class reads the
                    // icon/status/desc fields of sign_list for the progress row, plus task_list.
                    PhoneFragmentEntry progress = GsonUtils.getGson().fromJson((String) result, PhoneFragmentEntry.class);
                    dailyAdapter.setData(progress.getData().getSign_list());
                    dailyAdapter.notifyDataSetChanged();
                    taskAdapter.setData(progress.getData().getTask_list());
                    taskAdapter.notifyDataSetChanged();
                    // resetLuckState and invalidate follow setLuckConfs, so the grid is redrawn
                    // after its cells change.
                    lotteryView.setLuckConfs(entry.getData().getLucky_info_list());
                    lotteryView.resetLuckState();
                    lotteryView.invalidate();
                } catch (Exception e) {
                    Logger.logDebugWithTag("PhoneFragmentNewActivity", "free_phone_info " + e);
                }
            }

            // A failed request changes nothing: the views keep whatever the last successful load
            // put in them.
            @Override
            public void onError(ApiException e) {
            }
        });
    }

    @Override
    public String getPageId() {
        return "p_phone_fragment";
    }
}
