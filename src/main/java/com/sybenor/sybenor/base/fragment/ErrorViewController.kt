/*
 * Fills an inflated error stub with either a network-failure state or a general-failure state, and
 * forwards its button clicks to an ErrorViewCallback. After StubViewController inflates the stub,
 * onViewInflated binds the icon, the message and the button. Each time the view is shown,
 * onVisibilityChanged asks NetworkUtil for the status and picks the texts and icons. It asks the
 * callback first and falls back to bundled drawables. The retryable flag records which state was
 * chosen and feeds isRetryVisible. The callback must be a non-null ErrorViewCallback by the time
 * the view is shown, because it is cast without a check.
 */
package com.sybenor.sybenor.base.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.utils.NetworkUtil

class ErrorViewController : StubViewController {
    private var errorIcon: ImageView? = null
    private var secondaryIcon: ImageView? = null
    private var errorMsg: TextView? = null
    private var optButton: TextView? = null
    /**
     * True only while the state shown last was the network-failure one, and set only in
     * onVisibilityChanged.
     */
    private var retryable = false

    companion object {

        private fun onOptButtonClick(controller: ErrorViewController, view: View) {
            // Both branches call onRetryClick, so the button acts the same in either state and
            // only its label differs.
            if (controller.retryable) {
                (controller.getCallback() as ErrorViewCallback).onRetryClick()
            } else {
                val callback = controller.getCallback() as ErrorViewCallback
                callback.onRetryClick()
            }
        }
    }

    constructor(rootView: View?, viewStubResId: Int, layoutId: Int, callback: ErrorViewCallback?) : super(rootView, viewStubResId, layoutId, callback) {}

    private fun getErrorIconRes(): Int {
        if (getCallback() != null) {
            val callback = getCallback() as ErrorViewCallback
            // A value of zero or below means the callback has no preference, and the default
            // drawable is used.
            if (callback.getErrorIconRes() > 0) return callback.getErrorIconRes()
        }
        return R.drawable.error_net_work
    }

    private fun getNetworkErrorIconRes(): Int {
        if (getCallback() != null) {
            val callback = getCallback() as ErrorViewCallback
            if (callback.getNetworkErrorIconRes() > 0) return callback.getNetworkErrorIconRes()
        }
        return R.drawable.common_network_error_icon
    }

    override fun onViewInflated(view: View?) {
        super.onViewInflated(view)
        errorIcon = view?.findViewById(R.id.error_icon)
        errorMsg = view?.findViewById(R.id.error_msg)
        optButton = view?.findViewById(R.id.opt_btn)
        optButton?.setOnClickListener { onOptButtonClick(this@ErrorViewController, it) }
    }

    /**
     * Forwards to the same onRetryClick as the button and does nothing if no callback is set.
     */
    override fun onRetry() {
        super.onRetry()
        getCallback()?.run {
            (this as ErrorViewCallback).onRetryClick()

        }
    }

    override fun onVisibilityChanged(show: Boolean) {
        super.onVisibilityChanged(show)
        if (show) {
            NetworkUtil.getNetworkStatus(SybeNorApp.getInstance()).run {
                // The status is a pair of flags, and only both being false selects the network
                // branch. For example, (false, false) sets retryable and the retry label, while
                // (true, false) goes to the general-error branch.
                if (!first && !second) {
                    retryable = true
                    // The inflated layout must contain error_msg, or this throws.
                    errorMsg!!.text = (getCallback() as ErrorViewCallback).getNetworkErrorMessage()
                    errorIcon?.setImageResource(getNetworkErrorIconRes())
                    secondaryIcon?.setImageResource(R.drawable.error_net_work)
                    optButton?.run {
                        isVisible = true
                        text = getStringById(R.string.common_tip_retry_load)
                    }
                } else {
                    retryable = false
                    errorMsg!!.text = (getCallback() as ErrorViewCallback).getErrorMessage()
                    errorIcon?.setImageResource(getErrorIconRes())
                    secondaryIcon?.setImageResource(R.drawable.error_net_work)
                    optButton?.run {
                        isVisible = true
                        // The general-error label is a fixed literal, while the network label
                        // comes from a string resource.
                        text = "去刷新"
                    }
                }
            }
        }
    }

    fun isRetryVisible(): Boolean {
        // Visibility is combined with retryable, so this is false while a general error is showing
        // even though the view is visible.
        return contentView != null && contentView!!.isVisible && retryable
    }

    interface ErrorViewCallback : StubViewCallback {
        fun onRetryClick()

        fun getErrorMessage(): String?

        fun getNetworkErrorMessage(): String?

        fun getErrorIconRes(): Int

        fun getNetworkErrorIconRes(): Int
    }
}
