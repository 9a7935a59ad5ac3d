/*
 * Receives upload progress, the resulting URL, or an error code with message.
 */
package com.sybenor.sybenor.ixdavio.capture.core.upload

interface UploadObserver {
    fun onProgress(progress: Int)
    fun onSuccess(url: String)
    fun onError(code: Int, message: String?)
}
