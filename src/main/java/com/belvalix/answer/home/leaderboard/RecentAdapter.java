/*
 * Binds the recent cash-out rows from a list that the caller owns and refills. Each row shows a
 * rank badge or number, the uid, reward, two message strings, and a relative time label. The label
 * comes from the elapsed seconds between now and getCash_out_time, which is treated as Unix
 * seconds. That span is bucketed into minutes, hours or days.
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

public class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;

    private List<RankEntity.RecentListBean> recentEntities;

    public RecentAdapter(Context context, List<RankEntity.RecentListBean> recentEntities) {
        mContext = context;
        this.recentEntities = recentEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the constructor received a null context.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.recent_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (RecentAdapter.ViewHolder) holder;
        RankEntity.RecentListBean invite_list = recentEntities.get(position);
        // The first three positions use badge drawables with empty text. Later positions clear the
        // background and show the 1-based rank, since holders are recycled.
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
            viewHolder.num_tv.setBackgroundResource(0);
            viewHolder.num_tv.setText((position+1)+"");
        }
        viewHolder.name_tv.setText(invite_list.getUid());
        viewHolder.money_tv.setText("$"+invite_list.getReward());
        viewHolder.songs_count.setText(invite_list.getMsg_1());
        // Elapsed time is measured in seconds, not milliseconds, by dividing the current time by
        // 1000.
        minutes = (System.currentTimeMillis()/1000 - invite_list.getCash_out_time());
        int min = (int) (minutes/60);
        // The checks run in order, and a later match overwrites an earlier label. For example,
        // 5400 s gives min=90, which is skipped, then hour=1, which gives "1 hour ago". 280000 s
        // gives hour=77, which is skipped, then day=3, which gives "3 days ago".
        if(min<60){
            viewHolder.time_tv.setText(min+" min ago");
        }
        int hour = (int) (minutes/(60*60));
        if(hour<24&&hour>0){
            if(hour==1){
                viewHolder.time_tv.setText(hour+" hour ago");
            } else {
                viewHolder.time_tv.setText(hour+" hours ago");
            }

        }
        int day = (int) (minutes/(24*60*60));
        if(day>0&&day<7){
            if(day==1){
                viewHolder.time_tv.setText(day+" day ago");
            } else {
                viewHolder.time_tv.setText(day+" days ago");
            }
        }
        // Any span of a week or more is capped at the label "6 days ago".
        if(day>6){
            viewHolder.time_tv.setText("6 days ago");
        }
        viewHolder.from_tv.setText(invite_list.getMsg_2());
    }


    @Override
    public int getItemCount() {
        return recentEntities == null ? 0 : recentEntities.size();
    }

    /**
     * Holds the elapsed seconds for the row being bound. It is overwritten on each bind and used
     * only inside onBindViewHolder.
     */
    private long minutes;

    /**
     * Caches the six row TextViews, and time_tv is reset on every bind.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView num_tv;
        public TextView name_tv;
        public TextView money_tv;
        public TextView songs_count;
        public TextView time_tv;
        public TextView from_tv;
        public ViewHolder(View view) {
            super(view);
            num_tv = (TextView) view.findViewById(R.id.num_tv);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            money_tv = (TextView) view.findViewById(R.id.money_tv);
            songs_count = (TextView) view.findViewById(R.id.songs_count);
            time_tv = (TextView) view.findViewById(R.id.time_tv);
            from_tv = (TextView) view.findViewById(R.id.from_tv);
        }
    }
}
