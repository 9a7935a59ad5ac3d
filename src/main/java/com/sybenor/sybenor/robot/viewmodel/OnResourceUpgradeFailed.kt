/*
 * Stops the resource upgrade timer first, then shows a failure toast to the user.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.common.toast.ToastUtils

internal fun RobotDetailFragmentViewModel.onResourceUpgradeFailed() {
    stopResourceUpgradeTimer()
    ToastUtils.show("资源包更新失败，请重新升级")
}
