/*
 * Builds the account-security settings screen, whose three entries open the sign-out,
 * change-password and change-phone pages through SettingRouter. A background request decides
 * whether the change-mobile entry and its divider are made visible. The coroutine reads the view
 * fields that onViewReady fills in.
 */
package com.sybenor.sybenor.setting.widget

import android.os.Bundle
import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.setting.SettingRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountSecurityFragment : BaseFragment(), View.OnClickListener {

    /**
     * Null until onViewReady runs; safe calls mean a missing id is ignored instead of crashing.
     */
    private var updateMobileView: View? = null
    private var modifyPwdView: View? = null
    private var logoutView: View? = null
    private var updateMobileLineView: View? = null

    override fun getLayoutId(): Int = R.layout.fragment_account_security

    override fun onViewReady(view: View) {
        updateMobileView = view.findViewById(R.id.account_security_update_mobile)
        modifyPwdView = view.findViewById(R.id.account_security_modify_pwd)
        logoutView = view.findViewById(R.id.account_security_logout)
        updateMobileLineView = view.findViewById(R.id.account_security_update_mobile_line)

        updateMobileView?.setOnClickListener(this)
        modifyPwdView?.setOnClickListener(this)
        logoutView?.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Show the change-mobile entry only when the server allows it
        launch {
            // The request runs on the IO dispatcher so the main thread stays free.
            val body = withContext(Dispatchers.IO) { ApiRequests.getInstance().showChangeMobile }
            // A null body, result or flag ends the coroutine, so the entries keep their layout's
            // visibility.
            val flag = body?.result?.flag ?: return@launch
            withContext(Dispatchers.Main) {
                // The fragment may have been detached while the request ran.
                if (flag && isAdded) {
                    updateMobileView?.visibility = View.VISIBLE
                    updateMobileLineView?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view or any other id does nothing.
        when (v?.id) {
            R.id.account_security_logout -> SettingRouter.openSignOut(requireActivity())
            R.id.account_security_modify_pwd -> SettingRouter.openChangePassword(requireActivity())
            R.id.account_security_update_mobile -> SettingRouter.openChangePhone(requireActivity())
        }
    }

    companion object {
        fun newInstance(): AccountSecurityFragment = AccountSecurityFragment()
    }
}
