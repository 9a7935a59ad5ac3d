/*
 * Hosts the robot screens as an activity driven by a navigation graph. PermissionManager debugging
 * is on while the activity lives, and permission results are passed on to PermissionManager.
 * Callers open it through start, which sends a start destination id as an extra and marks the
 * robot page open in RobotManager.
 */
package com.sybenor.sybenor.robot.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.BaseNavigationComponentActivity
import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.permission.PermissionManager

class RobotActivity : BaseNavigationComponentActivity() {
    override fun getNavGraphId(): Int = R.navigation.robot_navigation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PermissionManager.debugEnabled = true
    }

    override fun onDestroy() {
        // Turned off before super.onDestroy, undoing the switch made in onCreate.
        PermissionManager.debugEnabled = false
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Called after the superclass has handled the result, with this activity passed along with
        // the request data.
        PermissionManager.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults
        )
    }

    companion object{
        /**
         * startDestinationId defaults to 0 and goes unchanged into the START_DESTINATION_ID extra.
         */
        fun start(context: Context, startDestinationId: Int? = 0) {
            // Set only once startActivity returned, so a failed launch leaves the flag as it was.
            // Any launch failure is swallowed, so callers never see an error.
            try {
                Intent(context, RobotActivity::class.java)
                    .apply {
                        putExtra("START_DESTINATION_ID", startDestinationId)
                    }
                    .run {
                        context.startActivity(this)
                    }
                RobotManager.setRobotPageOpen(true)
            }catch (ex: Exception){

            }
        }
    }
}
