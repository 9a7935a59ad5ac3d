package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

/**
 * Part of [RobotDetailFragmentViewModel.upgrade].
 */
internal fun handleUpgradeError(result: RespBody<XueError, JSONObject>?) {
    // Without a message the fixed failure text is shown.
    ToastUtils.showToast(result?.error?.mErrorMessage ?: "升级失败")
}
