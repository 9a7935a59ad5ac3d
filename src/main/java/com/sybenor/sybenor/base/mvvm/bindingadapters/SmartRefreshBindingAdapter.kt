/*
 * Exposes SmartRefreshLayout and PtrClassicFrameLayout settings as data-binding attributes:
 * refresh and load-more listeners, enable flags, and loading state. The state adapters act in one
 * direction only. A false value ends the running refresh or load-more, while true does nothing, so
 * the layout itself starts a refresh. The listener adapters hand a null straight to the layout.
 */
package com.sybenor.sybenor.base.mvvm.bindingadapters

import androidx.databinding.BindingAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sybenor.sybenor.widget.ptr.PtrClassicFrameLayout

class SmartRefreshBindingAdapter {
    companion object {
        @BindingAdapter("rlIsLoadMoring")
        @JvmStatic
        fun setLoadingMore(view: SmartRefreshLayout, isRefreshing: Boolean) {
            // Only false acts here: finishLoadMore ends the footer's loading state, and true is
            // ignored even though it is bound.
            if (!isRefreshing) {
                view.finishLoadMore()
            }
        }

        @BindingAdapter("rlOnRefreshListener")
        @JvmStatic
        fun setRefreshListener(view: SmartRefreshLayout, listener: OnRefreshListener?) {
            view.setOnRefreshListener(listener)
        }

        @BindingAdapter("rlOnLoadMoreListener")
        @JvmStatic
        fun setLoadMoreListener(view: SmartRefreshLayout, listener: OnLoadMoreListener?) {
            view.setOnLoadMoreListener(listener)
        }

        @BindingAdapter("rlIsEnableLoadMore")
        @JvmStatic
        fun setEnableLoadMore(view: SmartRefreshLayout, isEnableLoadMore: Boolean) {
            view.setEnableLoadMore(isEnableLoadMore)
        }

        @BindingAdapter("rlIsEnableRefresh")
        @JvmStatic
        fun setEnableRefresh(view: SmartRefreshLayout, isEnableRefresh: Boolean) {
            view.setEnableRefresh(isEnableRefresh)
        }

        @BindingAdapter("rlIsRefreshing")
        @JvmStatic
        fun setRefreshing(view: SmartRefreshLayout, isRefreshing: Boolean) {
            // Same pattern as load-more: false calls finishRefresh, and true leaves the header as
            // it is.
            if (!isRefreshing) {
                view.finishRefresh()
            }
        }

        @BindingAdapter("refreshLayoutIsRefreshing")
        @JvmStatic
        fun setPtrRefreshing(view: PtrClassicFrameLayout, isRefreshing: Boolean) {
            if (!isRefreshing) {
                // For the PTR layout, false maps to refreshComplete, and true is likewise ignored.
                view.refreshComplete()
            }
        }
    }
}
