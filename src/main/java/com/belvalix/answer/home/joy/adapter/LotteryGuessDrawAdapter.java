/*
 * Shows exactly six number balls, fills them from an Integer list and marks any that match the
 * winning numbers. Each ball is blue at index 5 and red elsewhere. Once setLuckNum supplies a
 * non-empty list, balls whose value equals one of those numbers switch to the lucky drawable. With
 * an empty data list every ball shows "?". addAll and clearAll refill or empty that list in place,
 * and each setter redraws all items.
 */
package com.belvalix.answer.home.joy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import java.util.List;
import java.util.Objects;

public class LotteryGuessDrawAdapter extends RecyclerView.Adapter<LotteryGuessDrawAdapter.GuessChooseHolder> {

    private Context mContext;
    /**
     * addAll and clearAll clear and refill this list in place, so the list passed to the
     * constructor changes too.
     */
    private List<Integer> mDatas;
    private List<Integer> mLuckyNum;

    public LotteryGuessDrawAdapter(Context mContext, List<Integer> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public GuessChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lottery_guess_choose_item2, parent, false);

        return new LotteryGuessDrawAdapter.GuessChooseHolder(view);
    }

    @Override
    public void onBindViewHolder(GuessChooseHolder holder, final int position) {
        // Non-empty data must hold at least six numbers, because getItemCount is fixed at 6 and
        // indexes 0 to 5 are read here.
        if (mDatas.size() > 0) {
            Integer guessChoose = mDatas.get(position);
            String mNow = guessChoose.toString();
            // Every "99" is removed from the shown text. For example, 9905 shows as "05", and 99
            // shows as empty text.
            if (mNow.contains("99")) {
                mNow = mNow.replace("99", "");
            }
            holder.img_choose.setText(mNow);


            if (mLuckyNum != null && mLuckyNum.size() > 0) {

                if (position == 5) {
                    holder.img_back.setBackgroundResource(R.drawable.guess_blue_big);
                } else {
                    holder.img_back.setBackgroundResource(R.drawable.guess_red_big);
                }


                // Values are compared with Objects.equals, so a match anywhere in mLuckyNum
                // overrides the red or blue background set just above.
                for (Integer num : mLuckyNum) {
                    if (Objects.equals(guessChoose, num)) {
                        holder.img_back.setBackgroundResource(R.drawable.guess_lucky);
                    }
                }
            } else {

                if (position == 5) {
                    holder.img_back.setBackgroundResource(R.drawable.guess_blue_big);
                } else {
                    holder.img_back.setBackgroundResource(R.drawable.guess_red_big);
                }

            }
        } else {
            if (position == 5) {
                holder.img_back.setBackgroundResource(R.drawable.guess_blue_big);
            } else {
                holder.img_back.setBackgroundResource(R.drawable.guess_red_big);
            }
            holder.img_choose.setText("?");
        }


    }

    /**
     * The count is always six whatever mDatas holds, which is why empty data still draws six "?"
     * balls.
     */
    @Override
    public int getItemCount() {
        return 6;
    }

    public class GuessChooseHolder extends RecyclerView.ViewHolder {
        TextView img_choose;
        ImageView img_back;

        public GuessChooseHolder(View itemView) {
            super(itemView);
            img_choose = itemView.findViewById(R.id.img_choose);
            img_back = itemView.findViewById(R.id.img_back);
        }
    }

    public void addAll(List<Integer> integers) {
        // A null list is skipped, but the items are still redrawn.
        if (mDatas != null) {
            mDatas.clear();
            mDatas.addAll(integers);
        }

        notifyDataSetChanged();
    }

    public void setLuckNum(List<Integer> mLuckyNum) {
        this.mLuckyNum = mLuckyNum;
        notifyDataSetChanged();
    }

    public void clearAll() {
        if (mDatas != null) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }
}
