/*
 * Uploads an image through the shared CommonAliUploadNewManager instance on the main thread. It
 * sets the file path, directory, name, id and callback listener, then requests the upload for the
 * bucket. Progress, success and error callbacks are passed on to the given observer, and clear
 * removes the listener.
 */
package com.sybenor.sybenor.ixdavio.capture.core.upload

import android.os.Handler
import android.os.Looper
import com.sybelio.aliupload.CommonAliUploadNewManager

class AliOssImageUploadManager : ImageUploadManager {
    companion object {
        private const val TAG = "KAOLA_UPLOAD_TG"
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun runOnMainThread(block: () -> Unit) {
        // Runs inline when already on the main thread, otherwise posts the block, so upload may
        // return before the work begins.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    private val aliManager: CommonAliUploadNewManager
        get() = CommonAliUploadNewManager.getInstance()

    override fun upload(request: ImageUploadRequest, observer: UploadObserver) {
        runOnMainThread {
            aliManager.initUploadParams(request.localPath, request.objectDir)
            aliManager.setUploadFileName(request.fileName)
            // Uses the current time in milliseconds as the upload id.
            aliManager.setCurrentId(System.currentTimeMillis().toString())
            aliManager.setAliCallBackListener(object : CommonAliUploadNewManager.AliCallbackListener {
                override fun requestOnProgress(progress: Int) {
                    observer.onProgress(progress)
                }

                override fun requestSuccess(requestId: String?, url: String?) {
                    // A null URL is reported as an empty string.
                    observer.onSuccess(url.orEmpty())
                }

                override fun requestError(code: Int, msg: String?) {
                    observer.onError(code, msg)
                }
            })
            // Called only after all parameters and the listener above are set.
            aliManager.requestAliUploadParams(request.bucket)
        }
    }

    override fun clear() {
        runOnMainThread {
            aliManager.setAliCallBackListener(null)
        }
    }
}
