package com.sybenor.sybenor.mine.component.widget.views;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycler stores views that are out of visible range and can be recycled.
 */
public class ItemViewRecycler {
    
    private WheelView wheelView;

    // References to items
    private List<View> outOfRangeCache;
    private List<View> inRangeCache;

    /**
     * Constructor
     * 
     * @param wheel the wheel view
     */
    public ItemViewRecycler(WheelView wheel) {
        this.wheelView = wheel;
    }
    
    /**
     * Adds new view to cache
     * 
     * @param view the view to be added
     * @param cache the concrete cache
     * @return the cache
     */
    private List<View> addToCache(View view, List<View> cache) {
        // The list is created lazily on the first add, so callers must assign the returned
        // reference back to their field or the new list is lost.
        if (cache == null) {
            cache = new LinkedList<View>();
        }
        cache.add(view);
        return cache;
    }
    
    /**
     * Polls view from cache if it is not empty
     *  
     * @param cache the cache to be polled
     * @return view
     */
    private View pollCachedView(List<View> cache) {
        // Views come out in the order they were added: the head is taken and removed.
        if (cache != null && cache.size() > 0) {
            View view = cache.get(0);
            cache.remove(0);
            return view;
        }
        return null;
    }

    /**
     * Recycles item.
     *
     * 根据是否在可视范围区间放入对应的view缓存
     */
    private void recycleItem(View item, int itemIndex) {
        // 获取adapter中的item数
        int itemCount = wheelView.getViewAdapter().getItemsCount();

        //如果是在可视范围内或者启动无限循环，修改index顺序
        //将item对应的值修改到0-itemCount内
        if ((itemIndex < 0 || itemIndex >= itemCount) && !wheelView.isCyclic()) {
            // out of recycle range(超出可视范围),放入外部range
            outOfRangeCache = addToCache(item, outOfRangeCache);
        } else {
            // 将负值修改为可以展示的值
            while (itemIndex < 0) {
                itemIndex = itemCount + itemIndex;
            }
            itemIndex = itemIndex % itemCount;
            // in recycle range(在可视范围),放入内部range
            inRangeCache = addToCache(item, inRangeCache);
        }
    }

    /** 清除缓存的view. */
    public void clearCaches() {
        if (inRangeCache != null) {
            inRangeCache.clear();
        }
        if (outOfRangeCache != null) {
            outOfRangeCache.clear();
        }
    }

    /**
     * 获取超出可视范围的view
     *
     * 从缓存中获取
     */
    public View getOutOfRangeView() {
        return pollCachedView(outOfRangeCache);
    }

    /**
     * 获取范围内缓存的view*/
    public View getInRangeView() {
        return pollCachedView(inRangeCache);
    }

    /**
     * Recycles items from specified layout.
     * There are saved only items not included to specified range.
     * All the cached items are removed from original layout.
     * 
     * @param layout the layout containing items to be cached
     * @param firstItem the number of first item in layout
     * @param range the range of current wheel items 
     * @return the new value of first item number
     */
    public int recycleOutOfRange(LinearLayout layout, int firstItem, ItemRange range) {
        int index = 0;
        // 记录item值
        int itemValue = firstItem;
        // index advances only when a child is kept, because removeViewAt shifts the following
        // children down into the same slot. itemValue advances on every pass so it stays the item
        // number of the child being examined.
        while (index < layout.getChildCount()) {
            // recycleItem picks the cache. The out-of-range cache is used only when the wheel is
            // not cyclic and the number lies outside 0..itemCount-1; otherwise the view goes to
            // the in-range cache.
            if (!range.isInRange(itemValue)) {
                // 当点在可视范围之外
                recycleItem(layout.getChildAt(index), itemValue);
                // 从布局中移除
                layout.removeViewAt(index);
                // firstItem moves only while removals happen at index 0, so only a leading run of
                // out-of-range items shifts it. Example: firstItem 5, children 5..9, range 7..9:
                // items 5 and 6 both leave from index 0, and 7 is returned. With range 5..6, items
                // 7..9 leave from index 2, and 5 is returned.
                if (index == 0) { // 如果是第一个，就把firstItem加1
                    firstItem++;
                }
            } else { //如果在可视范围内，index+1，检查下一个
                index++;
            }
            itemValue++;
        }
        return firstItem;
    }
}
