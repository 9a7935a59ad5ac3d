/*
 * Hosts HealthEyeFragment in the toolbar base activity and takes the title from a string resource.
 * start opens the screen from any Context.
 */
package com.sybenor.sybenor.mine.eye

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.BaseToolBarActivity

class HealthEyeActivity : BaseToolBarActivity () {
    companion object {
        fun start(context: Context) {
            // Any exception from launching is swallowed, so callers get no error. For example, a
            // non-activity context without FLAG_ACTIVITY_NEW_TASK fails silently.
            try {
                context.startActivity(Intent(context, HealthEyeActivity::class.java))
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    override fun createFragment(): Fragment {
        return HealthEyeFragment.newInstance()
    }

    override fun getMiddleTitle(): String {
        return getString(R.string.mine_health_eye_title)
    }
}
