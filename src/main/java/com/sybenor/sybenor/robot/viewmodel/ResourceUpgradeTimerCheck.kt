/*
 * Runs each timer check: it refreshes the robot state and update info. Once the pet stops
 * reporting a running resource upgrade, it stops the timer, refreshes the list and shows a success
 * or failure toast.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.RobotUpdateInfo
import com.sybenor.sybenor.utils.AppLogger
import kotlinx.coroutines.delay

/**
 * Part of [RobotDetailFragmentViewModel.startResourceUpgradeTimer]: once the pet no longer
 * reports a running resource upgrade, stops the timer and reports the outcome.
 */
internal suspend fun RobotDetailFragmentViewModel.runResourceUpgradeTimer(): Result<RobotUpdateInfo> {
    // refreshState runs before loadUpdateInfo, and an exception from either is caught in the
    // Result instead of being thrown.
    val updateInfoResult: Result<RobotUpdateInfo> = runCatching {
        RobotManager.refreshState()
        return@runCatching RobotManager.loadUpdateInfo()
    }

    if (updateInfoResult.isSuccess) {
        val updateInfo = updateInfoResult.getOrNull()
        val petInfo = RobotManager.getPetInfo()

        // A missing pet info counts as a finished upgrade.
        if (petInfo == null || petInfo.isResourceUpgrade != true) {
            delay(100)
            stopResourceUpgradeTimer()
            refreshList()

            // If a resource update is still reported after the upgrade ends, the upgrade failed; a
            // null update info counts as success.
            if (!(RobotManager.getUpdateInfo()?.resourceUpdate?: false)) {
                ToastUtils.showToast("资源包更新成功，开始正常使用吧")
            } else {
                ToastUtils.showToast("资源包更新失败，请重新升级")
            }
        }
    }

    updateInfoResult.exceptionOrNull()?.let {
        AppLogger.error(logTag + " 420秒检查失败: " + it.message)
    }

    return updateInfoResult
}

/**
 * Part of [RobotDetailFragmentViewModel.startResourceUpgradeTimer].
 */
internal fun RobotDetailFragmentViewModel.refreshResourceUpgradeList() {
    refreshList()
}
