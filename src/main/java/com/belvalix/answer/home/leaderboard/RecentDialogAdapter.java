/*
 * Shows a ranked list of RankEntity.RecentListBean rows in a RecyclerView, one row per list
 * element in list order. Each row gets a rank badge, the uid, the reward with a dollar sign in
 * front and the msg_1 text. The first three positions use badge drawables instead of a number.
 * Later positions show their one-based rank as text.
 */
package com.belvalix.answer.home.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.belvalix.answer.home.leaderboard.entity.RankEntity;

import java.util.List;

import app.util.Logger;

public class RecentDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RankEntity.RecentListBean> recentEntities;
    private Context mContext;

    /**
     * The list is kept by reference, and a null list is allowed: getItemCount then reports zero
     * rows, so onBindViewHolder is never asked for an element.
     */
    public RecentDialogAdapter(Context context, List<RankEntity.RecentListBean> recentEntities) {
        mContext = context;
        this.recentEntities = recentEntities;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null context from the constructor is replaced by the parent's context the first time a
        // row is created, and that context is kept for later rows.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.recent_dialog_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Logger.logDebugWithTag("cyh", ">>>position " + position);
        RankEntity.RecentListBean recentListBean = recentEntities.get(position);
        // Positions 0, 1 and 2 clear the text and show a badge drawable instead of a number.
        if (position == 0) {
            viewHolder.num_tv.setText("");
            viewHolder.num_tv.setBackgroundResource(R.drawable.rank_first);
        } else if (position == 1) {
            viewHolder.num_tv.setText("");
            viewHolder.num_tv.setBackgroundResource(R.drawable.rank_second);
        } else if (position == 2) {
            viewHolder.num_tv.setText("");
            viewHolder.num_tv.setBackgroundResource(R.drawable.rank_three);
        } else {
            // A recycled holder may still carry a badge from positions 0 to 2, so resource 0
            // removes the background before the number is set. For example, position 3 shows "4".
            viewHolder.num_tv.setBackgroundResource(0);
            viewHolder.num_tv.setText(position + 1 + "");
        }
        viewHolder.name_tv.setText(recentListBean.getUid());
        // The reward value is concatenated as it is returned, so a reward of 5 displays as "$5".
        viewHolder.money_tv.setText("$" + recentListBean.getReward());
        viewHolder.songs_count.setText(recentListBean.getMsg_1());
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return recentEntities == null ? 0 : recentEntities.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView num_tv;
        public TextView name_tv;
        public TextView money_tv;
        public TextView songs_count;


        public ViewHolder(View view) {
            super(view);
            num_tv = view.findViewById(R.id.num_tv);
            name_tv = view.findViewById(R.id.name_tv);
            money_tv = view.findViewById(R.id.money_tv);
            songs_count = view.findViewById(R.id.songs_count);
        }
    }

}
