/*
 * Shows the kick-off dialog at most once at a time. A flag set after show and cleared by the
 * dialog's dismiss listener blocks repeat calls, and calls from other threads are re-posted to the
 * main looper.
 */
package com.sybenor.sybenor.helper

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.sybenor.sybenor.mine.dialog.LoginKickOffDialog
import com.sybenor.sybenor.signin.SignInComponentActivity

object KickOffDialogHelper {
    private val mainHandler = Handler(Looper.getMainLooper())

    private var isDialogShowing = false

    private fun isActivityUnusable(activity: Activity): Boolean {
        return activity.isFinishing || activity.isDestroyed
    }

    class KickOffDismissListener : LoginKickOffDialog.DismissListener {
        override fun onDismissed() {
            KickOffDialogHelper.isDialogShowing = false
        }
    }

    fun showKickOffDialog(activity: Activity?) {
        // Returns without showing for a null, finishing or destroyed activity, for the sign-in
        // screen, or for any host that is not a FragmentActivity, since the dialog needs its
        // supportFragmentManager.
        if (isDialogShowing || activity == null || isActivityUnusable(activity)) {
            return
        }

        if (activity is SignInComponentActivity) {
            return
        }

        if (activity !is FragmentActivity) {
            return
        }

        // 非主线程时切回主线程再显示
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { showKickOffDialog(activity) }
            return
        }

        // Checked again because the activity may have finished while the post was queued.
        if (isActivityUnusable(activity)) {
            return
        }

        val kickOffDialog = LoginKickOffDialog.newInstance()
        kickOffDialog.setOutsideListener { false }
        val positionListener = KickOffDismissListener()
        kickOffDialog.setOnDismissedListener(positionListener)
        kickOffDialog.isCancelable = false
        kickOffDialog.show(activity.supportFragmentManager, "kick_off")

        this.isDialogShowing = true
    }
}
