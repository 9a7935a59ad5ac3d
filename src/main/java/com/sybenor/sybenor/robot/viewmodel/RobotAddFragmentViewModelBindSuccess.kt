/*
 * Marks a successful bind. It shows a toast, adds the current device to RobotManager, posts the
 * success texts and the done, fail and progress flags, and records lastTime.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.robot.manager.RobotManager

internal fun RobotAddFragmentViewModel.bindSuccess() {
    ToastUtils.show("绑定成功")
    RobotManager.addDevice(RobotManager.getCurrentDevice())
    tipsInfo.postValue("1个设备添加成功")
    tipsLoading.postValue("添加成功")
    doneData.postValue(true)
    failData.postValue(false)
    progressTipsVisible.postValue(false)
    this.lastTime = System.currentTimeMillis()
}
