package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.media.CommonPlayerActivity
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyPlaybackInfo
import com.sybenor.sybenor.utils.VideoUtils

/**
 * The answer of an enter-the-live-class request: its JSON (with "enterParams") opens the live
 * room; a failure is shown. Runs on Main, after the request.
 */
fun showWatchLiveResult(res: RespBody<XueError, Any?>, context: Context) {
    LoadingDialogHelper.dismissLoading()
    val params = res.result
    if (params != null) {
        VideoUtils.openNativeLiveStream(context, params.toString())
    } else {
        ToastUtils.showToast(res.error?.mErrorMessage ?: "进入直播间失败，请稍后重试")
    }
}

/**
 * The answer of a playback-url request: the recorded class plays in the video player.
 */
fun showPlaybackInfo(res: RespBody<XueError, StudyPlaybackInfo>, context: Context) {
    LoadingDialogHelper.dismissLoading()
    val url = res.result?.playbackUrl
    if (!url.isNullOrEmpty()) {
        CommonPlayerActivity.startPlayer(context, url)
    } else {
        ToastUtils.showToast(res.error?.mErrorMessage ?: "暂无回放")
    }
}
