package com.sybenor.sybenor.base.mvvm.bindingadapters

import androidx.databinding.BindingAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sybenor.sybenor.widget.ptr.PtrClassicFrameLayout
import refresh.ClientRefresher
import refresh.OnRefreshListener

class SmartRefreshBindingAdapter {
    companion object {
        /**
         * The attribute name is spelled rlIsLoadMoring, and layout XML must use exactly that
         * spelling.
         */
        @BindingAdapter("rlIsLoadMoring")
        @JvmStatic
        fun setLoadingMore(view: SmartRefreshLayout, isRefreshing: Boolean) {
            // Only false triggers the call. Binding true leaves the layout untouched.
            if (!isRefreshing) {
                view.W()
            }
        }

        @BindingAdapter("rlOnRefreshListener")
        @JvmStatic
        fun setRefreshListener(view: SmartRefreshLayout, listener: OnRefreshListener) {
            view.v(listener)
        }

        @BindingAdapter("rlOnLoadMoreListener")
        @JvmStatic
        fun setLoadMoreListener(view: SmartRefreshLayout, listener: ClientRefresher) {
            view.u(listener)
        }

        @BindingAdapter("rlIsEnableLoadMore")
        @JvmStatic
        fun setEnableLoadMore(view: SmartRefreshLayout, isEnableLoadMore: Boolean) {
            view.Q(isEnableLoadMore)
        }

        @BindingAdapter("rlIsEnableRefresh")
        @JvmStatic
        fun setEnableRefresh(view: SmartRefreshLayout, isEnableRefresh: Boolean) {
            view.j0(isEnableRefresh)
        }

        @BindingAdapter("rlIsRefreshing")
        @JvmStatic
        fun setRefreshing(view: SmartRefreshLayout, isRefreshing: Boolean) {
            // Only false acts. Binding true never changes the layout from here.
            if (!isRefreshing) {
                view.z()
            }
        }

        @BindingAdapter("refreshLayoutIsRefreshing")
        @JvmStatic
        fun setPtrRefreshing(view: PtrClassicFrameLayout, isRefreshing: Boolean) {
            // Only false completes the refresh. A refresh is never started from binding.
            if (!isRefreshing) {
                view.refreshComplete()
            }
        }
    }
}
