package com.sybenor.sybenor.ixdavio.capture.view.loading

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Puts a status view over a page's content: loading (1), content (2), error (3) or empty (4). The
 * status view comes from the ViewFactory, by default GlobalLoadingViewFactory, and is reused from one
 * status to the next.
 */
class LoadingView2 private constructor(private val factory: ViewFactory) {

    interface ViewFactory {
        fun createView(
            holder: LoadingViewHolder,
            convertView: View?,
            status: Int,
            msg: String,
            subMsg: String,
            stateText: String
        ): View?
    }

    /**
     * Moves the view into a FrameLayout that takes its place (and layout params) in its parent, so the
     * status view can cover it. A view without a parent must itself be a ViewGroup and hosts the status
     * view.
     */
    fun wrap(view: View): LoadingViewHolder {
        val parent = view.parent as? ViewGroup
        val wrapper: ViewGroup = if (parent == null) {
            view as ViewGroup
        } else {
            FrameLayout(view.context).also { frame ->
                val index = parent.indexOfChild(view)
                val params = view.layoutParams
                parent.removeViewAt(index)
                frame.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                parent.addView(frame, index, params)
            }
        }
        return LoadingViewHolder(factory, view.context, wrapper)
    }

    class LoadingViewHolder internal constructor(
        private val factory: ViewFactory,
        val context: Context,
        private val wrapper: ViewGroup
    ) {
        var retryTask: Runnable? = null
            private set
        private var statusView: View? = null

        fun withRetry(task: Runnable): LoadingViewHolder {
            retryTask = task
            return this
        }

        fun showLoading() = show(STATUS_LOADING, null, null, null)

        fun showContent() = show(STATUS_SUCCESS, null, null, null)

        fun showError(msg: String?, stateText: String?) = show(STATUS_ERROR, msg, null, stateText)

        fun showEmpty(msg: String?, stateText: String?) = show(STATUS_EMPTY, msg, null, stateText)

        fun showSubEmpty(msg: String?, subMsg: String?, stateText: String?) = show(STATUS_EMPTY, msg, subMsg, stateText)

        private fun show(status: Int, msg: String?, subMsg: String?, stateText: String?) {
            val old = statusView
            val view = factory.createView(this, old, status, msg.orEmpty(), subMsg.orEmpty(), stateText.orEmpty())
            if (view !== old) {
                old?.let { wrapper.removeView(it) }
                if (view != null) {
                    (view.parent as? ViewGroup)?.removeView(view)
                    wrapper.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
                statusView = view
            }
        }
    }

    companion object {
        const val STATUS_LOADING = 1
        const val STATUS_SUCCESS = 2
        const val STATUS_ERROR = 3
        const val STATUS_EMPTY = 4

        private val instance by lazy { LoadingView2(GlobalLoadingViewFactory()) }

        fun getDefault(): LoadingView2 = instance
    }
}
