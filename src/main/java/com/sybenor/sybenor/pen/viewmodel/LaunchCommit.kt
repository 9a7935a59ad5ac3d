package com.sybenor.sybenor.pen.viewmodel

import android.view.View
import androidx.lifecycle.ViewModel
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.utils.getActivityFromView
import org.json.JSONObject

/**
 * Ends a pen homework commit: the loading closes; a commit the server took closes the writing
 * screen, a refused one shows the server's reason.
 */
internal fun launchCommit(resp: RespBody<XueError, JSONObject>?, viewModel: ViewModel, view: View) {
    LoadingDialogHelper.dismissLoading()
    if (resp?.result != null) {
        ToastUtils.showToast("提交成功")
        view.getActivityFromView()?.finish()
    } else {
        ToastUtils.showToast(resp?.error?.mErrorMessage ?: "提交失败，请重试")
    }
}
