/*
 * Binds sign entries into fragment_sign_item rows, each showing its 1-based position, an icon
 * loaded through ImageLoader and a description. The first row hides view_left, the last row hides
 * view_right, and middle rows show both. The description is hidden for entries with status 1.
 * setData swaps the list without notifying, so the caller refreshes the adapter afterwards.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.belvalix.answer.home.answer.entity.PhoneFragmentEntry;

import java.util.List;

import app.util.ImageLoader;

public class FragmentDailyAdapter extends RecyclerView.Adapter<FragmentDailyAdapter.ViewHolder> {
    private Context mContext;
    private List<PhoneFragmentEntry.DataBean.SignListBean> data;

    public FragmentDailyAdapter(Context mContext, List<PhoneFragmentEntry.DataBean.SignListBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry binds nothing, so a recycled holder keeps the views of the row it showed
        // before.
        PhoneFragmentEntry.DataBean.SignListBean signListBean = data.get(position);
        if(signListBean!=null){
            // With a single entry this branch wins, so view_right stays visible even though the
            // row is also the last one.
            if(position==0){   //第一个条目
                holder.view_left.setVisibility(View.GONE);
                holder.view_right.setVisibility(View.VISIBLE);
            }else if(position==data.size()-1){  //最后一个条目
                holder.view_right.setVisibility(View.GONE);
                holder.view_left.setVisibility(View.VISIBLE);

            }else {
                holder.view_left.setVisibility(View.VISIBLE);
                holder.view_right.setVisibility(View.VISIBLE);
            }

            // Position 0 shows "1" and position 4 shows "5".
            holder.tv_sign_desc.setText((position+1)+"");
            ImageLoader.loadImage(holder.iv_sign_icon,signListBean.getIcon());

            if (signListBean.getStatus()==1){
                holder.tv_desc.setVisibility(View.GONE);

            }else {
                holder.tv_desc.setVisibility(View.VISIBLE);
            }
            // The text is set even when the view is hidden, so it is already in place if a later
            // bind shows it.
            holder.tv_desc.setText(signListBean.getDesc());
        }
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    public void setData(List<PhoneFragmentEntry.DataBean.SignListBean> data) {
        this.data = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private View view_right,view_left;
        private TextView tv_sign_desc,tv_desc;
        private ImageView iv_sign_icon;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view_right=itemView.findViewById(R.id.view_right);
            view_left=itemView.findViewById(R.id.view_left);
            iv_sign_icon=itemView.findViewById(R.id.iv_sign_icon);
            tv_desc=itemView.findViewById(R.id.tv_desc);
            tv_sign_desc=itemView.findViewById(R.id.tv_sign_desc);
        }
    }
}
