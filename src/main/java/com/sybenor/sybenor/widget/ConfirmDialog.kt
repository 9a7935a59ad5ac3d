/*
 * Shows a modal confirm dialog with two buttons, each of which runs its optional callback and then
 * dismisses the dialog. The constructor inflates the layout, turns off back-key and outside-touch
 * cancelling, and then fills the views from the three strings. Changing the string properties
 * afterwards has no visible effect unless initViews runs again. Listeners can be set after
 * construction because they are read only when a button is clicked.
 */
package com.sybenor.sybenor.widget

import android.content.Context
import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.CommonAlertDialogBinding

class ConfirmDialog(
    context: Context,
    var okString: String = "",
    var cancelString: String = "",
    var msgString: String = "",
) : BaseBindingDialog<CommonAlertDialogBinding>(context, R.style.DialogCenterStyle) {

    private var okListener: OnOkListener? = null
    private var cancelListener: OnCancelListener? = null

    init {
        inflateContent(R.layout.common_alert_dialog)
        setBackCancelable(false)
        setTouchOutsideCancelable(false)
        initViews()
    }

    private fun onCancelClick(v: View) {
        cancelListener?.onCancel()
        dismiss()
    }

    private fun onOkClick(view: View) {
        okListener?.onOk()
        dismiss()
    }

    fun initViews() {
        // An empty label hides the button with GONE instead of showing a blank button.
        if (okString.isNotEmpty()) {
            binding.rightView.text = okString
        } else {
            binding.rightView.visibility = View.GONE
        }

        if (cancelString.isNotEmpty()) {
            binding.leftView.text = cancelString
        } else {
            binding.leftView.visibility = View.GONE
        }

        binding.titleView.text = "提示"
        binding.descView.text = msgString

        // Each callback runs before dismiss, so the listener still sees the dialog showing.
        binding.leftView.setOnClickListener(this::onCancelClick)

        binding.rightView.setOnClickListener(this::onOkClick)
    }

    fun setOnCancelClickListener(mOnCancelClickListener: OnCancelListener?) {
        cancelListener = mOnCancelClickListener
    }

    fun setOnOkListener(listener: OnOkListener?) {
        okListener = listener
    }

    interface OnCancelListener {
        fun onCancel()
    }

    interface OnOkListener {
        fun onOk()
    }
}
