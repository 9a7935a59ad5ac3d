/*
 * Shows a toast that the upgrade has started, then reloads the list through refreshList.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.common.toast.ToastUtils

/**
 * Part of [RobotDetailFragmentViewModel.upgrade].
 */
internal fun RobotDetailFragmentViewModel.handleUpgradeSuccess() {
    ToastUtils.showToast("开始升级")
    refreshList()
}
