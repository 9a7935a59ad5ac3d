/*
 * Returns early while pet info flags isUpgrade; otherwise, even with null pet info, it waits 100
 * ms and refreshes the model's list.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.robot.manager.RobotManager
import kotlinx.coroutines.delay

private suspend fun loopLoadInfoOf(model: RobotDetailFragmentViewModel) {
    RobotManager.getPetInfo()?.let {
        if (it.isUpgrade == true) return
    }
    delay(100)
    RobotDetailFragmentViewModel.refreshListOf(model)
}
