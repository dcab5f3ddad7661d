/*
 * Shows a sign-in row followed by the daily tasks in a RecyclerView, and turns taps into server
 * requests. Position 0 always gets the sign-in layout, and every later position maps to the task
 * at index position minus one, so the row count is the task count plus one. The sign-in row hosts
 * a horizontal inner list backed by a list its holder owns, which each bind refills. A tap reports
 * an event and checks the progress or claim status, then posts to a tasks endpoint with a callback
 * that handles the reply.
 */
package com.belvalix.answer.home.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.request.PostRequest;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.belvalix.answer.home.task.entity.TaskEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.ClickGuard;
import app.util.DailyTaskCallback;
import app.util.EventTracker;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.NumberFormatter;
import app.util.SignInCallback;
import app.util.ToastUtils;

public class DailyTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "DailyTaskAdapter";

    /**
     * If the constructor got null, this is filled from the parent on the first view creation; both
     * holder classes below also read it.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;
    private List<TaskEntity.DailyTaskListBean> dailyTaskListBeans;
    /**
     * Set by setSignInRewardBeanList. While it is null the sign-in row is left unbound.
     */
    private List<TaskEntity.SignInListBean> signInRewardBeanList;
    private String sign_in_title;
    private String sign_in_btn;

    public interface OnItemClickListener {
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;

    }

    /**
     * Only stores the values and notifies nothing, so the header shows them on its next bind.
     */
    public void setSignInRewardBeanList(String sign_in_title, String sign_in_btn, List<TaskEntity.SignInListBean> signInRewardBeanList) {
        this.signInRewardBeanList = signInRewardBeanList;
        this.sign_in_btn = sign_in_btn;
        this.sign_in_title = sign_in_title;
    }

    public DailyTaskAdapter(Context context, List<TaskEntity.DailyTaskListBean> tasksListBeans) {
        this.mContext = context;
        this.dailyTaskListBeans = tasksListBeans;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // View type 0 comes from getItemViewType for position 0 only; every other position gets
        // the task layout.
        if (viewType == 0) {
            //签到
            View item = LayoutInflater.from(mContext).inflate(R.layout.daily_sign_item, parent, false);
            return new SignHolder(item);
        } else {
            //任务
            View view = LayoutInflater.from(mContext).inflate(R.layout.task_item_type_1, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a failed holder cast or an out-of-range index, is
        // logged with its message and leaves the row as it was.
        try {
            if (position == 0) {
                handSignTask(holder);
            } else {
                handleDailyTask(holder, position);
            }
        } catch (Exception e) {
            Logger.logDebugWithTag(TAG,"DailyTaskAdapter error="+e.getMessage());
        }
    }

    private void handSignTask(@NonNull RecyclerView.ViewHolder holder) {
        if (signInRewardBeanList == null) return;
        SignHolder viewHolder = (SignHolder) holder;
        viewHolder.tv_sign_title.setText(sign_in_title);
        ImageLoader.loadImage(viewHolder.iv_get_reward, sign_in_btn);
        // The holder's own list is cleared and refilled rather than replaced, because the inner
        // SignListAdapter was built on that same instance; the notify call then redraws the day
        // cells.
        viewHolder.signlist.clear();
        viewHolder.signlist.addAll(signInRewardBeanList);
        viewHolder.signListAdapter.notifyDataSetChanged();
        viewHolder.iv_get_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so a list set after this bind is the one
                // evaluated.
                onDailySignItemClick(mContext,signInRewardBeanList);
            }
        });
    }

    private void handleDailyTask(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (dailyTaskListBeans == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // Offset by one because position 0 is the sign-in row: position 3 shows the task at index
        // 2.
        TaskEntity.DailyTaskListBean task = dailyTaskListBeans.get(position - 1);
        viewHolder.tv_task_title.setText(task.getDesc());
        viewHolder.tv_reward_num.setText("x" + NumberFormatter.format("" + task.getReward()));
        ImageLoader.loadImageWithPlaceholder(viewHolder.ib_task_btn, task.getIcon(), R.drawable.not_complete);

        viewHolder.tv_progress.setText("" + task.getFishing_num());
        viewHolder.tv_progress_all.setText("/" + task.getTotal_num());
        viewHolder.task_progress.setMax(task.getTotal_num());
        // Progress is clamped to the total. With fishing_num 7 and total_num 5, the bar is full at
        // 5 while the text reads 7/5.
        viewHolder.task_progress.setProgress(task.getFishing_num() > task.getTotal_num() ? task.getTotal_num() : task.getFishing_num());
        viewHolder.iv_coin_icon.setBackgroundResource(R.drawable.task_daily_coin_icon);
        // Each bind captures its own task, so a recycled holder's button acts on the task it
        // currently shows.
        viewHolder.ib_task_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDailyTaskItemClick(mContext,task);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no task list there is still one row, the sign-in header.
        if (dailyTaskListBeans == null) return 1;
        return dailyTaskListBeans.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Non-static so it can use the adapter's mContext, which onCreateViewHolder sets before any
     * holder is built.
     */
    public final class SignHolder extends RecyclerView.ViewHolder {
        public ImageView iv_get_reward;
        public TextView tv_sign_title;
        public RecyclerView sign_recycler;
        public ImageView iv_coin_icon;

        public SignListAdapter signListAdapter;
        public List<TaskEntity.SignInListBean> signlist;

        public SignHolder(View itemView) {
            super(itemView);
            iv_get_reward = itemView.findViewById(R.id.iv_get_reward);
            tv_sign_title = itemView.findViewById(R.id.tv_sign_title);
            sign_recycler = itemView.findViewById(R.id.sign_recycler);
            iv_coin_icon = itemView.findViewById(R.id.iv_coin_icon);
            // Owned by this holder and shared with SignListAdapter; handSignTask changes it in
            // place.
            signlist = new ArrayList<>();
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            sign_recycler.setLayoutManager(layoutManager);
            signListAdapter = new SignListAdapter(mContext, signlist);
            sign_recycler.setAdapter(signListAdapter);
        }
    }


    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_progress;
        public TextView tv_progress_all;
        public ImageView ib_task_btn;
        public TextView tv_task_title;
        public TextView tv_reward_num;
        public ImageView iv_coin_icon;
        public ProgressBar task_progress;

        public ViewHolder(View itemView) {
            super(itemView);
            ib_task_btn = itemView.findViewById(R.id.ib_task_btn);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            tv_progress_all = itemView.findViewById(R.id.tv_progress_all);
            tv_task_title = itemView.findViewById(R.id.tv_task_title);
            tv_reward_num = itemView.findViewById(R.id.tv_reward_num);
            iv_coin_icon = itemView.findViewById(R.id.iv_coin_icon);
            task_progress = itemView.findViewById(R.id.task_progress);
        }
    }


    private void onDailySignItemClick(Context context, List<TaskEntity.SignInListBean> signInRewardBeans) {
        // A fast click returns before anything, including the event report; otherwise the click is
        // reported even when the list checked next is null.
        if (ClickGuard.isFastClick()) return;
        HashMap<String, String> maps = new HashMap<>();
        maps.put("type", "sign");
        maps.put("tab","1");
        EventTracker.reportEvent("b_click_task_item", maps);
        if (signInRewardBeans == null) return;
        boolean isCanReward = false;
        String task_order_num = "";
        //取最后一个可领取的签到序号
        for (int i = 0; i < signInRewardBeans.size(); i++) {
            if (signInRewardBeans.get(i).getStatus() == 1) {
                isCanReward = true;
                task_order_num = "" + signInRewardBeans.get(i).getTask_order_num();
            }
        }
        // If no entry has status 1, no request is made and a wait message is shown instead.
        if (isCanReward) {
            String url = "http://api.example/us/tasks/task_sign_in";
            PostRequest request = RetrofitHttpManager.post(url)
                    .params("task_order_num", task_order_num);
            // SignInCallback handles the reply; this method does not refresh the list itself.
            request.execute(new SignInCallback(context));
        } else {
            ToastUtils.show(BaseApplication.getContext(), "It is not time to receive the prize, please wait", Toast.LENGTH_SHORT);
        }
    }

    private void onDailyTaskItemClick(Context context,TaskEntity.DailyTaskListBean bean) {
        // The null state is logged before the null return, so that case still leaves a trace.
        Logger.logDebugWithTag("TaskItemClick", "onDailyTaskItemClick:" + (bean == null));
        if (bean == null) return;
        if (ClickGuard.isFastClick()) return;
        HashMap<String, String> maps = new HashMap<>();
        maps.put("type", bean.getType() + "");
        maps.put("tab", "1");
        EventTracker.reportEvent("b_click_task_item", maps);

        // A task is submitted only once fishing_num reaches total_num; at 3 of 5 it shows the
        // cg_click_tips4 toast and returns.
        if (bean.getFishing_num() < bean.getTotal_num()) {
            String msg = context.getResources().getString(R.string.cg_click_tips4);
            ToastUtils.show(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT);
            return;
        }

        String url = "http://api.example/us/tasks/save_daily_task";
        PostRequest request = RetrofitHttpManager.post(url)
                .params("task_order_num", "" + bean.getTask_order_num());
        request.execute(new DailyTaskCallback(context));
    }
}
