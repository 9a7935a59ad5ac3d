/*
 * Asks RobotManager to refresh resource info, then returns its possibly null update info fetched
 * after that refresh.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.RobotUpdateInfo

fun RobotDetailFragmentViewModel.loadResourceInfo(): RobotUpdateInfo? {
        RobotManager.refreshResourceInfo()
        return RobotManager.fetchUpdateInfo()
    }
