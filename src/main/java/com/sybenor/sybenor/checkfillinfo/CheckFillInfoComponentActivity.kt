/*
 * Launches an activity that hosts the check-fill-info navigation graph. The companion's start puts
 * a start destination id, and a title when one is given, into the intent; the base activity then
 * hosts the graph returned by getNavGraphId.
 */
package com.sybenor.sybenor.checkfillinfo

import android.content.Context
import android.content.Intent
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.BaseNavigationComponentActivity

/**
 * 完善信息
 *
 */
class CheckFillInfoComponentActivity : BaseNavigationComponentActivity() {

    companion object {

        @JvmStatic
        fun start(
                context: Context,
                startDestinationId: Int? = 0,
                title: String? = null
        ) {
            // Any exception while building or starting the intent is swallowed, so a failed launch
            // does nothing visible.
            try {
                val intent = Intent(context, CheckFillInfoComponentActivity::class.java)
                // The start destination id defaults to 0 and may also be passed as null.
                intent.putExtra("START_DESTINATION_ID", startDestinationId)
                if (title != null) {
                    intent.putExtra("title", title)
                }
                context.startActivity(intent)
            } catch (ignored: Exception) {
            }
        }

    }

    override fun getNavGraphId(): Int {
        return R.navigation.check_fillinfo_navigation
    }
}
