/*
 * Shows a loading dialog whose text comes from the fragment arguments; touching outside does not
 * close it, but the dialog is still cancelable. newInstance stores the text in the bundle, and
 * onAttach reads it back. onCreateDialog inflates the layout and keeps its text view, and
 * onActivityCreated then writes the message into that view. Dismissal notifies dismissCallback
 * before the base class handles it.
 */
package com.sybenor.sybenor.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.sybenor.sybenor.R
import com.sybenor.sybenor.widget.dialogfragment.BaseDialogFragment

/**
 * Dialog提示Fragment
 */
class LoadingDialogFragment : BaseDialogFragment() {

    interface DismissCallback {
        fun onDismissed()
    }

    var dismissCallback: DismissCallback? = null
    private var messageView: TextView? = null
    private var message: String? = null

    companion object {
        fun newInstance(message: String): LoadingDialogFragment {
            val dialogFragment = LoadingDialogFragment()
            val bundle = Bundle()
            bundle.putString("message", message)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        message = arguments?.getString("message")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This relies on onCreateDialog having already set messageView; a null message leaves the
        // layout's own text in place.
        message?.let { text -> messageView?.text = text }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val loadingDialog = Dialog(requireActivity(), R.style.common_loading_dialog)
        loadingDialog.setCanceledOnTouchOutside(false)
        // A back press can still cancel the dialog, which ends in onDismiss and so reaches
        // dismissCallback.
        loadingDialog.setCancelable(true)

        val inflater: LayoutInflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.loading_progress_dialog, null)
        initMessageView(view)
        loadingDialog.setContentView(view)

        return loadingDialog
    }

    fun initMessageView(view: View) {
        messageView = view.findViewById(R.id.loading_view_text)
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissCallback?.onDismissed()
        super.onDismiss(dialog)
    }
}
