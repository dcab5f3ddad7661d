/*
 * Binds each sign-in entry to an item view that shows its reward amount, icon and time text, with
 * the text colour picked from the entry's status. onCreateViewHolder inflates the item layout once
 * per holder, and onBindViewHolder then sets every visibility and colour it touches on each bind.
 * Two connector bars flank each item. The left bar takes its colour from the item's own status and
 * the right bar from the next item's status, so the bars meeting between two neighbours match. The
 * list is kept by the reference passed to the constructor.
 */
package com.belvalix.answer.home.task;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.belvalix.answer.home.task.entity.TaskEntity;

import java.util.List;

import app.util.NumberFormatter;
import app.util.ImageLoader;

/**
 * 签到 列表
 */
public class SignListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * A null list makes getItemCount return 0, and onBindViewHolder also returns early on null.
     */
    private List<TaskEntity.SignInListBean> signInRewardBeanList;

    public SignListAdapter(Context mContext, List<TaskEntity.SignInListBean> signInRewardBeanList) {
        this.signInRewardBeanList = signInRewardBeanList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sign_item_layout, parent, false);
        return new SignItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against binding when no list was supplied; nothing on the holder is changed in
        // that case.
        if (signInRewardBeanList == null) {
            return;
        }
        TaskEntity.SignInListBean signInListBean = signInRewardBeanList.get(position);

        if (signInListBean == null) {
            return;
        }
        SignItemHolder viewHolder = (SignItemHolder) holder;

        // The reward is turned into a string before formatting and prefixed with a plus sign, so a
        // reward of 10 is shown as "+" followed by the formatted "10".
        viewHolder.tv_daily_reward_num.setText("+" + NumberFormatter.format(signInListBean.getReward() + ""));
        ImageLoader.loadImage(viewHolder.iv_sign_icon, signInListBean.getIcon());
        viewHolder.tv_sign_desc.setText(signInListBean.getTime());

        // The last entry hides its reward number; with 7 entries that is position 6.
        if (position == signInRewardBeanList.size() - 1) {
            viewHolder.tv_daily_reward_num.setVisibility(View.GONE);
        } else {
            viewHolder.tv_daily_reward_num.setVisibility(View.VISIBLE);
        }
        // Status -2 or -1 selects the disabled colour and 1 the rewarding colour; any other value,
        // 0 included, falls to the enabled colour.
        if (signInListBean.getStatus() == -2 || signInListBean.getStatus() == -1) {
            ColorStateList colorStateList = mContext.getResources().getColorStateList(R.color.sign_reward_disable);
            viewHolder.tv_daily_reward_num.setTextColor(colorStateList);
            viewHolder.tv_sign_desc.setTextColor(colorStateList);
        } else if (signInListBean.getStatus() == 1) {
            ColorStateList colorStateList = mContext.getResources().getColorStateList(R.color.sign_rewarding);
            viewHolder.tv_daily_reward_num.setTextColor(colorStateList);
            viewHolder.tv_sign_desc.setTextColor(colorStateList);
        } else {
            ColorStateList colorStateList = mContext.getResources().getColorStateList(R.color.sign_reward_enable);
            viewHolder.tv_daily_reward_num.setTextColor(colorStateList);
            viewHolder.tv_sign_desc.setTextColor(colorStateList);
        }
        // These connector bars are hidden at either end and shown elsewhere, because recycled
        // holders keep whatever the previous binding left.
        if (position == 0) {
            viewHolder.tv_left_bg.setVisibility(View.GONE);
        } else {
            viewHolder.tv_left_bg.setVisibility(View.VISIBLE);
        }
        if (position == signInRewardBeanList.size() - 1) {
            viewHolder.tv_right_bg.setVisibility(View.GONE);
        } else {
            viewHolder.tv_right_bg.setVisibility(View.VISIBLE);
        }

        // The right bar is coloured from the following entry. With 3 entries, position 1 reads
        // index 2, while position 2 sets no colour because its right bar is already hidden.
        int rightPos = position + 1;
        if (rightPos < signInRewardBeanList.size()) {
            TaskEntity.SignInListBean rightSignInfo = signInRewardBeanList.get(rightPos);
            if (rightSignInfo.getStatus() == -1) {
                viewHolder.tv_right_bg.setBackgroundColor(Color.parseColor("#FF8F28"));
            } else {
                viewHolder.tv_right_bg.setBackgroundColor(Color.parseColor("#F7E7A5"));
            }
        }
        // The left bar uses this entry's own status, so when entry n+1 has status -1, both the
        // right bar of entry n and the left bar of entry n+1 get the same colour.
        if (signInListBean.getStatus() == -1) {
            viewHolder.tv_left_bg.setBackgroundColor(Color.parseColor("#FF8F28"));
        } else {
            viewHolder.tv_left_bg.setBackgroundColor(Color.parseColor("#F7E7A5"));
        }
    }

    @Override
    public int getItemCount() {
        return signInRewardBeanList == null ? 0 : signInRewardBeanList.size();
    }

    /**
     * Looks up the five child views once per inflated item, so binds can reuse them without
     * searching again.
     */
    public final class SignItemHolder extends RecyclerView.ViewHolder {
        public TextView tv_daily_reward_num;
        public TextView tv_left_bg;
        public TextView tv_right_bg;
        public ImageView iv_sign_icon;
        public TextView tv_sign_desc;

        public SignItemHolder(View view) {
            super(view);
            tv_daily_reward_num = view.findViewById(R.id.tv_daily_reward_num);
            tv_left_bg = view.findViewById(R.id.tv_left_bg);
            tv_right_bg = view.findViewById(R.id.tv_right_bg);
            iv_sign_icon = view.findViewById(R.id.iv_sign_icon);
            tv_sign_desc = view.findViewById(R.id.tv_sign_desc);
        }
    }
}
