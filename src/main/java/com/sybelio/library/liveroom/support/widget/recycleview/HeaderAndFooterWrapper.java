/*
 * Wraps another adapter and prepends header views. Header positions come first, and each has its
 * own view type; all other positions are shifted down by the header count and forwarded to the
 * inner adapter. Each header is a single stored View, which becomes the item view of its holder,
 * so headers are never bound.
 */
package com.sybelio.library.liveroom.support.widget.recycleview;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types start here; any inner view type equal to 100000 plus a header index would
     * be taken for a header by onCreateViewHolder.
     */
    private static final int    BASE_ITEM_TYPE_HEADER = 100000;

    private RecyclerView.Adapter mInnerAdapter;

    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + getRealItemCount();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    public void addHeaderView(View view) {
        // Keys follow insertion order: the first header gets type 100000 and the second gets
        // 100001, so keyAt(position) is the type for a header position.
        mHeaderViews.put(mHeaderViews.size()+BASE_ITEM_TYPE_HEADER, view);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // Example: with two headers, position 3 asks the inner adapter about position 1.
            return mHeaderViews.keyAt(position);
        } else {
            return mInnerAdapter.getItemViewType(position - getHeadersCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders wrap prebuilt views, so there is nothing to bind.
        if (isHeaderViewPos(position)) {
            return;
        }
        if (isFooterViewPos(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // A view type is a header exactly when it is a key in mHeaderViews.
        if (mHeaderViews.get(viewType) != null) {
            holder = new HeaderViewHolder(mHeaderViews.get(viewType));
            return holder;
        }
        return mInnerAdapter.onCreateViewHolder(parent,viewType);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
