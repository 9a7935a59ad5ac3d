/*
 * Uploads one recorded speak-together audio file through the OSS runner and retries on failure.
 * execUpload builds a day-based object directory and a file name from course data. It then reads
 * the file on the helper's handler and passes the bytes to execOss. Success deletes the local file
 * and reports the URL, while an upload error goes to execOssError. That method reposts the
 * runner's key until the retry budget is spent, then deletes the file, reports an empty URL, quits
 * the key and tears the runner down.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig.COURSE_DATA
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig.SUPPORT_CONFIG
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig.isProd
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.oss.base.OssRunner
import com.sybelio.library.liveroom.os.manager.oss.base.OssUploadCallback
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Number of reposts allowed after failures before the upload is abandoned.
 */
private const val MAX_RETRY_COUNT = 5
private const val TAG = "OssSpeakTogetherAudioUpload"

class OssSpeakTogetherAudioUpload(
        private val speakTogetherId: String,
        private val audioFilePath: String
) : OssRunner("speakTogether") {

    /**
     * Kept per instance, so the count resets only when a new upload object is created.
     */
    private var curRetryCount = 0

    override fun execUpload() {
        // A missing helper skips reading and goes straight to the failure path.
        if (helper == null) {
            execOssError()
            return
        }
        val now = Date(System.currentTimeMillis())
        var prefixPath = "speaktogether/"
        // The dev-config check comes before the prod check, so a dev-config build always writes
        // under develop/.
        prefixPath += if (SUPPORT_CONFIG.isSupportDevConfig) {
            "develop/"
        } else {
            if (isProd) {
                "production/"
            } else {
                "testing/"
            }
        }
        // Joins live id, session id, room index, user id and the time of day, e.g.
        // L_S_2_U_093015.aac; because HHmmss has one-second resolution, two uploads by the same
        // user in one second get the same name.
        val uploadFileName = COURSE_DATA.liveId + "_" + speakTogetherId + "_" + COURSE_DATA.roomIndex + "_" + COURSE_DATA.userId + "_" + SimpleDateFormat("HHmmss").format(now) + ".aac"
        // The directory is the prefix plus the yyyyMMdd day and a slash, so uploads are grouped by
        // day.
        val uploadDefineDir = prefixPath + SimpleDateFormat("yyyyMMdd").format(now) + "/"
        LiveLog.d(TAG, "uploadAudioFile 开始上传录音文件:" + "filePath:" + audioFilePath + " uploadDefineDir:" + uploadDefineDir + "  uploadFileName:" + uploadFileName)
        // Reading the file and starting the upload run on the helper's handler; the time used for
        // the path and name is fixed before posting.
        helper.handler.post {
            try {
                val audioFile = File(audioFilePath)
                val buffer = audioFile.readBytes()
                val ossUploadCallback: OssUploadCallback =
                        object : OssUploadCallback {
                            override fun requestError(code: Int, msg: String?) {
                                LiveLog.d(TAG, "录音文件上传requestError:" +
                                        "code:" + code + " msg:" + msg + "  threadName:" + Thread.currentThread().name)
                                execOssError()
                            }

                            override fun requestSuccess(msg: String?, url: String?) {
                                LiveLog.d(TAG, "录音文件上传成功:" +
                                        "msg:" + msg + " url:" + url + " path:" + audioFilePath + "  threadName:" + Thread.currentThread().name)
                                // The local recording is removed only here on success; the failure
                                // path keeps it until retries are exhausted.
                                File(audioFilePath).delete()
                                LiveRoomSdkStatisticsManager.onEventAnyInfo("submit_speaktogether_audio", speakTogetherId, COURSE_DATA.liveId, url ?: "")
                            }
                        }
                helper.execOss(buffer, uploadDefineDir, uploadFileName, ossUploadCallback)
            
            } catch (e: Exception) {
                // An exception while reading or starting the upload is printed and then handled
                // by execOssError.
                e.printStackTrace()
                execOssError()
            }
        }
    }

    override  fun execOssError() {
        // running is cleared on every failure, before deciding whether to retry.
        running = false
        if (curRetryCount < MAX_RETRY_COUNT) {
            curRetryCount++
            LiveLog.d(TAG, "录音文件上传失败:重试:$curRetryCount")
            //开始重试
            helper?.post(key)
        } else {
    
            //如果上传失败了，就把这个文件删除
            File(audioFilePath).delete()
            // An empty URL in this event marks a session whose upload was given up.
            LiveRoomSdkStatisticsManager.onEventAnyInfo("submit_speaktogether_audio", speakTogetherId, COURSE_DATA.liveId, "")
            // After the last failure the key is released and the runner destroyed, so this
            // instance is not meant to run again.
            helper?.quit(key)
            onDestory()
            LiveLog.d(TAG, "录音文件上传失败")
        }
    }
}
