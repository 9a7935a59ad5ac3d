/*
 * Uploads a file to OSS through the inherited helper and reports the outcome to a caller once,
 * with a ten-second limit. execUpload checks the inputs, posts a delayed timeout message to a
 * main-looper handler, then starts helper.execOss. The first of three outcomes (success, error or
 * timeout) clears the timeout message and the callback, so any later outcome delivers nothing. The
 * running flag, shared with OssRunner, decides whether a timeout still counts and whether a
 * success is reported as true.
 */
package com.sybelio.library.liveroom.os.manager.oss

import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.sybelio.library.liveroom.os.manager.oss.base.OssRunner
import com.sybelio.library.liveroom.os.manager.oss.base.OssUploadCallback
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler

class OssFileUpload(
    private val url: String,
    private val uploadDefineDir: String,
    private val uploadFileName: String,
    private var callback: Callback?
) : OssRunner("file") {

    /**
     * Bound to the main looper and holding this object only weakly, so the timeout fires on the
     * main thread.
     */
    private val handler = OssFileUploadHandler(this)

    /**
     * Fails before the upload starts: drops the pending timeout and reports false exactly once by
     * nulling the callback.
     */
    private fun execUploadFail() {
        running = false
        handler.removeCallbacksAndMessages(null)
        callback?.onResult(false, null)
        callback = null
    }

    //超时
    private fun handleTimeout() {
        // A timeout that arrives after the upload already finished or failed is ignored.
        if (!running) {
            return
        }
        running = false
        // Asks the helper to stop the transfer tracked by key, so a late success does not follow.
        helper.quit(key)
        callback?.onResult(false, null)
        callback = null
    }

    class OssFileUploadHandler(_logic: OssFileUpload?) : AbstractWeakReferenceHandler<OssFileUpload>(Looper
        .getMainLooper(), _logic) {

        override fun handleMessage(msg: Message, _logic: OssFileUpload?) {
            when (msg.what) {
                MSG_TIMEOUT -> _logic?.handleTimeout()
            }
        }
    }

    /**
     * Cancels the timeout and reports failure, but leaves running unchanged.
     */
    override fun execOssError() {
        handler.removeCallbacksAndMessages(null)
        callback?.onResult(false, null)
        callback = null
    }

    override fun execUpload() {
        if (TextUtils.isEmpty(url)) {
            execUploadFail()
            return
        }
        if (helper == null || helper.aLiUploadInfo == null) {
            execUploadFail()
            return
        }

        if (helper == null) {
            execUploadFail()
            return
        }

        // Ten seconds (10 * 1000 ms) to get a result before handleTimeout reports failure.
        handler.sendEmptyMessageDelayed(Companion.MSG_TIMEOUT, 10 * 1000L)

        helper.execOss(
            url, uploadDefineDir, uploadFileName, object : OssUploadCallback {
                override fun requestError(i: Int, s: String) {
                    execOssError()
                }

                override fun requestSuccess(s: String, imgUrl: String) {
                    handler.removeCallbacksAndMessages(null)

                    // If running was already cleared, the upload reports false instead of the URL,
                    // and after a timeout the callback is already null.
                    if (!running) {
                        callback?.onResult(false, null)
                        callback = null
                        return
                    }
                    callback?.onResult(true, imgUrl)
                    callback = null
                    running = false
                }
            }
        )
    }

    /**
     * path holds the uploaded image URL on success and is null on every failure.
     */
    interface Callback {
        fun onResult(result: Boolean, path: String?);
    }

    companion object {
        const val MSG_TIMEOUT = 1001
    }
}
