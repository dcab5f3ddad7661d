/*
 * Shows level-progress tasks as rows chosen by each entry's type string, followed by one footer
 * row that announces the next level. getItemViewType maps "go_extract", "guafen" and "win" to the
 * matching constants, sends any other string to the extract layout, and gives index size to the
 * footer, so getItemCount is the task count plus one. onBindViewHolder dispatches on the same
 * type; each task handler fills its holder, clamps the progress bar and sets a click listener. A
 * click opens the task through PageRouter once now_level reaches need_level, and otherwise shows a
 * toast with the number of levels still missing.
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
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.belvalix.answer.home.task.entity.TaskEntity;

import java.util.List;

import app.util.ImageLoader;
import app.util.Logger;
import app.util.PageRouter;
import app.util.ToastUtils;

public class PassTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PassTaskAdapter";

    /**
     * Formatted into the footer text and set through setCgGfTaskList.
     */
    private String nextLevel;
    /**
     * View-type constants returned by getItemViewType and switched on in both onCreateViewHolder
     * and onBindViewHolder.
     */
    public static final int go_extract = 0;
    public static final int guafen = 1;
    public static final int win = 2;
    public static final int next_level = 3;
    private Context mContext;
    private List<TaskEntity.CgTaskListBean> tasksListBeans;
    private List<TaskEntity.CgGfTaskListBean> cg_gf_task_list;

    /**
     * Only stores both values and notifies nothing, so the footer picks up nextLevel on its next
     * bind.
     */
    public void setCgGfTaskList(String nextLevel, List<TaskEntity.CgGfTaskListBean> cgGiftTaskList) {
        this.cg_gf_task_list = cgGiftTaskList;
        this.nextLevel = nextLevel;
    }

    public PassTaskAdapter(Context context, List<TaskEntity.CgTaskListBean> tasksListBeans) {
        this.mContext = context;
        this.tasksListBeans = tasksListBeans;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.task_item_type_1, parent, false);
        switch (viewType) {
            case go_extract:
                //提现的
                View item = LayoutInflater.from(mContext).inflate(R.layout.task_item_type_extract, parent, false);
                return new ExtractHolder(item);
            case guafen:
                View guafen = LayoutInflater.from(mContext).inflate(R.layout.task_item_type_guanfen, parent, false);
                return new GuanfenViewHolder(guafen);
            // "win" rows and the default branch share ViewHolder, which handlePassTask binds.
            case win:
                View win = LayoutInflater.from(mContext).inflate(R.layout.task_item_type_1, parent, false);
                return new ViewHolder(win);
            case next_level:
                View next = LayoutInflater.from(mContext).inflate(R.layout.next_level_layout, parent, false);
                return new NextLevelHolder(next);
            default:
                //默认的普通通关那种
                return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With a null list, getItemCount still reports one row typed go_extract; that row is
        // created with the extract layout but nothing is bound to it.
        if( tasksListBeans == null)return;
        // Recomputed from the position, so the chosen handler always matches the holder class
        // created for that type.
        int vt = getItemViewType(position);
        if (vt == go_extract) {
            //提现btn
            handleExtract(holder, position);
        } else if (vt == guafen) {
            handleGuanfen(holder, position);
        } else if (vt == next_level) {
            handleNextLevel(holder);
        } else {
            handlePassTask(holder, position);
        }
    }

    private void handleGuanfen(@NonNull RecyclerView.ViewHolder holder, int position) {
        GuanfenViewHolder viewHolder = (GuanfenViewHolder) holder;
        // Positions map straight to list indices; the footer at index size goes to handleNextLevel
        // and never reaches here.
        TaskEntity.CgTaskListBean task = tasksListBeans.get(position);
        viewHolder.tv_task_title.setText(task.getTitle());
        viewHolder.tv_reward_num.setText(task.getReward());
        ImageLoader.loadImageWithPlaceholder(viewHolder.ib_task_btn, task.getIcon(), R.drawable.not_complete);

        viewHolder.tv_progress.setText("" + task.getNow_level());
        viewHolder.tv_progress_all.setText("/" + task.getNeed_level());
        viewHolder.task_progress.setMax(task.getNeed_level());
        // Clamped so the bar never overflows: with now 12 and need 10, the bar is full at 10 while
        // the text reads 12/10.
        viewHolder.task_progress.setProgress(task.getNow_level() > task.getNeed_level() ? task.getNeed_level() : task.getNow_level());

        viewHolder.tv_guanfen_sdesc.setText(task.getDesc());

        viewHolder.ib_task_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task.getNow_level() >= task.getNeed_level()) {
                    PageRouter.navigate(mContext, task);
                } else {
                    // With need 10 and now 7, leatPass is 3, which is formatted into
                    // cg_click_tips2 as the string "3".
                    int leatPass = task.getNeed_level() - task.getNow_level();
                    String toast = mContext.getResources().getString(R.string.cg_click_tips2);
                    String format = String.format(toast, leatPass + "");
                    ToastUtils.show(BaseApplication.getContext(), format, Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * The extract row has no numeric progress text, only the bar; its toast uses cg_click_tips3,
     * as pass rows do.
     */
    private void handleExtract(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExtractHolder extractHolder = (ExtractHolder) holder;
        TaskEntity.CgTaskListBean task = tasksListBeans.get(position);
        extractHolder.extractDesc.setText(task.getTitle());
        extractHolder.tv_extract_tips.setText(task.getDesc());
        ImageLoader.loadImageWithPlaceholder(extractHolder.mWithdrawBtn, task.getIcon(), R.drawable.not_complete);
        extractHolder.progressBar.setMax(task.getNeed_level());
        extractHolder.progressBar.setProgress(task.getNow_level() > task.getNeed_level() ?
                task.getNeed_level() : task.getNow_level());
        extractHolder.mWithdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task.getNow_level() >= task.getNeed_level()) {
                    PageRouter.navigate(mContext, task);
                } else {
                    int leatPass = task.getNeed_level() - task.getNow_level();
                    String toast = mContext.getResources().getString(R.string.cg_click_tips3);
                    String format = String.format(toast, leatPass + "");
                    ToastUtils.show(BaseApplication.getContext(), format, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The footer has no task and no click listener. Its text is nextLevel formatted into
     * next_level_desc, and it reads "null" if setCgGfTaskList was never called.
     */
    private void handleNextLevel(@NonNull RecyclerView.ViewHolder holder) {
        NextLevelHolder viewHolder = (NextLevelHolder) holder;
        Logger.logDebugWithTag(TAG, "nextLevel=" + nextLevel);
        String desc = mContext.getResources().getString(R.string.next_level_desc);
        viewHolder.nextLevelTips.setText(String.format(desc, nextLevel + ""));
    }

    private void handlePassTask(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TaskEntity.CgTaskListBean task = tasksListBeans.get(position);
        viewHolder.tv_task_title.setText(task.getTitle());
        viewHolder.tv_reward_num.setText(task.getReward());
        ImageLoader.loadImageWithPlaceholder(viewHolder.ib_task_btn, task.getIcon(), R.drawable.not_complete);

        viewHolder.tv_progress.setText("" + task.getNow_level());
        viewHolder.tv_progress_all.setText("/" + task.getNeed_level());
        viewHolder.task_progress.setMax(task.getNeed_level());
        viewHolder.task_progress.setProgress(task.getNow_level() > task.getNeed_level() ? task.getNeed_level() : task.getNow_level());
        // The listener captures the task from this bind, so a recycled holder acts on the task it
        // currently shows.
        viewHolder.ib_task_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task.getNow_level() >= task.getNeed_level()) {
                    PageRouter.navigate(mContext, task);
                } else {
                    int leatPass = task.getNeed_level() - task.getNow_level();
                    String toast = mContext.getResources().getString(R.string.cg_click_tips3);
                    String format = String.format(toast, leatPass + "");
                    ToastUtils.show(BaseApplication.getContext(), format, Toast.LENGTH_SHORT);
                }
            }
        });

        //提现模式  task.getExtract()
        if (task.getExtract() == 1) {
            // Both branches set the visibility because holders are recycled; without the GONE
            // branch, a row reused from an extract-mode task would keep showing the badge.
            viewHolder.iv_tixian_change.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_tixian_change.setVisibility(View.GONE);
        }
        viewHolder.iv_coin_icon.setBackgroundResource(R.drawable.cg_red_bg);
    }

    @Override
    public int getItemCount() {
        // There is always at least one row: the footer, or a single go_extract row when the list
        // is null.
        if (tasksListBeans == null) return 1;
        return tasksListBeans.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (tasksListBeans == null) {
            return go_extract;
        }
        // Index size is one past the last task, which makes it the footer slot.
        if (position == tasksListBeans.size()) {
            return next_level;
        }
        // Each type string is compared with the literal first, so a null type falls through to the
        // final branch instead of throwing.
        if ("go_extract".equals(tasksListBeans.get(position).getType())) {
            return go_extract;
        } else if ("guafen".equals(tasksListBeans.get(position).getType())) {
            return guafen;
        } else if ("win".equals(tasksListBeans.get(position).getType())) {
            return win;
        } else {
            // Unknown types use the extract layout and are bound by handleExtract.
            return go_extract;
        }
    }

    /**
     * Finds the title, button and progress ids shared with the task layout, but stores them under
     * its own field names.
     */
    public final class ExtractHolder extends RecyclerView.ViewHolder {
        public TextView extractDesc;
        public ImageView mWithdrawBtn;
        public TextView tv_extract_tips;
        public ProgressBar progressBar;

        public ExtractHolder(View itemView) {
            super(itemView);
            extractDesc = itemView.findViewById(R.id.tv_task_title);
            mWithdrawBtn = itemView.findViewById(R.id.ib_task_btn);
            tv_extract_tips = itemView.findViewById(R.id.tv_extract_tips);
            progressBar = itemView.findViewById(R.id.task_progress);
        }
    }

    /**
     * Holds a plain task row; handlePassTask sets iv_tixian_change on every bind.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ib_task_btn;
        public TextView tv_progress;
        public TextView tv_progress_all;
        public TextView tv_task_title;
        public TextView tv_reward_num;
        public ProgressBar task_progress;
        public ImageView iv_tixian_change;
        public ImageView iv_coin_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            ib_task_btn = itemView.findViewById(R.id.ib_task_btn);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            tv_progress_all = itemView.findViewById(R.id.tv_progress_all);
            tv_task_title = itemView.findViewById(R.id.tv_task_title);
            iv_tixian_change = itemView.findViewById(R.id.iv_tixian_change);
            tv_reward_num = itemView.findViewById(R.id.tv_reward_num);
            iv_coin_icon = itemView.findViewById(R.id.iv_coin_icon);
            task_progress = itemView.findViewById(R.id.task_progress);

        }
    }

    public final class GuanfenViewHolder extends RecyclerView.ViewHolder {
        public ImageView ib_task_btn;
        public TextView tv_progress;
        public TextView tv_progress_all;
        public TextView tv_task_title;
        public TextView tv_reward_num;
        public TextView tv_guanfen_sdesc;
        public ProgressBar task_progress;
        public ImageView iv_coin_icon;

        public GuanfenViewHolder(View itemView) {
            super(itemView);
            ib_task_btn = itemView.findViewById(R.id.ib_task_btn);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            tv_progress_all = itemView.findViewById(R.id.tv_progress_all);
            tv_task_title = itemView.findViewById(R.id.tv_task_title);
            tv_reward_num = itemView.findViewById(R.id.tv_reward_num);
            iv_coin_icon = itemView.findViewById(R.id.iv_coin_icon);
            task_progress = itemView.findViewById(R.id.task_progress);
            tv_guanfen_sdesc = itemView.findViewById(R.id.tv_guanfen_sdesc);
        }
    }


    /**
     * Holds only the footer text view that handleNextLevel fills.
     */
    public final class NextLevelHolder extends RecyclerView.ViewHolder {
        public TextView nextLevelTips;

        public NextLevelHolder(View itemView) {
            super(itemView);
            nextLevelTips = itemView.findViewById(R.id.tv_next_level_desc);
        }
    }
}
