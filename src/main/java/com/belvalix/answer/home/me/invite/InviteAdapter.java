/*
 * Shows a list of invitees in a RecyclerView, one inflated row per InviteEntity.Invitees entry.
 * Each row shows the invitee id as HTML text. It then shows one of three states: no progress, a
 * completion icon, or a circular progress view with the current count and a percentage. setData
 * replaces the whole list and asks the RecyclerView to redraw every row.
 */
package com.belvalix.answer.home.me.invite;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.belvalix.answer.customview.CircularProgressView;

import java.util.List;

/**
 * 邀请用户列表
 */
public class InviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<InviteEntity.Invitees> inviteesList;
    public InviteAdapter(Context context, List<InviteEntity.Invitees> inviteesList) {
        this.context = context;
        this.inviteesList = inviteesList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.invite_item_layout, parent, false);
        return new InviteItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InviteItemHolder inviteItemHolder = (InviteItemHolder) holder;
        InviteEntity.Invitees invitees = inviteesList.get(position);
        // When the id is empty, setText is not called and the text view keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(invitees.getInviteeId())) {
            inviteItemHolder.tv_lucky_songs_user.setText(Html.fromHtml(invitees.getInviteeId()));
        }
        // Testing for zero first means the percentage division below never runs with a zero
        // divisor. A total of zero hides both the icon and the progress view.
        if (invitees.getTotalProgress() == 0) {
            inviteItemHolder.iv_right_icon.setVisibility(View.GONE);
            inviteItemHolder.layout_progress.setVisibility(View.GONE);
        } else if (invitees.getPorgress() >= invitees.getTotalProgress()) {
            inviteItemHolder.iv_right_icon.setVisibility(View.VISIBLE);
            inviteItemHolder.layout_progress.setVisibility(View.GONE);
        } else {
            inviteItemHolder.iv_right_icon.setVisibility(View.GONE);
            inviteItemHolder.layout_progress.setVisibility(View.VISIBLE);
            inviteItemHolder.tv_current_progress.setText(invitees.getPorgress()+"");
            // Integer percentage, truncated: progress 2 of total 3 gives 200 / 3 = 66.
            inviteItemHolder.pb_progress.setProgress(invitees.getPorgress()*100/invitees.getTotalProgress());
        }
    }

    @Override
    public int getItemCount() {
        return inviteesList == null ? 0 : inviteesList.size();
    }

    public void setData(List<InviteEntity.Invitees> inviteesList) {
        this.inviteesList = inviteesList;
        // No per-item change information is given, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once, when the row is inflated, so binding only sets values on
     * cached references.
     */
    public final class InviteItemHolder extends RecyclerView.ViewHolder {

        /**用户id**/
        public TextView tv_lucky_songs_user;
        public RelativeLayout layout_progress;
        public CircularProgressView pb_progress;
        public TextView tv_current_progress;
        public ImageView iv_right_icon;

        public InviteItemHolder(View itemView) {
            super(itemView);
            tv_lucky_songs_user = itemView.findViewById(R.id.tv_lucky_songs_user);
            tv_current_progress = itemView.findViewById(R.id.tv_current_progress);
            iv_right_icon = itemView.findViewById(R.id.iv_right_icon);
            layout_progress = itemView.findViewById(R.id.layout_progress);
            pb_progress = itemView.findViewById(R.id.pb_progress);
        }
    }

}
