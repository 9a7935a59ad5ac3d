/*
 * Hosts DistrubFragment under the toolbar title for in-class do-not-disturb and keeps a reference
 * to it. When a result for the notification listener request code arrives, it asks the fragment to
 * re-sync its switch.
 */
package com.sybenor.sybenor.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.BaseToolBarActivity

class NoDistrubInClassActivity : BaseToolBarActivity() {

    /**
     * Held so onActivityResult can reach the fragment; it stays null until createFragment runs.
     */
    private var fragment: Fragment? = null

    override fun createFragment(): Fragment {
        fragment = DistrubFragment.newInstance()
        return fragment!!
    }

    override fun getMiddleTitle(): String {
        return resources.getString(R.string.setting_no_disturb)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored, so any result for REQUEST_CODE_LISTENER re-reads notification
        // access and the switch state.
        if (requestCode == NotificationSettingsHelper.REQUEST_CODE_LISTENER) {
            // The type check skips the refresh when no DistrubFragment has been created yet.
            if (fragment != null && fragment is DistrubFragment) {
                (fragment as DistrubFragment).refreshSwitch()
            }
        }
    }

    companion object {

        fun start(context: Context) {
            // Launch failures are caught and ignored, so start never throws to its caller.
            try {
                val intent = Intent(context, NoDistrubInClassActivity::class.java)
                context.startActivity(intent)
            } catch (e: Exception) {
            }

        }
    }
}
