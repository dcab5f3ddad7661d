/*
 * Adapts a CommonDataLoader's items to a RecyclerView, reading the count and each item straight
 * from the loader. An item equal to the string "footer" gets a built-in view type and a holder
 * inflated from a fixed layout. View types, holders and binding for every other item are left to
 * the subclass's cover methods. setDataLoader swaps the source and redraws the whole list.
 */
package com.lannevel.box.base.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import java.util.List;

import app.util.CommonDataLoader;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * A subclass's coverGetItemViewType must not return 100000, or its rows would be built as
     * footers.
     */
    public static final int TYPE_FOOTER_NO_MORE_DATA = 100000;
    public Context mContext;
    protected CommonDataLoader mBaseCommonDataLoader;

    /**
     * The footer layout is static, so binding it does nothing.
     */
    final class NoMoreDataViewHolder extends BaseViewHolder {

        NoMoreDataViewHolder(View itemVIew) {
            super(itemVIew);
        }

        @Override
        public final void setUpView(Object bean, int position, RecyclerView.Adapter adapter) {

        }

    }


    public BaseRecyclerViewAdapter(Context context, CommonDataLoader mBaseCommonDataLoader) {
        mContext = context;
        this.mBaseCommonDataLoader = mBaseCommonDataLoader;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOTER_NO_MORE_DATA) {

            return new NoMoreDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_footer_no_more_data, parent, false));

        } else {

            return coverViewHolder(parent, viewType);

        }
    }

    public void setDataLoader(CommonDataLoader dataLoader) {

        this.mBaseCommonDataLoader = dataLoader;
        // A full refresh is used because the whole data source has changed.
        notifyDataSetChanged();
    }


    public abstract BaseViewHolder coverViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

       coverOnBindViewHolder(holder,  position);

    }

    public abstract void coverOnBindViewHolder(BaseViewHolder holder,  int position);


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

        // With payloads, the item is passed straight to the holder's setUpView, bypassing
        // coverOnBindViewHolder; with no payloads, the normal bind runs.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.setUpView(mBaseCommonDataLoader.getItem(position), position, this);
        }

    }

    @Override
    public int getItemCount() {

        // With no loader the list is empty, so RecyclerView never calls getItemViewType, which
        // reads the loader without a null check.
        if(mBaseCommonDataLoader == null) return 0;

        return mBaseCommonDataLoader.size();
    }

    @Override
    public int getItemViewType(int position) {

        Object item = mBaseCommonDataLoader.getItem(position);

        // Calling equals on the literal also handles a null item, which falls through to the
        // subclass.
        if( "footer".equals(item)) {
            return TYPE_FOOTER_NO_MORE_DATA;
        } else {

            return coverGetItemViewType(position);

        }
    }

    public abstract int coverGetItemViewType(int position);


    public Object getItem(int position) {

        try {
            // The cast to T is unchecked and erased at runtime, so the catch only handles failures
            // coming from the loader, returning null.
            T t = (T) mBaseCommonDataLoader.getItem(position);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }




    public List<T> getData(){

        try {

            // The cast to List<T> is unchecked too, so failures from the loader, such as when none
            // is set, yield null.
            return (List<T>) mBaseCommonDataLoader.getItems();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }


}
