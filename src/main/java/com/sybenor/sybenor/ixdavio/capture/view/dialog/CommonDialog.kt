/*
 * Builder inflates the loading layout, wraps it in a DialogViewHelper and writes the message
 * before the dialog exists. It then builds the dialog and sizes the window. The dialog's init
 * installs the helper's view, blocks both kinds of cancel, clears the window background and
 * registers itself with the helper. setText and setVisible forward to that helper, so the message
 * or other views can change while the dialog is showing.
 */
package com.sybenor.sybenor.ixdavio.capture.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.annotation.IdRes
import com.sybenor.sybenor.R

/**
 * The capture screens' modal loading dialog: a spinner and a message (R.id.tvLoadingText), not
 * cancelable. Its views are reached through a DialogViewHelper.
 */
class CommonDialog private constructor(context: Context, private val helper: DialogViewHelper) :
    Dialog(context, R.style.IxdavioLoadingDialog) {

    init {
        setContentView(helper.getContentView())
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // A transparent window shows only the layout's own shape, not the theme's frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        helper.setCommonDialog(this)
    }

    fun setText(@IdRes viewId: Int, text: CharSequence) = helper.setText(viewId, text)

    fun setVisible(@IdRes viewId: Int, visible: Boolean) = helper.setVisible(viewId, visible)

    /** Width and height are in dp; 0 keeps the content's own size. */
    class Builder(private val context: Context) {
        private var message: String? = null
        private var widthDp = 0
        private var heightDp = 0

        fun setMessage(message: String?) = apply { this.message = message }

        fun setWidth(dp: Int) = apply { widthDp = dp }

        fun setHeight(dp: Int) = apply { heightDp = dp }

        fun build(): CommonDialog {
            val view = LayoutInflater.from(context).inflate(R.layout.ixdavio_loading_dialog, null)
            val helper = DialogViewHelper(view)
            // A null message shows as empty text.
            helper.setText(R.id.tvLoadingText, message.orEmpty())
            val dialog = CommonDialog(context, helper)
            val density = context.resources.displayMetrics.density
            // Sizes are converted with the screen density. For example, 280dp at density 3 gives
            // 840px. A side left at 0 wraps its content, and with both at 0 the window is not
            // touched.
            if (widthDp > 0 || heightDp > 0) {
                dialog.window?.setLayout(
                    if (widthDp > 0) (widthDp * density).toInt() else android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    if (heightDp > 0) (heightDp * density).toInt() else android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            return dialog
        }
    }
}
