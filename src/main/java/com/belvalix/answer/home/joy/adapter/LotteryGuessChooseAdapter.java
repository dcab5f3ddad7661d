/*
 * Displays a list of choice labels and colors each one by whether its entry is chosen. Two
 * constructor flags pick the style: red or blue for chosen items, and a big or small drawable set.
 * Taps are only reported to the registered OnChooseClickListener, and the adapter never changes
 * selection on a tap by itself. Selection comes back through either setChoose overload, which
 * edits the entries in the constructor's list and redraws every item, while setCanClick limits
 * which taps are reported.
 */
package com.belvalix.answer.home.joy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.belvalix.answer.home.joy.entry.LotteryGuessChooseEnter;

import java.util.List;

public class LotteryGuessChooseAdapter extends RecyclerView.Adapter<LotteryGuessChooseAdapter.GuessChooseHolder> {


    private Context mContext;
    /**
     * Starts true, so every item reports taps until setCanClick(false) is called.
     */
    private boolean canClick = true;
    /**
     * This is kept by reference, so setChoose writes into the caller's own entry objects.
     */
    private List<LotteryGuessChooseEnter> mDatas;
    private boolean isRed;
    private boolean isBig;
    private OnChooseClickListener mOnChooseClickListener;

    public LotteryGuessChooseAdapter(Context mContext, List<LotteryGuessChooseEnter> mDatas, boolean isRed, boolean isBig) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.isRed = isRed;
        this.isBig = isBig;
    }

    @Override
    public GuessChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lottery_guess_choose_item, parent, false);

        return new LotteryGuessChooseAdapter.GuessChooseHolder(view);
    }

    @Override
    public void onBindViewHolder(GuessChooseHolder holder, int position) {
        LotteryGuessChooseEnter guessChoose = mDatas.get(position);
        holder.img_choose.setText(guessChoose.getChoose());
        // When an entry is chosen, isRed picks red over blue. When it is not chosen, the gray
        // drawable is used whatever isRed is.
        if (isBig) {
            if (guessChoose.isChoose()) {
                if (isRed) {
                    holder.img_choose.setBackgroundResource(R.drawable.guess_red_big);
                } else {
                    holder.img_choose.setBackgroundResource(R.drawable.guess_blue_big);
                }
            } else {
                holder.img_choose.setBackgroundResource(R.drawable.guess_gray_big);
            }
        } else {
            if (guessChoose.isChoose()) {
                if (isRed) {
                    holder.img_choose.setBackgroundResource(R.drawable.guess_red_small);
                } else {
                    holder.img_choose.setBackgroundResource(R.drawable.guess_blue_small);
                }
            } else {
                holder.img_choose.setBackgroundResource(R.drawable.guess_gray_small);
            }
        }

        holder.img_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With canClick false, only entries that are already chosen still report taps. For
                // example, after setCanClick(false), tapping a gray item does nothing, while
                // tapping a red one still calls onItemChoose.
                if (canClick || guessChoose.isChoose()) {
                    if (mOnChooseClickListener != null) {
                        mOnChooseClickListener.onItemChoose(position, guessChoose);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class GuessChooseHolder extends RecyclerView.ViewHolder {
        TextView img_choose;

        public GuessChooseHolder(View itemView) {
            super(itemView);
            img_choose = itemView.findViewById(R.id.img_choose);
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }


    /**
     * The position must be inside the list. All items are redrawn, not just the changed one.
     */
    public void setChoose(int position, boolean choose) {
        mDatas.get(position).setChoose(choose);
        notifyDataSetChanged();
    }

    /**
     * This updates every entry whose choose text equals the string, so duplicates all change. If
     * nothing matches, nothing is redrawn.
     */
    public void setChoose(String choose, boolean isChoose) {
        for (LotteryGuessChooseEnter enter : mDatas) {
            if (choose.equals(enter.getChoose())) {
                enter.setChoose(isChoose);
                notifyDataSetChanged();
            }
        }
    }

    public interface OnChooseClickListener {
        void onItemChoose(int position, LotteryGuessChooseEnter choose);
    }

    public void setOnChooseClickListener(OnChooseClickListener onChooseClickListener) {
        mOnChooseClickListener = onChooseClickListener;
    }
}
