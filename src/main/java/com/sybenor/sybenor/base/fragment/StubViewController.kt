package com.sybenor.sybenor.base.fragment

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.widget.CommonEmptyView
import kotlin.jvm.JvmField

/**
 * the overall process of inflating a view stub is:
 * 1.create a view stub controller
 * 2.inflate the view when need be shown for first time
 * 3.setup something after stub view is inflated
 * 4.update content in the inflated view
 * 5.show or hide the inflated view
 * 6.process some events from the inflated view
 */
open class StubViewController(private val rootView: View?, private val viewStubId: Int,
                              private val layoutId: Int, private var callback: StubViewCallback?) {

    companion object {

        private fun onEmptyRetryClick(listener: CommonEmptyView.RetryListener?, view: View) {
            listener?.retry()
        }
    }

    @JvmField
    protected var contentView: View? = null

    protected fun getCallback() = callback

    /** The inflated view, or null before the first setShown(true). */
    fun getView(): View? = contentView

    /**
     * Runs once, right after the stub is inflated, before visibility is set by setShown.
     */
    protected open fun onViewInflated(root: View?) {
        callback?.onViewInflated(root)
    }

    /**
     * False until the stub has been inflated by a first setShown(true).
     */
    fun isShowing(): Boolean {
        return contentView != null && contentView!!.isVisible
    }

    open fun onRetry() {

    }

    protected open fun onVisibilityChanged(show: Boolean) {

    }

    /**
     * Does nothing before inflation, since contentView is null. Any exception while filling the
     * views is swallowed. The option button is only made visible when text is given and is never
     * hidden here.
     */
    fun showEmptyState(emptyText: String?, emptyIcon: Int?, showOptBtnText: String?, onReTryclickListener: CommonEmptyView.RetryListener?) {
        try {
            val tvHint = contentView?.findViewById<TextView>(R.id.hint_txt)
            val imageContent = contentView?.findViewById<ImageView>(R.id.image_content)
            val optBtn = contentView?.findViewById<TextView>(R.id.opt_btn)
            tvHint?.text = emptyText
            emptyIcon?.let {
                if (imageContent != null) {
                    ImageLoaderHelper.loadLocalResource(it, imageContent)
                }
            }
            if (showOptBtnText != null && showOptBtnText.isNotEmpty()) {
                optBtn?.isVisible = true
                optBtn?.setOnClickListener { v: View? -> onEmptyRetryClick(onReTryclickListener, v!!) }
                optBtn?.text = showOptBtnText
            }
        } catch (e: Exception) {

        }
    }

    protected fun setCallback(callback: StubViewCallback?) {
        this.callback = callback
    }

    fun setShown(show: Boolean) {
        // Inflation is lazy: only on the first show, and only with positive stub and layout ids.
        // Hiding before that is a no-op.
        if (show && contentView == null && rootView != null && viewStubId > 0) {
            val vs = rootView.findViewById<ViewStub>(viewStubId)
            if (layoutId > 0 && vs != null) {
                vs.layoutResource = layoutId
                contentView = vs.inflate()
                onViewInflated(contentView)
            }
        }

        // onVisibilityChanged fires on every call once inflated, even when the visibility did not
        // change.
        contentView?.run {
            visibility = if (show) View.VISIBLE else View.GONE
            onVisibilityChanged(show)
        }
    }

    interface StubViewCallback {
        fun onViewInflated(view: View?)

        fun onDismissed()
    }
}
