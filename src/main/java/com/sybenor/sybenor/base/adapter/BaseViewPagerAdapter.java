/*
 * A ViewPager adapter over a list of items, where a subclass builds the view for each page. Every
 * created view is mapped to an ItemBean holding its item and position; instantiateItem adds the
 * entry and destroyItem removes it. getItemPosition always returns POSITION_NONE, so each
 * notifyDataSetChanged makes the ViewPager destroy and rebuild every page. The click listener is
 * attached only to pages created after it is set.
 */
package com.sybenor.sybenor.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {

    private List<T>                                     items         = new ArrayList<>();
    /**
     * Keyed by page view. Entries are added in instantiateItem, removed in destroyItem, and all
     * cleared when an ItemsChangeCallback asks for it.
     */
    private Map<View, BaseViewPagerAdapter<T>.ItemBean<T>> itemBeans     = new HashMap<>();
    private OnItemClickListener<T>                         itemClickListener;

    protected abstract View createPageView(ViewGroup container, int position);

    private boolean isSameData(T data1, T data2) {
        return (data1 == null && data2 == null) || (data1 != null && data1.equals(data2));
    }

    private void bindViewPosition(View view, int position) {
        // A null view is skipped. An existing bean for the view is updated in place; otherwise a
        // new one is stored.
        if (view == null) {
            return;
        }
        ItemBean<T> bean = itemBeans.get(view);
        if (bean != null) {
            bean.setItem(getItem(position));
            bean.setPosition(position);
        } else {
            itemBeans.put(view, new ItemBean<>(getItem(position), position));
        }
    }

    public List<T> getItems() {
        // Returns the live list, not a copy, so edits made through it reach the pager only after
        // notifyDataSetChanged.
        return items;
    }

    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, which is the same key used in the
        // map.
        itemBeans.remove(object);
        container.removeView((View)object);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // to force the item view removed always.
        return POSITION_NONE;
    }

    public void replaceItems(List<T> items) {

        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    public void setItems(List<T> items) {
        setItemsWithCallback(items, null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = createPageView(container, position);
        // When the subclass returns no view, binding, adding to the container and the click setup
        // are all skipped.
        if (view != null) {
            bindViewPosition(view, position);
            container.addView(view);
            if (itemClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is fixed when the page is created, but the item is looked
                        // up at click time, so it reflects the current list and may be null if the
                        // list has since shrunk.
                        itemClickListener.onItemClick(position, getItem(position));
                    }
                });
            }
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setItemsWithCallback(List<T> items, ItemsChangeCallback callback) {

        // The callback sees the new list and the current list before the replacement, and decides
        // whether the recorded views are forgotten.
        if (callback != null && callback.shouldClearViews(items, this.items)) {
            itemBeans.clear();
        }
        replaceItems(items);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    private class ItemBean<T> implements Serializable {
        private T item;
        private int position;

        public ItemBean(T item, int position) {
            this.item = item;
            this.position = position;
        }

        public T getItem() {
            return item;
        }

        public int getPosition() {
            return position;
        }

        public void setItem(T item) {
            this.item = item;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public interface ItemsChangeCallback<T> {
        boolean shouldClearViews(List<T> newList, List<T> oldList);
    }
}
