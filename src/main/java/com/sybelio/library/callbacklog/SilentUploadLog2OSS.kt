/*
 * Uploads the available log sources without user action and tracks the outcome against the given
 * token. An empty source list marks the token processed. Otherwise a wrapping listener passes
 * every progress event to the optional callback, then marks the token processed on an upload at
 * 100 or counts a failure on error. Each of these endings, and a thrown exception, sets
 * isSilentUploading back to false so a later silent upload can start.
 */
package com.sybelio.library.callbacklog

import android.util.Log

/**
 * 自动上传
 */
fun silentUploadLog2OSS(
    callback: ILogCallBackUploacInfoInterface?,
    token: String
) {
    try {
        // 获取可用文件列表
        val accessibleFiles = LogCallBackManager.getAvailableLogSources()
        
        // 如果没有可访问的文件，标记token为已处理并退出
        if (accessibleFiles.isEmpty()) {
            Log.w("LogCallBackManager", "没有可用的日志数据，标记token为已处理")
            LogCallBackManager.markTokenAsProcessed()
            LogCallBackManager.isSilentUploading.set(false)
            callback?.onProgress("error", -1, "没有可用的日志数据")
            return
        }
        
        // 开始上传
        LogCallBackManager.uploadLog2OSS(accessibleFiles, object : ILogCallBackUploacInfoInterface {
            override fun onProgress(type: String, progress: Int, message: String, filePath: String) {
                callback?.onProgress(type, progress, message, filePath)
                
                // Only an upload event at 100 and an error event are treated as endings here;
                // compress events and partial upload progress are just forwarded.
                when (type) {
                    "upload" -> {
                        if (progress == 100) {
                            // 上传完成，标记token为已处理
                            LogCallBackManager.markTokenAsProcessed()
                            LogCallBackManager.isSilentUploading.set(false)
                        }
                    }
                    "error" -> {
                        // 上传失败，增加失败计数，判断是否要label为fail
                        val currentFailCount = LogCallBackManager.incrementTokenRetryCount(token)
                        Log.w("LogCallBackManager", "静默上传失败，token: $token, 失败次数: $currentFailCount/10")
                        
                        // 如果失败次数达到最大值，标记token为失败状态
                        if (currentFailCount >= 10) {
                            Log.w("LogCallBackManager", "失败次数达到上限，标记token为失败: $token")
                            LogCallBackManager.markTokenAsFailed()
                        }
                        
                        LogCallBackManager.isSilentUploading.set(false)
                    }
                }
            }
        })
    } catch (e: Exception) {
        e.printStackTrace()
        
        // 异常也算失败，增加失败计数
        val currentFailCount = LogCallBackManager.incrementTokenRetryCount(token)
        if (currentFailCount >= 10) {
            Log.w("LogCallBackManager", "异常次数达到上限，标记token为失败: $token")
            LogCallBackManager.markTokenAsFailed()
        }
        
        LogCallBackManager.isSilentUploading.set(false)
        callback?.onProgress("error", -1, "上传异常: ${e.message}")
    }
}
