/*
 * Shows a centred dialog whose button dismisses it. A caller-supplied listener is told when it
 * closes, whatever the cause.
 */
package com.sybenor.sybenor.utils.alarm

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment

class AlarmUseTimeDialogFragment: BaseCenterDialogFragment() {

    override fun getLayoutResId(): Int = R.layout.dialog_use_time_notify_layout

    override fun bindViews(view: View?) {
        useTimeButton = view?.findViewById(R.id.use_time_btn)
    }

    /**
     * Set in bindViews from the inflated layout and null until then; the click handler below
     * relies on it.
     */
    private var useTimeButton: TextView? = null

    private var onDismissListener: OnDismissListener? = null
    interface OnDismissListener {
        fun onDismissed()
    }

    fun setDismissListener(listener: OnDismissListener) {
        onDismissListener = listener
    }

    companion object {

        fun newInstance(): AlarmUseTimeDialogFragment {
            return AlarmUseTimeDialogFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attached after the base class has bound the views, so useTimeButton is expected to be
        // set; if it is missing, no click handler is installed.
        useTimeButton?.setOnClickListener(fun (view: View) {
            dismissDialog(view)
        })

    }

    private fun dismissDialog(view: View) {
        // dismissAllowingStateLoss lets the dialog close even after the host activity has saved
        // its state.
        dismissAllowingStateLoss()
    }

    /**
     * Runs for every dismissal, including the button and any other dismissal of the dialog, so the
     * listener fires each time it closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismissed()
    }

}
