/*
 * Extends the base adapter with an optional footer row placed after the data, shown whenever the
 * footer data is non-null. The footer has view type 1000. Each item view type is assigned on first
 * use as an index into a registry of factory classes, and the first factory seen for a class later
 * creates every holder of that type. Creating a holder attaches the matching event listener, and
 * binding calls holder.bind followed by any bind listener. In grid and staggered layouts, the
 * footer spans the full width.
 */
package com.sybenor.sybenor.base.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestManager;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.base.holder.OnItemEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterRecyclerAdapter<T, FD> extends BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder<T>> {
    /**
     * Fixed at 1000. Item types count up from 0, so they stay below this value unless there are
     * 1000 or more distinct factory classes.
     */
    private final int footerViewType;

    private FD footerData;
    private OnItemEventListener<T> itemHolderListener;
    private OnItemEventListener<FD> footerHolderListener;

    /**
     * Parallel to itemFactories: index i in both lists is view type i.
     */
    private List<Class<? extends ViewHolderFactory>> itemViewClasses;
    /**
     * Holds only the first factory instance seen for each class. Later instances of the same class
     * share its view type and are never used to create holders.
     */
    private List<ViewHolderFactory> itemFactories;

    private FooterBindListener<FD> footerBindListener;
    private ItemBindListener<FD> itemBindListener;

    public HeaderFooterRecyclerAdapter() {
        this.footerViewType = 1000;
        itemViewClasses = new ArrayList<>();
        itemFactories = new ArrayList<>();
    }

    public HeaderFooterRecyclerAdapter(RequestManager requestManager) {
        super(requestManager);
        this.footerViewType = 1000;
        itemViewClasses = new ArrayList<>();
        itemFactories = new ArrayList<>();
    }

    public abstract BaseRecyclerViewHolder<FD> createFooterHolder(ViewGroup parent, int viewType);

    @Override
    public void onViewAttachedToWindow(BaseRecyclerViewHolder<T> holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams stagLp = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Holders are recycled, so the full-span flag is set on every attach: true for the
            // footer and false for item rows.
            if (holder.getItemViewType() == footerViewType) {
                stagLp.setFullSpan(true);
            } else {
                stagLp.setFullSpan(false);
            }
        }
    }

    public void setFooterHolderListener(OnItemEventListener<FD> listener) {
        footerHolderListener = listener;
    }

    /**
     * The position is the old count, including any old footer. A footer that stays is changed at
     * the last row, one that goes is removed there, and a new one is inserted after the data.
     * Example: with 10 rows and a footer, the count is 11, so setFooterData(null) gives
     * notifyItemRemoved(10); with 10 rows and no footer, a new footer gives
     * notifyItemInserted(10).
     */
    public void setFooterData(FD footData) {
        boolean oldFooterState = hasFooter();
        int position = getItemCount();
        this.footerData = footData;
        if (oldFooterState) {
            if (hasFooter()) {
                notifyItemChanged(position - 1);
            } else {
                notifyItemRemoved(position - 1);
            }
        } else {
            if (hasFooter()) {
                notifyItemInserted(position);
            }
        }

    }

    public void setItemHolderListener(OnItemEventListener listener) {
        itemHolderListener = listener;
    }

    public void setItemBindListener(ItemBindListener listener) {
        this.itemBindListener = listener;
    }

    public void setFooterBindListener(FooterBindListener listener) {
        this.footerBindListener = listener;
    }

    public boolean hasFooter() {
        return footerData != null;
    }


    @Override
    public int getItemCount() {
        return getDataCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {

        // The footer is only ever the last position.
        if (position == getItemCount() - 1 && hasFooter()) {
            return footerViewType;
        }
        ViewHolderFactory factory = getFactoryAt(position);

        // The lookup is by factory class. Example: factory A first gives type 0, factory B gives
        // type 1, and a later instance of A maps back to 0.
        int viewType = itemViewClasses.indexOf(factory.getClass());
        if (viewType == -1) {
            viewType = itemViewClasses.size();
            itemViewClasses.add(factory.getClass());
            itemFactories.add(factory);
        }
        return viewType;
    }

    @Override
    public boolean isEmpty() {
        // The footer is ignored, so a list showing only a footer still counts as empty.
        return getDataCount() == 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            // Replaces any span lookup already set. The footer takes every span, and each item
            // takes one.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    return viewType == footerViewType ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public <D extends T> void updateItems(List<D> items, boolean refresh) {
        // Counts data rows only, so the range starts after the old data and before the footer.
        // Example: 4 rows plus 3 new gives notifyItemRangeInserted(4, 3).
        int size = getDataCount();
        replaceItems(items, refresh);
        if (refresh) {
            notifyDataSetChanged();
        } else {
            // With refresh false, a null or empty list sends no notification.
            if (items != null && !items.isEmpty()) {
                notifyItemRangeInserted(size, items.size());
            }
        }
    }

    /**
     * The number of items in the data list, not counting the footer.
     */
    public int getDataCount() {

        return getItems().size();
    }

    public FD getFooterData() {
        return footerData;
    }

    protected void bindItem(BaseRecyclerViewHolder<T> holder, int position) {
        // The footer is always last, so the adapter position equals the data index here.
        // Subclasses can override this to change how items are bound.
        holder.bind(getItem(position));
    }

    @Override
    public final void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {

        // The type chooses the binding: the footer gets the footer data, and any other row gets
        // the item at its position.
        if (holder.getItemViewType() == footerViewType) {
            holder.bind(footerData);
            if (footerBindListener != null) {
                footerBindListener.onBindFooter(holder, footerData);
            }
        } else {
            bindItem(holder, position);
            if (itemBindListener != null) {
                itemBindListener.onBindItem(holder, position);
            }
        }
    }

    @Override
    public final BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == footerViewType) {
            BaseRecyclerViewHolder<FD> holder = createFooterHolder(parent, viewType);
            holder.setOnItemEventListener(footerHolderListener);
            return holder;
        }
        // viewType is the registry index set by getItemViewType, which RecyclerView calls before
        // it creates a holder for that type.
        BaseRecyclerViewHolder holder = itemFactories.get(viewType).createViewHolder(parent);
        holder.setOnItemEventListener(itemHolderListener);
        return holder;
    }

    public interface FooterBindListener<FD> {
        void onBindFooter(BaseRecyclerViewHolder<FD> holder, FD footerData);
    }

    public interface ItemBindListener<FD> {
        void onBindItem(BaseRecyclerViewHolder<FD> holder, int position);
    }
}
