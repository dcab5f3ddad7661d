/*
 * Binds the all-time leaderboard rows, with rank badge, uid and reward, from a list that the
 * caller owns and refills. The adapter holds the list it was given rather than a copy of it, so
 * the caller must call notifyDataSetChanged after each change to it.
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

public class AllTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;

    private List<RankEntity.AllTimeListBean> recentEntities;

    public AllTimeAdapter(Context context, List<RankEntity.AllTimeListBean> recentEntities) {
        mContext = context;
        this.recentEntities = recentEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when a null context was passed in the constructor.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.all_time_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (AllTimeAdapter.ViewHolder) holder;
        RankEntity.AllTimeListBean invite_list = recentEntities.get(position);
        // The first three ranks show a badge drawable with no text, and every other rank shows its
        // 1-based number. For example, position 3 shows "4".
        if(position==0){
            viewHolder.num_tv.setText("");
            viewHolder.num_tv.setBackgroundResource(R.drawable.rank_first);
        } else if (position==1){
            viewHolder.num_tv.setText("");
            viewHolder.num_tv.setBackgroundResource(R.drawable.rank_second);
        } else if (position==2){
            viewHolder.num_tv.setText("");
            viewHolder.num_tv.setBackgroundResource(R.drawable.rank_three);
        } else {
            // Clears any badge that a recycled holder kept from a top-three row, so a reused view
            // shows no stale medal.
            viewHolder.num_tv.setBackgroundResource(0);
            viewHolder.num_tv.setText((position+1)+"");
        }
        viewHolder.name_tv.setText(invite_list.getUid());
        viewHolder.money_tv.setText("$"+invite_list.getReward());
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return recentEntities == null ? 0 : recentEntities.size();
    }

    /**
     * Looks up the three row TextViews once per inflated row, so binding does not search the view
     * tree again.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView num_tv;
        public TextView name_tv;
        public TextView money_tv;
        public ViewHolder(View view) {
            super(view);
            num_tv = (TextView) view.findViewById(R.id.num_tv);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            money_tv = (TextView) view.findViewById(R.id.money_tv);
        }
    }
}
