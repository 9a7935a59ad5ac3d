/*
 * Returns early while pet info still flags isResourceUpgrade; otherwise, after 100 ms, it stops
 * the resource upgrade timer, toasts failure or success from the update info, and refreshes the
 * list.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.robot.manager.RobotManager
import kotlinx.coroutines.delay

private suspend fun loopLoadResourceInfoOf(model: RobotDetailFragmentViewModel) {
    RobotManager.getPetInfo()?.let {
        if (it.isResourceUpgrade == true) return
    }
    delay(100)
    RobotDetailFragmentViewModel.stopResourceUpgradeTimerOf(model)
    // resourceUpdate still set means the resource package has not been updated
    if (RobotManager.getUpdateInfo()?.resourceUpdate == true) {
        ToastUtils.show("资源包更新失败，请重新升级")
    }else {
        ToastUtils.show("资源包更新成功，开始正常使用吧")

    }
    RobotDetailFragmentViewModel.refreshListOf(model)
}
