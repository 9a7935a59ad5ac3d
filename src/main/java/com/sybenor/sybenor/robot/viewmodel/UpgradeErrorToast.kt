package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

/**
 * Part of [RobotDetailFragmentViewModel.upgrade].
 */
internal fun handleUpgradeError(result: RespBody<XueError, JSONObject>?) {
    // A null result, error or message still shows a toast, with the text "null".
    ToastUtils.showToast(result?.error?.mErrorMessage.toString())
}
