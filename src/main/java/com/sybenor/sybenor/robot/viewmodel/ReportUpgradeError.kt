package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

/** Helper to handle the error case of upgradePetResource. */
internal fun reportUpgradeError(response: RespBody<XueError, JSONObject>?) {
    // A null response or a null error both lead to a null message.
    val error = response?.error

    // Without a message the fixed failure text is shown.
    ToastUtils.show(error?.mErrorMessage ?: "资源包升级失败")
}
