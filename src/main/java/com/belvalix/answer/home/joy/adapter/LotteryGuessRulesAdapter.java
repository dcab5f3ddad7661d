/*
 * Renders a two-column prize table from rule beans, and each bean's type chooses the row's text. A
 * "title" row shows fixed header strings from resources in white. A "flash" row shows the number
 * count and a coin amount, and any other type shows the count and a dollar amount. Amounts go
 * through NumberFormatter, and both non-title styles use the same yellow.
 */
package com.belvalix.answer.home.joy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.belvalix.answer.home.joy.entry.LotteryGuessRulesEntry;

import java.util.ArrayList;
import java.util.List;

import app.util.NumberFormatter;

public class LotteryGuessRulesAdapter extends RecyclerView.Adapter<LotteryGuessRulesAdapter.LotteryRuleHolder> {

    /**
     * The constructor replaces this empty list with its argument, which is used by reference.
     */
    private List<LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean> mDatas = new ArrayList<>();
    private Context mContext;

    public LotteryGuessRulesAdapter(Context mContext, List<LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean> mRules) {
        this.mContext = mContext;
        this.mDatas = mRules;
    }

    @Override
    public LotteryRuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lottery_guess_rules_item, parent, false);

        return new LotteryRuleHolder(view);
    }

    @Override
    public void onBindViewHolder(LotteryRuleHolder holder, int position) {
        LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean itemBean = mDatas.get(position);

        if ("title".equals(itemBean.getType())) {
            holder.tv_left.setText(mContext.getResources().getString(R.string.guess_number));
            holder.tv_rignt.setText(mContext.getResources().getString(R.string.get_rewrd));
            // Text color is set in both branches because holders are reused, so a title row bound
            // into a holder that last showed a prize row must undo the yellow.
            holder.tv_rignt.setTextColor(Color.WHITE);

        } else {

            if ("flash".equals(itemBean.getType())) {
                holder.tv_left.setText("" + itemBean.getNums());
                // The amount is turned into a string before formatting. For example, an amount of
                // 500 becomes NumberFormatter.format("500") inside "Up to ... Coins".
                holder.tv_rignt.setText("Up to " + NumberFormatter.format("" + itemBean.getAmount()) + " Coins");
                holder.tv_rignt.setTextColor(Color.rgb(255, 235, 69));

            } else {
                // Any type other than "title" and "flash", null included, ends up here and shows
                // the amount in dollars.
                holder.tv_left.setText("" + itemBean.getNums());
                holder.tv_rignt.setText("Up to $ " + NumberFormatter.format("" + itemBean.getAmount()));
                holder.tv_rignt.setTextColor(Color.rgb(255, 235, 69));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class LotteryRuleHolder extends RecyclerView.ViewHolder {
        private TextView tv_left;
        private TextView tv_rignt;

        public LotteryRuleHolder(View itemView) {
            super(itemView);

            tv_left = itemView.findViewById(R.id.tv_left);
            // The field tv_rignt is bound to the view with id tv_right.
            tv_rignt = itemView.findViewById(R.id.tv_right);
        }
    }
}
