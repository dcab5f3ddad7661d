/*
 * Shows one image per URL in the given list, each row holding a single ImageView that loads its
 * URL over the lottery_flash_coin_big placeholder. The list is kept by reference, so the row count
 * and the images follow whatever it holds when the adapter is asked.
 */
package com.belvalix.answer.home.joy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import java.util.List;

import app.util.ImageLoader;

public class LotteryScratchAdapter extends RecyclerView.Adapter<LotteryScratchAdapter.LotteryScratchViewHolder> {
    private Context mContext;
    private List<String> urls;

    public LotteryScratchAdapter(Context mContext, List<String> ms) {
        urls = ms;
        this.mContext = mContext;
    }

    @Override
    public LotteryScratchViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new LotteryScratchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lottery_scratch_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LotteryScratchViewHolder holder, final int position) {
        String url = urls.get(position);
        // A null or empty URL starts no load, so a recycled row keeps the image it showed before.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImageWithPlaceholder(holder.img_icon, url, R.drawable.lottery_flash_coin_big);
        }
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public class LotteryScratchViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_icon;

        public LotteryScratchViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
        }
    }
}
