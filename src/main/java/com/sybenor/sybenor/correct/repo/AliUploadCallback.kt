/*
 * Turns the upload manager's callback into a suspended coroutine result. Success resumes the
 * coroutine with the returned URL and message, and failure resumes it with the error code and a
 * message. Progress reports are ignored, so the caller sees only the final outcome.
 */
package com.sybenor.sybenor.correct.repo

import com.sybelio.aliupload.CommonAliUploadNewManager
import com.sybenor.sybenor.correct.model.CorrectUploadOssData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AliUploadCallback(private val continuation: Continuation<CorrectUploadOssData>) : CommonAliUploadNewManager.AliCallbackListener {
    override fun requestSuccess(msg: String, url: String) {
        val bean = CorrectUploadOssData(url = url, msg = msg)
        continuation.resume(bean)
    }

    override fun requestError(errorCode: Int, errorCodeMessage: String?) {
        val bean = CorrectUploadOssData(
            errorCode = errorCode,
            errorCodeMessage = if (errorCodeMessage.isNullOrEmpty()) "图片上传失败~" else errorCodeMessage
        )
        continuation.resume(bean)
    }

    override fun requestOnProgress(progress: Int) {
    }
}
