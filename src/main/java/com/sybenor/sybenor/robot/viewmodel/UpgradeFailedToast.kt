/*
 * Shows the fixed upgrade-failed toast, with no server message.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.common.toast.ToastUtils

/**
 * Part of [RobotDetailFragmentViewModel.upgrade].
 */
internal fun handleUpgradeFailed() {
    ToastUtils.showToast("升级失败")
}
