/*
 * Lists rows of six numbers, and each row is drawn by its own nested LotteryGuessDrawAdapter in a
 * six-column grid. Winning numbers set through setLuckyNumber are handed to each row's adapter
 * when it binds, so matches get highlighted inside the rows. Both setters replace the stored list
 * and redraw every row.
 */
package com.belvalix.answer.home.joy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.lannevel.box.R;
import com.belvalix.answer.home.joy.views.GridSpacingItemDecoration;

import java.util.List;

public class LotteryGuessDrawYourAdapter extends RecyclerView.Adapter<LotteryGuessDrawYourAdapter.GuessDrawYourHolder> {

    private Context mContext;
    private List<List<Integer>> mDatas;
    private List<Integer> mLuckyNum;

    public LotteryGuessDrawYourAdapter(Context mContext, List<List<Integer>> mDatas) {
        Log.d("devuser","LotteryGuessDrawYourAdapter: ");
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public GuessDrawYourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lottery_guess_draw_your_item, parent, false);

        return new LotteryGuessDrawYourAdapter.GuessDrawYourHolder(view);
    }

    @Override
    public void onBindViewHolder(GuessDrawYourHolder holder, int position) {
        // The row list is passed on without copying, so the nested adapter's addAll or clearAll
        // would change this outer list.
        List<Integer> numList = mDatas.get(position);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext,
                6);
        holder.rlv_your.setLayoutManager(mLayoutManager);

        // Holders are reused, so the spacing decoration is added only once per inner RecyclerView;
        // adding it on every bind would stack the spacing. A new layout manager and adapter are
        // still created on each bind.
        if (holder.rlv_your.getItemDecorationCount() == 0) {
            holder.rlv_your.addItemDecoration(new GridSpacingItemDecoration
                    (6, mContext.getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true));
        }

        LotteryGuessDrawAdapter mAdapter = new LotteryGuessDrawAdapter(RetrofitHttpManager.getContext(),
                numList);
        holder.rlv_your.setAdapter(mAdapter);

        // A null or empty winning list is skipped, and the row keeps its plain red and blue
        // colors.
        if (mLuckyNum != null && mLuckyNum.size() > 0) {
            mAdapter.setLuckNum(mLuckyNum);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class GuessDrawYourHolder extends RecyclerView.ViewHolder {
        RecyclerView rlv_your;

        public GuessDrawYourHolder(View itemView) {
            super(itemView);
            rlv_your = itemView.findViewById(R.id.rlv_your);

        }
    }

    /**
     * 开奖号码
     */
    public void setLuckyNumber(List<Integer> luckyNum) {
        this.mLuckyNum = luckyNum;
        notifyDataSetChanged();
    }

    /**
     * The list reference is replaced, not copied.
     */
    public void setYourNum(List<List<Integer>> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }
}
