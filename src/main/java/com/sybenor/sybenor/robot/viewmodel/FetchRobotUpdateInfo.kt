/*
 * Asks RobotManager to refresh its update info, then returns whatever it now holds, which may be
 * null.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.RobotUpdateInfo

internal suspend fun fetchRobotUpdateInfo(): RobotUpdateInfo? {
    RobotManager.refreshUpdateInfo()
    return RobotManager.getUpdateInfo()
}
