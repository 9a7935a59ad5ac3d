/*
 * Optionally waits delayLoad ms, fetches update info on IO, then refreshes the list on Main, and
 * finally checks the upgrade and restores its state.
 */
package com.sybenor.sybenor.robot.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun RobotDetailFragmentViewModel.loadRobotInfo(delayLoad: Long = 0) {
    // Exceptions from the delay, fetch or refresh are swallowed here, so the second block still
    // runs.
    runCatching {
        if (delayLoad > 0) {
            delay(delayLoad)
        }
        withContext(Dispatchers.IO) {
            fetchRobotUpdateInfo()
        }

        withContext(Dispatchers.Main) {
            refreshOnMain()
        }
    }

    // Runs whether the load above succeeded or failed.
    runCatching {
        checkUpgrade(false)
        restoreUpgradeState()
    }
}
