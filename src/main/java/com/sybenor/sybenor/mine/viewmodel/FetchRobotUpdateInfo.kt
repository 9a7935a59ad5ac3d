/*
 * Asks RobotManager to check for a robot upgrade, then returns the upgrade info it holds.
 */
package com.sybenor.sybenor.mine.viewmodel

import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.RobotUpdateInfo

/**
 * 拉取机器人升级信息
 */
internal suspend fun fetchRobotUpdateInfo(): RobotUpdateInfo {
    RobotManager.checkUpdate()
    return RobotManager.getUpdateInfo()
}
