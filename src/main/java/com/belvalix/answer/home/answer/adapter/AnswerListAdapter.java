/*
 * Shows a question's answer options as RecyclerView rows, each with a button, a label and an
 * optional pulsing guide image. Rows whose wrong_mask is 1 stay selected and ignore taps. Other
 * taps select the button and report the row position through OnAnswerItemClickListener.
 * addItemHandGuide stores the answer id whose row gets the guide animation. It is gated by a
 * SpFileHelper flag that removeHandGuide sets to false. Each holder owns its AnimatorSet, which is
 * cancelled before a new one starts or when the guide is hidden.
 */
package com.belvalix.answer.home.answer.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.belvalix.answer.home.answer.entity.QuestionEntity;

import java.util.List;

import app.util.DensityUtil;
import app.util.Logger;
import app.util.SpFileHelper;

public class AnswerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int mSelectedPos = 0;

    private Context mContext;
    private List<QuestionEntity.AnswerListBean> answerListBeanList;
    private static final String TAG="AnswerListAdapter";

    /**
     * When this is null, taps on enabled rows do nothing, and the button is not selected either.
     */
    private OnAnswerItemClickListener onAnswerItemClickListner;

    public AnswerListAdapter(Context mContext, List<QuestionEntity.AnswerListBean> answerListBeanList) {
        this.mContext = mContext;
        this.answerListBeanList = answerListBeanList;
    }

    public void setOnAnswerItemClickListner(OnAnswerItemClickListener onAnswerItemClickListner) {
        this.onAnswerItemClickListner = onAnswerItemClickListner;
    }

    public interface OnAnswerItemClickListener{
        void onAnswerItemClick(int pos);
    }

    /**
     * This is matched against each row's getAnswer_id() while binding. While it is null no row
     * matches, so every bind removes the guide.
     */
    private String right_answer;

    /**
     * Returns without storing anything once key_second_use_step reads false; the flag defaults to
     * true when absent. notifyDataSetChanged rebinds every row so the matching row starts the
     * guide.
     */
    public void addItemHandGuide(String right_answer){

        boolean step = SpFileHelper.getBoolean("file_answer_data", "key_second_use_step", true);
        if(!step){
            return;
        }
        this.right_answer=right_answer;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.answer_item_layout, viewGroup, false);
        // Each row gets a fifth of the parent's current height, capped at
        // DensityUtil.dp2px(mContext, 58). For example, a parent 200 px tall gives 40 px, which is
        // used if it is below the cap; a parent measured at 0 gives rows 0 px high.
        int parentHeight = viewGroup.getHeight();
        AnswerHolder answerHolder = new AnswerHolder(inflate);

        ViewGroup.LayoutParams layoutParams = answerHolder.itemView.getLayoutParams();
        int itemHeight = parentHeight / 5;
        layoutParams.height = itemHeight>DensityUtil.dp2px(mContext,58.0f)?DensityUtil.dp2px(mContext,58.0f):itemHeight;
        return answerHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (answerListBeanList == null) {
            return;
        }
        handleAnswer(viewHolder, i);
    }

    private void handleAnswer(RecyclerView.ViewHolder viewHolder, final int position) {
        final AnswerHolder answerHolder = (AnswerHolder) viewHolder;
        final QuestionEntity.AnswerListBean  answerListBean = answerListBeanList.get(position);
        answerHolder.tv_answer.setText(answerListBean.getAnswer_name());
        answerHolder.ib_answer_btn.setSelected(false);
        // A new listener is set on every bind, replacing the one a recycled holder had, and it
        // captures this bind's bean and position.
        answerHolder.ib_answer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(answerListBean.getWrong_mask()==1){
                    return;
                }
                Logger.logDebugWithTag(TAG,"handleAnswer item click:"+position);
                if (onAnswerItemClickListner!=null){
                    // The button is only selected when a listener exists, and this row's guide is
                    // removed after the callback.
                    answerHolder.ib_answer_btn.setSelected(true);
                    onAnswerItemClickListner.onAnswerItemClick(position);
                    removeHandGuide(answerHolder);
                }

            }
        });

        // State is set both ways because a recycled holder may still carry another row's
        // selection.
        if(answerListBean.getWrong_mask()==1){ //错误答案变灰
            answerHolder.ib_answer_btn.setSelected(true);

        }else {
            answerHolder.ib_answer_btn.setSelected(false);
        }
        // Rebinding a holder that was showing the guide to a non-matching row goes through
        // removeHandGuide, which also writes the flag false.
        if(answerListBean.getAnswer_id().equals(right_answer)){
            showHandGuide(answerHolder);
        } else {
            removeHandGuide(answerHolder);
        }
    }

    private void showHandGuide(AnswerHolder answerHolder) {
        answerHolder.img_guide_item.setVisibility(View.VISIBLE);
        // Cancelling first keeps repeated binds of one holder from running two animator sets on
        // the same view.
        if (answerHolder.guideAnimator != null) {
            answerHolder.guideAnimator.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        answerHolder.guideAnimator = animatorSet;
        // Each axis goes 1.0 → 1.15 → 1.0. Repeats are set on the child animators, and the set's
        // 500 ms duration overrides theirs.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(answerHolder.img_guide_item, "scaleX", new float[]{1.0f, 1.15f, 1.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(answerHolder.img_guide_item, "scaleY", new float[]{1.0f, 1.15f, 1.0f});
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        // Raises the guide image above its siblings so the enlarged image is drawn on top.
        answerHolder.img_guide_item.bringToFront();
        animatorSet.start();
    }

    private void removeHandGuide(AnswerHolder answerHolder){
        // Does nothing, and leaves the stored flag alone, unless the guide is visible on this
        // holder; writing false makes later addItemHandGuide calls return early.
        if(answerHolder.img_guide_item.getVisibility()==View.VISIBLE){
            answerHolder.img_guide_item.clearAnimation();
            if (answerHolder.guideAnimator != null) {
                answerHolder.guideAnimator.cancel();
                answerHolder.guideAnimator = null;
            }
            answerHolder.img_guide_item.setVisibility(View.GONE);
            SpFileHelper.putBoolean("file_answer_data", "key_second_use_step", false);
        }
    }

    @Override
    public int getItemCount() {
        return answerListBeanList == null ? 0 : answerListBeanList.size();
    }

    public final class AnswerHolder extends RecyclerView.ViewHolder {
        public ImageButton ib_answer_btn;
        public TextView tv_answer;
        public ImageView img_guide_item;
        /**
         * Running pulse for img_guide_item, or null when none runs; it is kept per holder so it
         * can be cancelled on rebind or removal.
         */
        public AnimatorSet guideAnimator;
        public AnswerHolder(@NonNull View itemView) {
            super(itemView);
            tv_answer = itemView.findViewById(R.id.tv_answer);
            ib_answer_btn = itemView.findViewById(R.id.ib_answer_btn);
            img_guide_item=itemView.findViewById(R.id.img_guide_item);
        }
    }
}
