/*
 * Uploads a pen file to OSS as a suspend call. upload chooses a remote folder by build environment
 * and current date, and names the file from the course's live and user ids, the data id and the
 * time of day. It queues the file on OssUploadHelper and suspends until the upload callback
 * reports back. OnceSuspendData sits between the callback and the continuation so that the
 * continuation is resumed at most once.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen

import com.sybelio.library.liveroom.entity.LoginCourseData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.oss.OssFileUpload
import com.sybelio.library.liveroom.os.manager.oss.OssUploadHelper
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object OssPenFileUpload {

    class PenFileResult(var result: Boolean, var path: String?)

    suspend fun upload(url: String, type: String, dataId: String): PenFileResult {
        return suspendCoroutine {
            val onceSuspendData = OnceSuspendData<PenFileResult>(it)
            val date = Date(System.currentTimeMillis())
            // The dev-config check comes first, so a dev build always uses the develop folder
            // whatever isProd returns.
            val basePath = if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportDevConfig) "pen_images/develop/" else {
                if (LiveCourseGlobalConfig.isProd) "pen_images/production/" else "pen_images/testing/"
            }
            val courseData: LoginCourseData<*> = LiveCourseGlobalConfig.COURSE_DATA
            val liveId = courseData.liveId
            val userId = courseData.userId
            val time = SimpleDateFormat("HHmmssSSS").format(date)
            // For example, liveId 7, userId 9, dataId a and type png at 14:03:05.120 give
            // 7_9_a_140305120.png.
            val fileName = "${liveId}_${userId}_${dataId}_${time}.${type}"
            val dayFolder = SimpleDateFormat("yyyyMMdd").format(date)
            val ossPath = "$basePath$dayFolder/"
            OssUploadHelper.getInstance().add(OssFileUpload(url, ossPath, fileName, object : OssFileUpload.Callback {
                override fun onResult(result: Boolean, path: String?) {
                    // The callback's result and path are passed back unchanged.
                    onceSuspendData.resume(PenFileResult(result, path))
                }
            }))
        }
    }

    /** Resumes the wrapped continuation at most once. */
    class OnceSuspendData<T>(private var suspendData: Continuation<in T>?) {

        fun resume(value: T) {
            val suspendData: Continuation<in T>?
            synchronized(this) {
                suspendData = this.suspendData
                this.suspendData = null
            }
            // Resuming happens outside the lock, so the resumed coroutine never runs while holding
            // it.
            suspendData?.resume(value)
        }
    }
}
