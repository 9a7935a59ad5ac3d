/*
 * Wraps the callback-based file upload in a suspend function that returns an UploadResult. It
 * builds a dated directory and a file name from the live room course data, the data id, a time
 * stamp and the extension. It then queues an OssFileUploader on the shared OssUploadHelper and
 * suspends until that uploader's callback resumes the coroutine.
 */
package com.sybenor.sybenor.pen.oss

import app.urls.AppConfig
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object OssCoroutineUploader {
    suspend fun uploadFile(url: String, type: String, dataId: String): UploadResult {
        // suspendCoroutine does not respond to cancellation, so the caller stays suspended until
        // onResult is called.
        return suspendCoroutine {
            val resumer = ContinuationResumer(it)
            // The same instant feeds both the directory date and the file time, so they always
            // agree, e.g.
            // "pen_images/testing/<yyyyMMdd>/<liveId>_<userId>_<dataId>_<HHmmssSSS>.<type>".
            val now = Date(System.currentTimeMillis())
            val RES_HOST =
                if (AppConfig.isProductionEnv()) "pen_images/production/" else "pen_images/testing/"

            val ossFileName = "${
                LiveRoomLibraryConfig.COURSE_DATA.liveId
            }_${LiveRoomLibraryConfig.COURSE_DATA.userId

            }_${dataId}_${SimpleDateFormat("HHmmssSSS").format(now)}.${type}"
            val ossFileDir = "${RES_HOST}${SimpleDateFormat("yyyyMMdd").format(now)}/"
            OssUploadHelper.getInstance().addRunner(OssFileUploader(url, ossFileDir, ossFileName, object : OssFileUploader.UploadCallback {
                override fun onResult(result: Boolean, path: String?) {
                    resumer.resume(UploadResult(result, path))
                }
            }))
        }
    }

    class UploadResult(var result: Boolean, var path: String?)

    /**
     * Holds the continuation until the first resume.
     */
    class ContinuationResumer<T>(private var suspendData: Continuation<T>?) {
        fun resume(value: T) {
            // The continuation is swapped out under the lock and resumed outside it. A second call
            // finds null and does nothing, so a continuation is never resumed twice.
            val c: Continuation<T>?
            synchronized(this) {
                c = suspendData
                suspendData = null
            }
            c?.resume(value)
        }
    }
}
