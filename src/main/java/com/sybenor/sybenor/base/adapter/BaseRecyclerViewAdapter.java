/*
 * A generic RecyclerView adapter that owns a list of items and an optional Glide RequestManager.
 * Subclasses supply a ViewHolderFactory for each position. addItems, clearItems, insertItem,
 * removeItem, setItem and replaceItems only change the list, so the caller must notify the view
 * afterwards. removeItemAndNotify, removeItemAndRefresh and updateItems notify it themselves.
 */
package com.sybenor.sybenor.base.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private RequestManager   requestManager;
    /**
     * The backing list. Callers see it only through the read-only view from getItems.
     */
    private List<T> items = new ArrayList<>();

    public BaseRecyclerViewAdapter() {

    }

    public BaseRecyclerViewAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public abstract ViewHolderFactory getFactoryForPosition(int position);

    /**
     * Sends no notification. A null list makes ArrayList.addAll throw NullPointerException.
     */
    public <D extends T> void addItems(List<D> items) {
        this.items.addAll(items);
    }

    public void clearItems() {
        this.items.clear();
    }

    /**
     * Maps a data index to an adapter position; here the two are the same. removeItemAndNotify
     * uses this mapping when it notifies.
     */
    public int getDataPosition(int position) {
        return position;
    }

    public List<T> getItems() {
        // A read-only view, not a copy, so later edits to the list show through it.
        return Collections.unmodifiableList(items);
    }

    public int indexOfItem(T item) {
        return items.indexOf(item);
    }

    protected ViewHolderFactory getFactoryAt(int position) {
        // Returns null for any position outside the item list instead of asking the subclass.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return getFactoryForPosition(position);
    }

    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getLastItem() {
        return findLastValidItem(items.size() - 1);
    }

    /**
     * Walks backward from position to the nearest item that isItemValid accepts. Example: with [a,
     * b, c] where c is rejected, getLastItem checks index 2, then 1, and returns b. A negative
     * position skips the loop and gives null.
     */
    protected T findLastValidItem(int position) {
        if (items.size() == 0 || position >= items.size()) {
            return null;
        }
        for (int i = position; i >= 0; --i) {
            T item = items.get(i);
            if (isItemValid(item)) {
                return item;
            }
        }
        return null;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public <D extends T> void insertItem(int index, D item) {
        // A null item is ignored. An index past the end makes ArrayList.add throw
        // IndexOutOfBoundsException.
        if (item != null) {
            items.add(index, item);
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    protected boolean isItemValid(T item) {
        return true;
    }

    public <D extends T> int findItemIndex(D item) {
        // Returns the first index whose stored item equals the argument, or -1 if there is none.
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    public void removeItem(int index) {
        int ds = items.size();
        if (index >= 0 && index < ds) {
            items.remove(index);
        }
    }

    public void removeItemAndNotify(int index) {
        int ds = items.size();
        if (index >= 0 && index < ds) {
            items.remove(index);
            // The notification goes to the adapter position from getDataPosition, so a subclass
            // can offset it.
            notifyItemRemoved(getDataPosition(index));
        }
    }

    public void removeItemAndRefresh(int index) {
        int ds = items.size();
        if (index < 0 || index >= ds) {
            return;
        }
        items.remove(index);
        notifyDataSetChanged();
    }

    public <D extends T> void setItem(int position, D item) {
        if (position < items.size() && position >= 0) {
            // An out-of-range position is ignored, and no notification is sent.
            items.set(position, item);
        }
    }

    public <D extends T> void replaceItems(List<D> items, boolean clearFlag) {
        // When clearFlag is false, the new items are appended. A null or empty list adds nothing,
        // but a requested clear still happens.
        if (clearFlag) {
            this.items.clear();
        }
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    public <D extends T> void updateItems(List<D> items, boolean refresh) {
        // The old size is taken before the list changes, so appended rows start at the old end.
        // Example: 5 items plus 3 new ones give notifyItemRangeInserted(5, 3). When refresh is
        // true, the list is replaced and the whole view is redrawn.
        int size = this.items.size();
        replaceItems(items, refresh);
        if (refresh) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(size, items == null ? 0 : items.size());
        }
    }

    public interface ViewHolderFactory {
        BaseRecyclerViewHolder createViewHolder(ViewGroup parent);
    }
}
