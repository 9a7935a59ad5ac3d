/*
 * Gives LoadingView2 a GlobalLoadingStatusView, reusing convertView when it is already one. The
 * texts are stored before setStatus because setStatus reads them.
 */
package com.sybenor.sybenor.ixdavio.capture.view.loading

import android.view.View

class GlobalLoadingViewFactory : LoadingView2.ViewFactory {
    override fun createView(
        holder: LoadingView2.LoadingViewHolder,
        convertView: View?,
        status: Int,
        msg: String,
        subMsg: String,
        stateText: String
    ): View? {
        val view = (convertView as? GlobalLoadingStatusView)
            ?: GlobalLoadingStatusView(holder.context, holder.retryTask)
        view.apply {
            setStateText(stateText)
            setText(msg)
            setSubText(subMsg)
            setStatus(status)
        }
        return view
    }
}
