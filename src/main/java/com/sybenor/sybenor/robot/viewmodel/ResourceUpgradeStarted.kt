/*
 * Records when a resource upgrade begins, persists that start time through AppConfigStore, then
 * refreshes the list and starts the polling timer.
 */
package com.sybenor.sybenor.robot.viewmodel

import app.prefs.AppConfigStore
import com.sybenor.sybenor.common.toast.ToastUtils

/**
 * Part of [RobotDetailFragmentViewModel.upgradeResource].
 */
internal fun RobotDetailFragmentViewModel.startResourceUpgrade() {
    ToastUtils.showToast("资源包自动更新中，请不要关机或断网")
    upgradeStartTime = System.currentTimeMillis()
    AppConfigStore.setResourceUpgradeStartTime(upgradeStartTime)
    refreshList()
    startResourceUpgradeTimer()
}
