/*
 * Wraps another RecyclerView adapter and adds one footer row while a page is loading. A scroll
 * listener added on attach sets loading, inserts the footer after the last inner item and calls
 * the listener. The feed calls finishLoading when its page returns, which removes the footer. An
 * observer on the inner adapter forwards its change notifications unchanged, so inner positions
 * map one-to-one onto outer ones, with the footer always last.
 */
package com.belvalix.answer.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import app.util.OnLoadMoreScrollListener;

/**
 * 功能：给列表加上“加载更多”：滑到底部时通知加载，加载中在末尾显示加载条，finishLoading 后收起
 */
public class AutoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The inner adapter must never return this value from getItemViewType, or its rows would be
     * inflated as loading footers.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;
    private final Context context;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private OnLoadListener listener;
    /**
     * True from the scroll trigger until finishLoading. It decides both whether the footer exists
     * and whether another load may start.
     */
    private boolean loading;

    /** The feeds implement what they need: the next page, and a retry after a failed one. */
    public interface OnLoadListener {
        void onLoadMore();

        default void onLoadRetry() {
        }

        default void onReload() {
        }
    }

    @SuppressWarnings("rawtypes")
    public AutoLoadMoreAdapter(Context context, RecyclerView.Adapter inner) {
        this.context = context;
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    /** The page arrived (or failed): the footer goes, and the next end of list loads again. */
    public void finishLoading() {
        if (loading) {
            loading = false;
            // The footer sits right after the inner items, so its position is the inner count at
            // this moment. With 20 items that grew to 30 during the load, position 30 is removed.
            notifyItemRemoved(inner.getItemCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        inner.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new OnLoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                // An empty inner list never triggers a load, and a second trigger while loading is
                // ignored until finishLoading.
                if (loading || listener == null || inner.getItemCount() == 0) {
                    return;
                }
                loading = true;
                // loading must be set before this notify so that getItemCount already includes the
                // footer when RecyclerView asks for it.
                notifyItemInserted(inner.getItemCount());
                listener.onLoadMore();
            }
        });
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return loading && position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(context).inflate(R.layout.auto_loadmore_loading, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the footer
            // view.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            // Footer rows need no binding. Inner rows keep their own position, since the footer
            // only ever follows them.
            inner.onBindViewHolder(holder, position);
        }
    }
}
