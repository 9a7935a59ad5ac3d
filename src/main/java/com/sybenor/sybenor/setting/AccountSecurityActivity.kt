/*
 * Shows the account security screen by handing BaseToolBarActivity an AccountSecurityFragment as
 * content and a string resource as the middle toolbar title, while the companion start opens it
 * from any Context.
 */
package com.sybenor.sybenor.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.BaseToolBarActivity
import com.sybenor.sybenor.setting.widget.AccountSecurityFragment

class AccountSecurityActivity : BaseToolBarActivity() {

    private var fragment: Fragment? = null

    override fun createFragment(): Fragment {
        fragment = AccountSecurityFragment.newInstance()
        return fragment!!
    }

    override fun getMiddleTitle(): String {
        return resources.getString(R.string.setting_account_security)
    }

    companion object {

        fun start(context: Context) {
            // Any exception from building the intent or launching is caught and dropped, so start
            // returns without reporting a failed launch.
            try {
                val intent = Intent(context, AccountSecurityActivity::class.java)
                context.startActivity(intent)
            } catch (e: Exception) {
            }

        }
    }
}
