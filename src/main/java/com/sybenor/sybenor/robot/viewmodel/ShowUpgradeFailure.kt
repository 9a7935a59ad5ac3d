package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.common.toast.ToastUtils

/** Shows a toast that the resource package upgrade failed. */
internal fun showUpgradeFailure() {
    // Fixed message, with no error detail from the response.
    ToastUtils.show("资源包升级失败")
}
