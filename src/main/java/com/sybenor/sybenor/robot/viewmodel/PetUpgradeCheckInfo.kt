/*
 * Returns RobotManager's current update info as is, possibly null, without refreshing it first.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.RobotUpdateInfo

fun RobotDetailFragmentViewModel.petUpgradeCheckInfo(): RobotUpdateInfo? {
        return RobotManager.fetchUpdateInfo()
    }
