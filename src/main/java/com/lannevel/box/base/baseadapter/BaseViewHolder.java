/*
 * A RecyclerView row holder that caches child views by id in a SparseArray and offers
 * null-tolerant setters. Subclasses bind an item of type T in setUpView, which the adapter calls
 * with the item, its position and itself.
 */
package com.lannevel.box.base.baseadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private SparseArray<View> mArray;
    protected View mView;

    public String mFrom;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        mArray = new SparseArray<>();
        try {
            // Any failure while applying the ripple background is ignored, leaving the row's
            // existing background.
            itemView.setBackgroundResource(R.drawable.ripple_bg);
        } catch (Exception e) {

        }
    }

    /**
     * The second argument only selects this constructor, which leaves the item's background
     * untouched.
     */
    public BaseViewHolder(View itemView, int flag) {
        super(itemView);
        mView = itemView;
        mArray = new SparseArray<>();
    }

    /**
     * Retrieves a view by id, caching the lookup.
     */
    public View getView(int id) {
        View topView = mArray.get(id);
        if (topView == null) {
            topView = mView.findViewById(id);
            // If the id is not found, null is stored, and get returns null again next time, so a
            // missing id is searched on every call.
            mArray.put(id, topView);
        }
        return topView;
    }

    public void setVisibility(View v, int flag) {

        if (v != null) {
            v.setVisibility(flag);
        }
    }

    public void setText(TextView v, String content) {

        if (v == null)
            return;

        v.setText(content);
    }



    public abstract void setUpView(T bean, int position, RecyclerView.Adapter adapter);
}
