/*
 * Connects the upload service's callbacks to the log-upload progress interface and posts each
 * event on the main thread through GlobalScope. On success it reports 100, logs an app_log event
 * carrying the server result, and deletes the local zip at path. On error it reports -1 and logs
 * "false". Raw upload progress is rescaled into the upload phase of the overall progress.
 */
package com.sybelio.library.callbacklog

import com.sybelio.logger.upload.LogHandlerManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 自动上传的回调
 */
class UploadLog2OssListener(
    private val callback: ILogCallBackUploacInfoInterface,
    private val path: String
) : CommonAliUploadNewManager.AliCallbackListener {
    override fun requestSuccess(objectKey: String?, result: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            callback.onProgress("upload", 100, "上传完成")
            // Progress is reported before this block runs. A failure while logging or deleting
            // only prints a stack trace and does not change the outcome already reported.
            runCatching {
                //上传完成，记录日志
                val map = mutableMapOf<String, Any>()
                val etcString = JSONObject().apply {
                    put("s0", result)
                }
                map["etc"] = etcString
                LogHandlerManager.onEventRealTime("app_log", "app_log", map)
                // 删除本地的压缩文件
                com.sybelio.utils.FileUtils.forceDelete(File(path))
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    override fun requestError(code: Int, message: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            callback.onProgress("error", -1, "上传失败: $message")
            runCatching {
                //上传失败，记录日志
                val map = mutableMapOf<String, Any>()
                val etcString = JSONObject().apply {
                    put("s0", "false")
                }
                map["etc"] = etcString
                LogHandlerManager.onEventRealTime("app_log", "app_log", map)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    override fun requestOnProgress(progress: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            // 上传进度映射到总进度40-100
            val uploadProgress = 40 + (progress * 0.6).toInt()
            callback.onProgress("upload", uploadProgress, "上传中")
        }
    }
}
