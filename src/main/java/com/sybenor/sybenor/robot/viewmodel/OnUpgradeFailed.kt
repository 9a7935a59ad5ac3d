/*
 * Shows an upgrade-failure toast only; unlike the resource variant, it stops no timer.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.common.toast.ToastUtils

internal fun onUpgradeFailed() {
    ToastUtils.show("升级失败")
}
