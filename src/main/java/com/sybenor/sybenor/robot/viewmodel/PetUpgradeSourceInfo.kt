/*
 * Same lookup as the check variant: RobotManager's update info, possibly null, with no refresh
 * beforehand.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.RobotUpdateInfo

fun RobotDetailFragmentViewModel.petUpgradeSourceInfo(): RobotUpdateInfo? {
        return RobotManager.fetchUpdateInfo()
    }
