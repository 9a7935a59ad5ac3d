/*
 * Takes a remote log-collection request string, checks that it belongs to the signed-in student,
 * and registers the pen log folders as a log source. It then either uploads existing logs after
 * five seconds or records for the requested seconds, stops, and uploads one second later. All
 * delays run on one main-thread Handler. The shared recording flag keeps a second recording from
 * starting and lets cancel stop one in progress.
 */
package com.sybenor.sybenor.utils

import android.os.Handler
import android.os.Looper
import com.sybelio.library.callbacklog.ILogCallBackUploacInfoInterface
import com.sybelio.library.callbacklog.LogCallBackManager
import com.sybelio.library.callbacklog.LogSelectionType
import com.sybelio.library.checknetwork.CheckNetWorkToolActivity
import com.sybelio.library.yqpensdk.cache.YQPenPointCache
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.logger.YrLogger
import com.sybenor.sybenor.signin.utils.LoginUtils
import java.io.File

object AutoLogUploadManager {

    private var tag = "AutoLogUploadManager"

    private val mainHandler = Handler(Looper.getMainLooper())

    private var recording = false

    /**
     * Accepts only "userId:seconds:timestamp". For example, "42:30:t1" for student 42 records 30
     * seconds and then uploads under t1.
     */
    fun handleUploadCallback(uploadCallbackLog: String?) {
        YrLogger.d(tag, "handleUploadCallback:$uploadCallbackLog")
        if (uploadCallbackLog.isNullOrBlank()) {
            YrLogger.d(tag, "数据不完整，忽略")
            return
        }

        try{
            val split = uploadCallbackLog.split(":")
            // Any other number of colon-separated parts is logged and ignored, including a
            // timestamp that itself contains a colon.
            if (split.size != 3) {
                YrLogger.d(tag, "数据不完整，忽略")
                return
            }

            val userId = split[0]
            // A missing or non-numeric duration becomes 0, which means an immediate upload with no
            // recording.
            val recordDuration: Long = split[1].toLongOrNull() ?: 0L
            val timestamp = split[2]

            // The student id is compared as text, so "042" does not match 42.
            if (LoginUtils.getStudentId().toString() != userId) {
                YrLogger.d(tag, "不是当前用户任务，忽略")
                return
            }

            CheckNetWorkToolActivity.supportLogBack = true
            // Failures here are swallowed so that the recording or upload is still scheduled.
            try{
                LogCallBackManager.addLogSource("蓝牙笔日志", "pen",
                    ArrayList<File>().apply {
                        add(File(PenLog.getLogDirPath()))
                        add(File(YQPenPointCache.getPENLogPath()))
                    },
                    true, true, LogSelectionType.ALL,
                    true
                )
            }catch (e: Throwable){
                e.printStackTrace()
            }


            // Duration "0" or "abc" takes the five-second upload path; "30" records first.
            if (recordDuration > 0L) {
                startRecording(userId, recordDuration, timestamp)
            } else {
                scheduleUpload(timestamp)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * 只上报已有日志数据
     */
    private fun scheduleUpload(timestamp: String) {
        YrLogger.d(tag, "等待5秒直接开始捞回数据")
        mainHandler.postDelayed({
            uploadLog(timestamp)
        }, 5_000)
    }

    /**
     * 如果有需要录制的日志时间
     * 这里的逻辑：录制日志时间到后，再过1s在开始上报数据
     */
    private fun startRecording(userId: String, recordDuration: Long, timestamp: String) {
        // A request that arrives while recording is dropped, so its timestamp is never uploaded.
        if (recording) return
        recording = true
        YrLogger.d(tag, "需要先录制日志 $recordDuration 秒，现在开始录制")

        LogCallBackManager.startLogCollect()

        // The duration is in seconds, so 30 becomes a 30 000 ms delay.
        mainHandler.postDelayed({
            try {
                stopRecording(timestamp)
            }catch (th: Throwable) {
                th.printStackTrace()
            }

        }, recordDuration * 1000)
    }

    private fun stopRecording(timestamp: String) {
        // Returns if cancel has already cleared the flag.
        if (!recording) return

        YrLogger.d(tag, "录制时间到了，现在结束录制，1秒钟后开始上报数据")

        LogCallBackManager.stopLogCollect()

        // The flag is cleared before the upload is queued, so a new recording may start while this
        // upload is still pending.
        recording = false

        mainHandler.postDelayed({
            try{
                uploadLog(timestamp)
            }catch (th: Throwable){
                th.printStackTrace()
            }
        }, 1000 * 1)

    }


    private fun uploadLog(timestamp: String) {
        YrLogger.d(tag, "开始上报数据")
        LogCallBackManager.silentUploadLog2OSS(
            timestamp, UploadProgressListener()
        )
    }

    /**
     * Does nothing unless recording. When recording, it clears every pending runnable on the
     * shared handler, including earlier queued uploads.
     */
    fun cancel() {
        if (recording) {
            mainHandler.removeCallbacksAndMessages(null)
            LogCallBackManager.stopLogCollect()
            recording = false
        }
    }

    class UploadProgressListener : ILogCallBackUploacInfoInterface {
        override fun onProgress(
            type: String,
            progress: Int,
            message: String,
            filePath: String
        ) {
            // Only completion is logged; intermediate progress values are ignored.
            if (progress == 100) {
                YrLogger.d(tag, "上报数据结束：$filePath")
            }
        }
    }
}
