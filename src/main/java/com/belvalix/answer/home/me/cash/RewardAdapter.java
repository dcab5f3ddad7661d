/*
 * Lists withdrawal tasks in a RecyclerView and picks a row layout from each entity's
 * withdraw_type. Rows bound by handleType1 run a per-holder CountDownTimer that ticks once a
 * second to refresh the title and the progress bar. These rows also pulse a hand image until their
 * button is clicked. Type 3 rows show a static remaining count and a description instead. Clicks
 * on any row call PageRouter.start with the adapter-wide countDowntime, which only type 1 timers
 * write.
 */
package com.belvalix.answer.home.me.cash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.belvalix.answer.home.me.entity.RewardInfoEntity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppEventBus;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.PageRouter;
import app.util.SpFileHelper;
import app.util.SpannableTextBuilder;
import app.util.CountdownFormatter;

public class RewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "RewardAdapter";
    private List<RewardInfoEntity> rewardInfoEntities;
    private Context mContext;

    public RewardAdapter(List<RewardInfoEntity> rewardInfoEntities, Context mContext) {
        this.rewardInfoEntities = rewardInfoEntities;
        this.mContext = mContext;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 gets the withdraw_item_type_1 layout in a Withdraw2Holder. Every other view
        // type gets withdraw_item_type_2 in a WithdrawHolder.
        View type2View = LayoutInflater.from(mContext).inflate(R.layout.withdraw_item_type_2, parent, false);
        if (viewType == 2) {
            View type1View = LayoutInflater.from(mContext).inflate(R.layout.withdraw_item_type_1, parent, false);
            return new Withdraw2Holder(type1View);
        }
        return new WithdrawHolder(type2View);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // View types 0 and 1 both go through handleType1, which branches on withdraw_type again
        // itself. getItemViewType only returns 0, 1 or 2, so the switch covers every case.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                handleType1(holder, position);
                break;
            case 1:
                handleType1(holder, position);
                break;
            case 2:
                handleType2(holder, position);
                break;
        }
    }

    private void handleType2(RecyclerView.ViewHolder holder, int position) {
        Withdraw2Holder withdraw2Holder = (Withdraw2Holder) holder;
        Logger.logDebugWithTag(TAG, "handleType2");
        RewardInfoEntity rewardInfoEntity = rewardInfoEntities.get(position);
        if (rewardInfoEntity == null) return;
        // The remaining amount is shown as a plain number with no timer. For example, progress 10
        // and secend_progress 3 give "7", which is put into get_reward_text_4 and highlighted at
        // 13sp.
        String time = "" + (rewardInfoEntity.getProgress() - rewardInfoEntity.getSecend_progress());
        String tips = String.format(mContext.getResources().getString(R.string.get_reward_text_4), time);
        List<SpannableTextBuilder.SpanInfo> color = new ArrayList<>();
        color.add(new SpannableTextBuilder.SpanInfo(time, DensityUtil.spToPx(mContext, 13.0F), Color.parseColor("#FA6400")));
        withdraw2Holder.tv_task_title.setText(SpannableTextBuilder.build(mContext, tips, color));
        withdraw2Holder.task_progress.setMax(rewardInfoEntity.getProgress());
        withdraw2Holder.task_progress.setProgress(rewardInfoEntity.getSecend_progress());
        withdraw2Holder.ib_task_btn.setBackgroundResource(R.drawable.withdraw_btn_txt);

        withdraw2Holder.tv_extract_tips.setText(rewardInfoEntity.getDesc());

        withdraw2Holder.ib_task_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countDowntime is read when the button is clicked, not when the row is bound. It
                // is the last value written by any type 1 timer in the adapter, or 0 if none has
                // ticked.
                PageRouter.start(mContext, rewardInfoEntity, countDowntime);
            }
        });
    }

    /**
     * Shared by every row: each tick of a type 1 countdown overwrites it, and every click handler
     * reads it. Cancelling a timer does not reset it.
     */
    private long countDowntime;

    /**
     * 带倒计时的提现项
     */
    private void handleType1(RecyclerView.ViewHolder holder, int position) {
        Logger.logDebugWithTag(TAG, "handleType1");
        WithdrawHolder withdrawHolder = (WithdrawHolder) holder;
        RewardInfoEntity rewardInfoEntity = rewardInfoEntities.get(position);
        // Returning here leaves the views showing whatever the recycled holder last displayed, and
        // any old timer keeps running.
        if (rewardInfoEntity == null) return;
        // withdraw_type 1 uses handleCountTime. Any other value reaching this method, meaning type
        // 2 or an unknown type that getItemViewType maps to 0, uses handleCountTime2. The two
        // branches differ in title text and button drawable.
        if (rewardInfoEntity.getWithdraw_type() == 1) {
            handleCountTime(withdrawHolder, rewardInfoEntity);
            withdrawHolder.task_progress.setMax(rewardInfoEntity.getProgress());
            withdrawHolder.task_progress.setProgress(rewardInfoEntity.getSecend_progress());
            withdrawHolder.ib_task_btn.setBackgroundResource(R.drawable.withdraw_btn_txt2);
        } else {
            handleCountTime2(withdrawHolder, rewardInfoEntity);
            withdrawHolder.task_progress.setMax(rewardInfoEntity.getProgress());
            withdrawHolder.task_progress.setProgress(rewardInfoEntity.getSecend_progress());
            withdrawHolder.ib_task_btn.setBackgroundResource(R.drawable.withdraw_btn_txt3);
        }

        withdrawHolder.ib_task_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on click: hide the guide and record the preference, post a refresh event
                // with 0, then open the page.
                removeHandGuide(withdrawHolder);
                AppEventBus.getInstance().post(new PersonRefreshMessageEvent(0));
                PageRouter.start(mContext, rewardInfoEntity, countDowntime);
            }
        });
        // This runs on every bind, so a row that is rebound or recycled shows the pulsing hand
        // again, even after an earlier click hid it.
        showHandGuide(withdrawHolder);
    }

    /**
     * 点击时隐藏引导手势
     */
    private void removeHandGuide(WithdrawHolder holder) {
        // Acting only while the guide is visible means a repeated click does not rewrite the
        // preference or touch an animator that is already cleared.
        if (holder.img_guide_item.getVisibility() == View.VISIBLE) {
            holder.img_guide_item.clearAnimation();
            if (holder.guideAnim != null) {
                holder.guideAnim.cancel();
                holder.guideAnim = null;
            }
            holder.img_guide_item.setVisibility(View.GONE);
            // Writes false under key_second_use_step in file_answer_data; this adapter never reads
            // that value.
            SpFileHelper.putBoolean("file_answer_data", "key_second_use_step", false);
        }
    }

    private void showHandGuide(WithdrawHolder holder) {
        holder.img_guide_item.setVisibility(View.VISIBLE);
        //伸缩动画
        if (holder.guideAnim != null) {
            // Cancelling the previous animator keeps a rebind from stacking two endlessly
            // repeating animations on the same image.
            holder.guideAnim.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(holder.img_guide_item, "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(holder.img_guide_item, "scaleY", 1.0f, 1.15f, 1.0f);
        // Each scale animation loops forever, pulsing 1.0 to 1.15 and back; removeHandGuide cancels
        // it and hides the view.
        scaleAnimX.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimY.setRepeatCount(ValueAnimator.INFINITE);
        // The 500 ms is applied to each child animator, so one pulse from 1.0 up to 1.15 and back
        // lasts 500 ms with deceleration.
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleAnimX).with(scaleAnimY);
        // Raising the hand image in its parent's drawing order keeps it drawn above sibling views
        // in the row.
        holder.img_guide_item.bringToFront();
        holder.guideAnim = animatorSet;
        animatorSet.start();
    }

    /**
     * 提现类型 1 的倒计时显示
     */
    private void handleCountTime(WithdrawHolder withdrawHolder, RewardInfoEntity rewardInfoEntity) {
        // The first title is built before any timer exists, from the remaining amount progress
        // minus secend_progress, which the timer below treats as seconds.
        String time = CountdownFormatter.formatCountdown(rewardInfoEntity.getProgress() - rewardInfoEntity.getSecend_progress());
        String tips = String.format(mContext.getResources().getString(R.string.withdraw_type_1_tips), time);
        List<SpannableTextBuilder.SpanInfo> color = new ArrayList<>();
        color.add(new SpannableTextBuilder.SpanInfo(time, DensityUtil.spToPx(mContext, 13.0F), Color.parseColor("#FA6400")));
        withdrawHolder.tv_task_title.setText(SpannableTextBuilder.build(mContext, tips, color));
        // When the task is complete, any timer left from a recycled row is stopped and no new one
        // is started, so the title stays on the formatted zero.
        if (rewardInfoEntity.getSecend_progress() == rewardInfoEntity.getProgress()) {
            if (withdrawHolder.cdt != null) {
                withdrawHolder.cdt.cancel();
                withdrawHolder.cdt = null;
            }
            return;
        }

        // Without this cancel, the earlier timer would keep writing its own entity's countdown
        // into this recycled holder's views.
        if (withdrawHolder.cdt != null) {
            withdrawHolder.cdt.cancel();
            withdrawHolder.cdt = null;
            Logger.logDebugWithTag(TAG, "withdrawHolder.cdt");
        }

        // The duration is the remaining seconds times 1000 ms, with a tick every 1000 ms. For
        // example, progress 120 and secend_progress 30 give 90000 ms.
        withdrawHolder.cdt = new CountDownTimer((rewardInfoEntity.getProgress() - rewardInfoEntity.getSecend_progress()) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are truncated, so 89400 ms becomes 89.
                int timeLeft = (int) (millisUntilFinished / 1000);
                Logger.logDebugWithTag(TAG, "timeLeft=" + timeLeft);
                // A tick with less than one second left posts the same refresh event that the
                // button click posts.
                if (timeLeft == 0) AppEventBus.getInstance().post(new PersonRefreshMessageEvent(0));
                if (timeLeft < 0) return;
                // Stores milliseconds, not seconds, in the shared field.
                countDowntime = millisUntilFinished;

                String timeLeftString = CountdownFormatter.formatCountdown(timeLeft);
                String tips = String.format(mContext.getResources().getString(R.string.withdraw_type_1_tips), timeLeftString);
                // Reuses the span list created for the first title: it is cleared and refilled on
                // each tick.
                color.clear();
                color.add(new SpannableTextBuilder.SpanInfo(timeLeftString, DensityUtil.spToPx(mContext, 13.0F), Color.parseColor("#FA6400")));
                // Progress rises as the remaining time falls. For example, progress 120 with 89
                // seconds left shows 31.
                withdrawHolder.task_progress.setProgress(rewardInfoEntity.getProgress() - timeLeft);
                withdrawHolder.tv_task_title.setText(SpannableTextBuilder.build(mContext, tips, color));
            }

            // Nothing runs at the end, so the last tick's title and progress stay on screen.
            @Override
            public void onFinish() {


            }
        };
        withdrawHolder.cdt.start();
    }

    /**
     * 提现类型 2 的倒计时显示，含提现金额
     */
    private void handleCountTime2(WithdrawHolder withdrawHolder, RewardInfoEntity rewardInfoEntity) {
        String time = CountdownFormatter.formatCountdown(rewardInfoEntity.getProgress() - rewardInfoEntity.getSecend_progress());
        String cashnum = rewardInfoEntity.getCash_num();
        // The format string takes the cash amount first and the time second. Each of the two gets
        // its own highlight span.
        String tips = String.format(mContext.getResources().getString(R.string.withdraw_type_2_tips), cashnum, time);
        List<SpannableTextBuilder.SpanInfo> color = new ArrayList<>();
        color.add(new SpannableTextBuilder.SpanInfo(cashnum, DensityUtil.spToPx(mContext, 13.0F), Color.parseColor("#FA6400")));
        color.add(new SpannableTextBuilder.SpanInfo(time, DensityUtil.spToPx(mContext, 13.0F), Color.parseColor("#FA6400")));
        withdrawHolder.tv_task_title.setText(SpannableTextBuilder.build(mContext, tips, color));

        // A finished task stops any leftover timer and shows only the static title, as in the type
        // 1 path.
        if (rewardInfoEntity.getSecend_progress() == rewardInfoEntity.getProgress()) {
            if (withdrawHolder.cdt != null) {
                withdrawHolder.cdt.cancel();
                withdrawHolder.cdt = null;
            }
            return;
        }

        if (withdrawHolder.cdt != null) {
            withdrawHolder.cdt.cancel();
            withdrawHolder.cdt = null;
        }
        // Same duration rule as type 1, but these ticks neither update countDowntime nor post the
        // refresh event.
        withdrawHolder.cdt = new CountDownTimer((rewardInfoEntity.getProgress() - rewardInfoEntity.getSecend_progress()) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int timeLeft = (int) (millisUntilFinished / 1000);
                String timeLeftString = CountdownFormatter.formatCountdown(timeLeft);
                // The cash amount is read from the entity again on each tick rather than captured
                // once.
                String cashnum = rewardInfoEntity.getCash_num();
                String tips = String.format(mContext.getResources().getString(R.string.withdraw_type_2_tips), cashnum, timeLeftString);
                color.clear();
                color.add(new SpannableTextBuilder.SpanInfo(cashnum, DensityUtil.spToPx(mContext, 13.0F), Color.parseColor("#FA6400")));
                color.add(new SpannableTextBuilder.SpanInfo(timeLeftString, DensityUtil.spToPx(mContext, 13.0F), Color.parseColor("#FA6400")));
                withdrawHolder.task_progress.setProgress(rewardInfoEntity.getProgress() - timeLeft);
                withdrawHolder.tv_task_title.setText(SpannableTextBuilder.build(mContext, tips, color));
            }

            @Override
            public void onFinish() {

            }
        };
        withdrawHolder.cdt.start();
    }

    @Override
    public int getItemCount() {
        return rewardInfoEntities == null ? 0 : rewardInfoEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list gives view type 0; getItemCount is zero in that case, so this is not
        // normally reached.
        if (rewardInfoEntities == null) return 0;
        // Mapping: withdraw_type 1 gives 0, 2 gives 1, 3 gives 2, and any other value falls back
        // to 0.
        if (rewardInfoEntities.get(position).getWithdraw_type() == 1) {
            return 0;
        } else if (rewardInfoEntities.get(position).getWithdraw_type() == 2) {
            return 1;
        } else if (rewardInfoEntities.get(position).getWithdraw_type() == 3) {
            return 2;
        }
        return 0;
    }

    public final class WithdrawHolder extends RecyclerView.ViewHolder {
        public TextView tv_task_title;
        public ImageButton ib_task_btn;
        public ProgressBar task_progress;
        public ImageView img_guide_item;
        /**
         * Each holder owns at most one live timer, so recycling can cancel the one belonging to
         * the entity previously bound.
         */
        public CountDownTimer cdt = null;
        /**
         * Holds the running pulse animation so that showHandGuide and removeHandGuide can cancel
         * it.
         */
        public AnimatorSet guideAnim = null;

        public WithdrawHolder(View view) {
            super(view);
            tv_task_title = (TextView) view.findViewById(R.id.tv_task_title);
            ib_task_btn = (ImageButton) view.findViewById(R.id.ib_task_btn);
            task_progress = (ProgressBar) view.findViewById(R.id.task_progress);
            img_guide_item = view.findViewById(R.id.img_guide_item);
        }
    }


    /**
     * type为2时 展示布局
     */

    public final class Withdraw2Holder extends RecyclerView.ViewHolder {
        /**
         * This holder has no timer or animation fields, matching handleType2, which starts
         * neither.
         */
        public TextView tv_task_title;
        public ImageButton ib_task_btn;
        public ProgressBar task_progress;
        public TextView tv_extract_tips;


        public Withdraw2Holder(View view) {
            super(view);
            tv_task_title = (TextView) view.findViewById(R.id.tv_task_title);
            ib_task_btn = (ImageButton) view.findViewById(R.id.ib_task_btn);
            task_progress = (ProgressBar) view.findViewById(R.id.task_progress);
            tv_extract_tips = view.findViewById(R.id.tv_extract_tips);
        }
    }

}
