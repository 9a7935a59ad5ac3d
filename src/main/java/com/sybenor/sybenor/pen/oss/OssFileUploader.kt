/*
 * Runs one file upload as an OssUploadTask. When the config is loaded, it checks the url, the
 * token info and the helper, arms a 10 second timeout on the main looper, and starts the upload.
 * The success callback, the error callback and the timeout each clear or act on the inherited
 * executing flag and the pending timeout message. Each one reports through the UploadCallback and
 * then nulls it, so the callback receives at most one result.
 */
package com.sybenor.sybenor.pen.oss

import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.sybenor.sybenor.pen.oss.base.OssUploadTask
import com.sybenor.sybenor.pen.oss.base.RequestCallback
import com.sybenor.sybenor.utils.WeakRefHandler

/**
 * 文件上传封装
 */
class OssFileUploader(
    private val url: String,
    private val uploadDefineDir: String,
    private val uploadFileName: String,
    private var callback: UploadCallback?
) : OssUploadTask("file") {

    fun interface UploadCallback {
        fun onResult(result: Boolean, path: String?)
    }

    /**
     * Used for failures before the upload starts. It clears the executing flag, drops the pending
     * timeout and reports failure with no path.
     */
    private fun failUpload() {
        executing = false
        handler.removeCallbacksAndMessages(null)
        callback?.onResult(false, null)
        callback = null
    }

    /**
     * Handles messages on the main looper. Only a TIMEOUT_WHAT message cancels the upload.
     */
    class TimeoutHandler(logic: OssFileUploader?) :
        WeakRefHandler<OssFileUploader?>(Looper.getMainLooper(), logic) {
        override fun onMessage(msg: Message, logic: OssFileUploader?) {
            if (msg.what == TIMEOUT_WHAT) {
                logic?.cancelUpload()
            }
        }
    }

    private val handler = TimeoutHandler(this)

    /**
     * This only acts while the task is executing, so a timeout that arrives after a result has
     * been reported does nothing. cancelKey asks the helper to stop the request for this taskId.
     */
    private fun cancelUpload() {
        if (executing) {
            // 取消上传
            executing = false
            uploadHelper.cancelKey(taskId)

            callback?.onResult(false, null)
            callback = null
        }
    }

    /**
     * Clears the timeout and reports failure. After a timeout or an earlier result, callback is
     * already null and nothing is reported.
     */
    override fun onUploadFailed() {
        handler.removeCallbacksAndMessages(null)
        callback?.onResult(false, null)
        callback = null
    }

    /**
     * The checks run in order: empty url, missing token info, then missing helper. Each one fails
     * at once, before any timeout is armed.
     */
    override fun onConfigLoaded() {
        if (TextUtils.isEmpty(url)) {
            failUpload()
            return
        }

        if (uploadHelper?.tokenInfo == null) {
            failUpload()
            return
        }

        val ossUpload = uploadHelper
        if (ossUpload == null) {
            failUpload()
            return
        }

        // The timeout is armed only after every check passes. If no result arrives within 10000
        // ms, TimeoutHandler calls cancelUpload.
        handler.sendEmptyMessageDelayed(TIMEOUT_WHAT, 10000) // 10秒超时

        // call upload oss
        ossUpload.uploadFile(url, uploadDefineDir, uploadFileName, object : RequestCallback {
            override fun requestError(errorCode: Int, errorMsg: String) {
                onUploadFailed()
            }

            // A success that arrives while executing is false is reported as a failure with no
            // path. After a timeout the callback is already null, so nothing is sent.
            override fun requestSuccess(path: String, imgUrl: String) {
                handler.removeCallbacksAndMessages(null)
                if (executing) {
                    callback?.onResult(true, imgUrl)
                    callback = null
                    executing = false
                } else {
                    callback?.onResult(false, null)
                    callback = null
                }
            }
        })
    }

    companion object {
        /**
         * The what code that TimeoutHandler matches to recognise the timeout message.
         */
        const val TIMEOUT_WHAT = 1001
    }
}
