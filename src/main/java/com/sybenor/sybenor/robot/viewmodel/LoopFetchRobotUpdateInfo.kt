/*
 * Does the same as fetchRobotUpdateInfo: it refreshes RobotManager's update info and returns the
 * current value, possibly null.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.RobotUpdateInfo

internal suspend fun loopFetchRobotUpdateInfo(): RobotUpdateInfo? {
    RobotManager.refreshUpdateInfo()
    return RobotManager.getUpdateInfo()
}
