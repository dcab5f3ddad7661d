/*
 * Lists tasks in fragment_task_item rows with a title, a short description and a button whose
 * background and text depend on the task status. Tapping a row reports the task's task_level, not
 * its position, through OnTaskItemClickListener. The tap is dropped when the status is -1 or no
 * listener is set. setData only swaps the list, so the caller refreshes the adapter.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.belvalix.answer.home.answer.entity.PhoneFragmentEntry;

import java.util.List;

public class FragmentTaskAdapter extends RecyclerView.Adapter<FragmentTaskAdapter.ViewHolder> {
    private Context mContext;
    private List<PhoneFragmentEntry.DataBean.TaskListBean> data;

    /**
     * This is read when a tap happens, so a listener set after binding still receives clicks.
     */
    public OnTaskItemClickListener onItemClikListner;

    public void setOnItemClikListner(OnTaskItemClickListener onItemClikListner) {
        this.onItemClikListner = onItemClikListner;
    }

    public interface OnTaskItemClickListener{
        void onTaskItemClick(int index);
    }
    public FragmentTaskAdapter(Context mContext, List<PhoneFragmentEntry.DataBean.TaskListBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_task_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PhoneFragmentEntry.DataBean.TaskListBean taskListBean = data.get(position);
        // A null entry leaves the holder's previous text, background and click listener in place.
        if(taskListBean!=null){
            // Statuses 1 and 0 both show the redeem_enable background with "redeem". Any other
            // status, -1 included, gets fragment_task_btn_bg and empty text.
            if(taskListBean.getStatus()==1){
                holder.tv_btn.setBackgroundResource(R.drawable.redeem_enable);
                holder.tv_btn.setText("redeem");
            }else if(taskListBean.getStatus()==0){
                holder.tv_btn.setBackgroundResource(R.drawable.redeem_enable);
                holder.tv_btn.setText("redeem");
            }else {
                holder.tv_btn.setBackgroundResource(R.drawable.fragment_task_btn_bg);
                holder.tv_btn.setText("");
            }
            holder.tv_title.setText(taskListBean.getDesc());
            holder.tv_desc.setText(taskListBean.getS_desc());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only status -1 is skipped; statuses other than 0 and 1 show the plain button
                    // but still report their level.
                    if(onItemClikListner!=null&&taskListBean.getStatus()!=-1){
                        onItemClikListner.onTaskItemClick(taskListBean.getTask_level());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<PhoneFragmentEntry.DataBean.TaskListBean> data) {
        this.data = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title,tv_desc,tv_btn;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_btn = itemView.findViewById(R.id.tv_btn);
        }
    }
}
