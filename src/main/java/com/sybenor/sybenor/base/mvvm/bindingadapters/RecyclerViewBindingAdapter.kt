/*
 * Binding adapters that set a RecyclerView's adapter, scroll position, scroll listeners, change
 * animations, item decoration, span count and nested scrolling from layout attributes. Position
 * requests are posted to the view's queue and checked against the adapter's item count, so
 * out-of-range indices are ignored. The scroll listener is kept in a view tag, so rebinding swaps
 * it rather than stacking a new one. getScrollOffset is a plain helper that estimates vertical
 * scroll distance.
 */
package com.sybenor.sybenor.base.mvvm.bindingadapters

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.sybenor.sybenor.R

class RecyclerViewBindingAdapter {

    interface RecyclerScrollListener {
        fun onScrolled(v: RecyclerView, dx: Int, dy: Int)
    }

    interface RecyclerScrollStateListener {
        fun onScrollStateChanged(v: RecyclerView, newState: Int)
    }

    companion object {

        @JvmStatic
        @BindingAdapter(value = ["rvScrollToPosition"])
        fun setRvScrollToPosition(v: RecyclerView, rvScrollPosition: Int?) {
            // Null or negative positions are ignored, so -1 does nothing.
            if (rvScrollPosition != null && rvScrollPosition >= 0) {
                // The posted runnable reads the adapter and item count as they stand when it runs,
                // not as they were at bind time.
                v.post {
                    scrollToPositionSafely(v, rvScrollPosition)
                }
            }
        }

        @JvmStatic
        @BindingAdapter(value = ["scrollToTop"])
        fun setScrollToTop(v: RecyclerView, toTop: Boolean) {
            // Scrolls only for true with at least one item; a missing or empty adapter leaves the
            // list where it is.
            if (toTop && (v.adapter?.itemCount ?: 0) > 0) {
                v.scrollToPosition(0)
            }
        }

        /**
         * Positions at or past itemCount are dropped. With no adapter the count is 0, so nothing
         * scrolls.
         */
        private fun scrollToPositionSafely(v: RecyclerView, rvScrollPosition: Int) {
            val count = v.adapter?.itemCount ?: 0
            if (rvScrollPosition < count) {
                val layoutManager = v.layoutManager
                // GridLayoutManager is a LinearLayoutManager and also takes this branch. Offset 0
                // puts the target item's top at the list start, whereas plain scrollToPosition
                // scrolls only as far as needed to make the item visible.
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(rvScrollPosition, 0)
                } else {
                    v.layoutManager?.scrollToPosition(rvScrollPosition)
                }
            }

        }


        @JvmStatic
        @BindingAdapter("rvAdapter")
        fun setRvAdapter(v: RecyclerView, adapter: RecyclerView.Adapter<*>) {
            // Only the first adapter bound is installed. Later bindings keep it and call
            // notifyDataSetChanged, with runCatching swallowing any exception thrown, such as one
            // from notifying during layout.
            if (v.adapter == null) {
                v.adapter = adapter
            } else {
                kotlin.runCatching { v.adapter?.notifyDataSetChanged() }
            }
        }

        @JvmStatic
        @BindingAdapter(
            value = ["onRvScrolledListener", "onRvScrollStateListener"],
            requireAll = false
        )
        fun setRvScrollListeners(
            v: RecyclerView,
            scrollListener: RecyclerScrollListener?,
            scrollStateListener: RecyclerScrollStateListener?
        ) {
            // Each call replaces the listener added by an earlier binding.
            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(v: RecyclerView, newState: Int) {
                    scrollStateListener?.onScrollStateChanged(v, newState)
                }


                override fun onScrolled(v: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(v, dx, dy)
                    scrollListener?.onScrolled(v, dx, dy)
                }
            }
            (v.getTag(R.id.rv_scroll_listener) as? RecyclerView.OnScrollListener)?.let { v.removeOnScrollListener(it) }
            // The tag is what lets the next call find and remove this listener. Without it every
            // rebind would add another listener, and callbacks would fire once per binding.
            v.setTag(R.id.rv_scroll_listener, listener)
            v.addOnScrollListener(listener)
        }


        @JvmStatic
        @BindingAdapter("rvSupportsChangeAnimations")
        fun setRvSupportsChangeAnimations(v: RecyclerView, rvSupportsChangeAnimations: Boolean) {

            // supportsChangeAnimations is set only on a SimpleItemAnimator; a null or any other
            // animator is left untouched.
            when (v.itemAnimator) {
                is SimpleItemAnimator -> {
                    (v.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                        rvSupportsChangeAnimations
                }

                is DefaultItemAnimator -> {
                    (v.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
                        rvSupportsChangeAnimations
                }

                else -> {

                }
            }

        }

        @JvmStatic
        @BindingAdapter("rvItemDecoration")
        fun setRvItemDecoration(v: RecyclerView, itemDecoration: RecyclerView.ItemDecoration) {
            // Removes just the decoration at index 0, so a single bound decoration is replaced on
            // rebind while any others stay.
            if (v.itemDecorationCount > 0) {
                v.removeItemDecorationAt(0)
            }
            v.addItemDecoration(itemDecoration)
        }




        @JvmStatic
        @BindingAdapter("rvSpanCount")
        fun setRvSpanCount(v: RecyclerView, rvSpanCount: Int) {
            val layoutManager = v.layoutManager
            // Applies only to a GridLayoutManager. Zero is ignored, and a value equal to the
            // current span count is not set again.
            if (layoutManager is GridLayoutManager) {
                if (rvSpanCount != 0) {
                    if (layoutManager.spanCount != rvSpanCount) {
                        layoutManager.spanCount = rvSpanCount
                    }
                }
            }
        }

        @JvmStatic
        @BindingAdapter("rvIsNestedScrollingEnabled")
        fun setRvIsNestedScrollingEnabled(v: RecyclerView, isNestedScrollingEnabled: Boolean) {
            v.isNestedScrollingEnabled = isNestedScrollingEnabled
        }

        /**
         * Estimates scroll as first visible position times that item's height minus its top, which
         * assumes every item has the same height. For example, position 3 with height 200 and top
         * -50 gives 3*200+50 = 650. Other layout managers yield 0, and so does an empty list,
         * because findViewByPosition(-1) finds no view.
         */
        fun getScrollOffset(recycler: RecyclerView): Int {
            val layoutManager = recycler.layoutManager
            val firstVisibleItemPosition: Int
            val linearLayoutManager = if (layoutManager is LinearLayoutManager) {
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                layoutManager
            } else {
                firstVisibleItemPosition = 0
                null
            }
            val holderForAdapterPosition = linearLayoutManager?.findViewByPosition(firstVisibleItemPosition)
            return firstVisibleItemPosition * (holderForAdapterPosition?.height
                ?: 0) - (holderForAdapterPosition?.top ?: 0)
        }
    }

}
