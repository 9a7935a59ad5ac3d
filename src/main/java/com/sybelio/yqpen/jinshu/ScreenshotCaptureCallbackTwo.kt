/*
 * Resumes a waiting coroutine with an OperationResult when a screenshot capture succeeds or fails.
 * Only one of the two methods should fire per instance, since a continuation may be resumed once.
 */
package com.sybelio.yqpen.jinshu

import android.graphics.Bitmap

import com.sybelio.yqpen.jinshu.screenshot.IScreenshotCapture

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 截图回调
 */
internal class ScreenshotCaptureCallbackTwo(
    private val continuation: Continuation<JinshuLiveInfoManager.OperationResult>
) : IScreenshotCapture.CaptureCallback {

    override fun onCaptureSuccess(bitmap: Bitmap, filePath: String?) {
        // Only filePath reaches the caller; the bitmap is dropped.
        continuation.resume(JinshuLiveInfoManager.OperationResult(true, filePath, "截图成功"))
    }

    override fun onCaptureFailure(error: String) {
        continuation.resume(JinshuLiveInfoManager.OperationResult(false, null, "截图失败: $error"))
    }
}
