package com.sybenor.sybenor.robot.viewmodel

import android.view.View
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.robot.manager.RobotManager

/**
 * Part of [RobotDetailFragmentViewModel.petUpgradeSource]: opens the resource upgrade
 * only when an update is reported, a missing update info counts as none.
 */
internal fun RobotDetailFragmentViewModel.checkPetUpgradeSource(view: View) {
    // A null update info or a null flag counts as no update, so the toast is shown.
    if (RobotManager.getUpdateInfo()?.resourceUpdate ?: false) {
        showResourceUpgradeDialog(view)
    } else {
        ToastUtils.showToast("当前已是最新资源")
    }
}
