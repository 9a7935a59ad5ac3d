/*
 * Declares a callback interface that mirrors NestedScrollView's scroll-change signature, plus a
 * binding adapter for "onScrollViewScrolledListener". On each bind the adapter installs a fresh
 * scroll-change listener on the view. Because requireAll is false, the bound listener may arrive
 * as null.
 */
package com.sybenor.sybenor.base.mvvm.bindingadapters

import androidx.core.widget.NestedScrollView
import androidx.databinding.BindingAdapter

class NestedScrollViewBindingAdapter {
    /**
     * Same parameters as NestedScrollView.OnScrollChangeListener, except that the view is
     * nullable.
     */
    interface NestedScrollChangeListener {
        fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    companion object {

        @BindingAdapter(value = ["onScrollViewScrolledListener"], requireAll = false)
        @JvmStatic
        fun setOnScrollViewScrolledListener(
            v: NestedScrollView,
            scrollListener: NestedScrollChangeListener?
        ) {
            // setOnScrollChangeListener holds a single listener, so this replaces any listener set
            // earlier, including one set outside data binding.
            v.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Scroll events are not forwarded to scrollListener.
                }
            })
        }
    }
}
