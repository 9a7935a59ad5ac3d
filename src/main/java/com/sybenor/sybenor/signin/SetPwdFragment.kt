/*
 * Shows the set-password screen on top of ChangePwdFragment, with no return icon and a right-side
 * action that skips setting a password. Skipping either finishes sign-in through the host
 * activity, when LoginUtils reports both a grade and a location, or goes on to the user-info
 * completion screen.
 */
package com.sybenor.sybenor.signin

import android.os.Bundle
import android.view.View
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigateWithPopUp
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.statistics.StatsUtil

class SetPwdFragment : ChangePwdFragment(), View.OnClickListener {

    private val title: String? = getStringById(R.string.login_set_password_title)

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        clearReturnIcon()
        setRightText(getStringById(R.string.login_no_set_pwd))
    }

    override fun getTitle(): String? {
        return title
    }

    /**
     * Left empty, so the back action does nothing on this screen.
     */
    override fun onBackAction() {
    }

    override fun onRightAction() {
        if (LoginUtils.hasGrade() && LoginUtils.hasLocation()) {
            EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(4007))
            // requireActivity throws when the fragment is detached, so the result is only handed
            // over while added.
            if (isAdded) {
                (requireActivity() as? SignInComponentActivity)?.handleResultType(1)
            }
        } else {
            // Pops this screen so back does not return to it.
            navigateWithPopUp(
                R.id.setPwdFragment,
                R.id.signInCompleteUserInfoFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatsUtil.logRealTimeEvent("SetPassword_load")
        hideLoading()
    }
}
