/*
 * Shows a centered dialog with one confirm button, which opens the sign-in screen and then
 * dismisses the dialog. Whenever the dialog is dismissed, onDismiss calls the listener set through
 * setOnDismissedListener, if there is one.
 */
package com.sybenor.sybenor.mine.dialog

import android.content.DialogInterface
import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.signin.SignInComponentActivity
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment

/**
 * @comment LoginKickOffDialog 被踢弹窗
 */
class LoginKickOffDialog : BaseCenterDialogFragment(), View.OnClickListener {

    /**
     * Stays null unless set; while null, a dismissal notifies no one.
     */
    private var listener: DismissListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_tip_relogin
    }

    override fun bindViews(view: View) {
        view.findViewById<View>(R.id.quit_ok).setOnClickListener(this)
    }

    fun setOnDismissedListener(listener: DismissListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.quit_ok) {
            // 直接跳登录注册页
            if (isAdded) {
                // isAdded guards requireContext, which throws when the fragment is not attached;
                // the dialog is still dismissed either way.
                SignInComponentActivity.startWithOptions(requireContext())
            }
            // Allows dismissal to go through even after the host has saved its instance state.
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (listener != null) {
            listener!!.onDismissed()
        }
    }

    interface DismissListener {
        fun onDismissed()
    }

    companion object {
        fun newInstance(): LoginKickOffDialog {
            return LoginKickOffDialog()
        }
    }
}
