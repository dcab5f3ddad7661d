/*
 * Binds sign entries into rows showing a label, a title and an image loaded with
 * fragment_sign_normal as its placeholder. Entries with status 2 get one pair of text colours, and
 * all others get another. getItemViewType returns the position, so every row has its own view
 * type. onCreateViewHolder uses that to choose fragment_sign_item_left for position 4,
 * fragment_sign_item_right for position 6, and fragment_sign_new_item for the rest.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.belvalix.answer.home.answer.entity.FragmentPhoneEntry;

import java.util.List;

import app.util.ImageLoader;

public class FragmentSignAdapter extends RecyclerView.Adapter<FragmentSignAdapter.ViewHolder> {
    private Context mContext;
    private List<FragmentPhoneEntry.DataBean.SignListBean> datas;

    public FragmentSignAdapter(Context mContext, List<FragmentPhoneEntry.DataBean.SignListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The default layout is inflated first and replaced for types 4 and 6. All three layouts
        // need img_icon, tv_title and tv_time, or the bind step meets null views.
        View view=LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_new_item,parent,false);
        if(viewType==4){
            view=LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_item_left,parent,false);
        }else if(viewType==6){
            view=LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_item_right,parent,false);
        }
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FragmentPhoneEntry.DataBean.SignListBean signListBean = datas.get(position);
        if(signListBean!=null){
            holder.tv_title.setText(signListBean.getLabel());
            // tv_time shows the entry's title, while tv_title shows its label.
            holder.tv_time.setText(signListBean.getTitle());
            //是否签到
            if (signListBean.getStatus()==2){
                holder.tv_title.setTextColor(Color.parseColor("#A9511A"));
                holder.tv_time.setTextColor(Color.parseColor("#FFF6D6"));
            }else {
                holder.tv_title.setTextColor(Color.parseColor("#C8B0FC"));
                holder.tv_time.setTextColor(Color.parseColor("#CBA7FF"));

            }
            ImageLoader.loadImageWithPlaceholder(holder.img_icon,signListBean.getImage(),R.drawable.fragment_sign_normal);
        }
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    public void setData(List<FragmentPhoneEntry.DataBean.SignListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Holders are only reused at the same position, so the recycled pool never mixes the left,
        // right and default layouts.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img_icon;
        private TextView tv_title,tv_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_icon=itemView.findViewById(R.id.img_icon);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_time=itemView.findViewById(R.id.tv_time);
        }
    }
}
