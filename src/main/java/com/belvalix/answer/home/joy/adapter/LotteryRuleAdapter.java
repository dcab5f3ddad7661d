/*
 * Lists lottery rule entries, each row showing a time and a description plus a status badge.
 * Status 1 hides the badge, status 2 shows it with the lottery_now background, and any other value
 * shows it with the lottery_next background. The list given to the constructor is kept by
 * reference and read directly for size and rows.
 */
package com.belvalix.answer.home.joy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.belvalix.answer.home.joy.entry.LotteryRuleEntry;

import java.util.ArrayList;
import java.util.List;

public class LotteryRuleAdapter extends RecyclerView.Adapter<LotteryRuleAdapter.LotteryRuleHolder> {
    private Context mContext;
    private List<LotteryRuleEntry.DataBean.ItemsBean> mDatas = new ArrayList();

    /**
     * The caller's list replaces the empty default list; passing null would make getItemCount
     * throw.
     */
    public LotteryRuleAdapter(Context mContext, List<LotteryRuleEntry.DataBean.ItemsBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public LotteryRuleHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new LotteryRuleHolder(LayoutInflater.from(mContext).inflate(R.layout.lottery_rule_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(LotteryRuleHolder holder, final int position) {
        LotteryRuleEntry.DataBean.ItemsBean item = mDatas.get(position);
        // A null entry leaves the recycled row showing its previous content.
        if (item != null) {
            holder.tv_time.setText(item.getTime());
            holder.tv_desc.setText(item.getDesc());
            if (item.getStatus() == 1) {
                holder.tv_status.setVisibility(View.GONE);
                return;
            }
            // Visibility is set again because a recycled row may have been hidden by a status-1
            // entry; the early returns keep the status branches exclusive.
            holder.tv_status.setVisibility(View.VISIBLE);
            if (item.getStatus() == 2) {
                holder.tv_status.setBackgroundResource(R.drawable.lottery_now);
                holder.tv_status.setText("当前");
                return;
            }
            holder.tv_status.setBackgroundResource(R.drawable.lottery_next);
            holder.tv_status.setText("下一个");
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class LotteryRuleHolder extends RecyclerView.ViewHolder {
        private TextView tv_desc;
        private TextView tv_time;
        private TextView tv_status;

        public LotteryRuleHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
