/*
 * Passes each existing file to CompressToolManager.compressFileWithSecret with one shared
 * destination and password, reporting progress on the main thread before each file. Returns
 * destFilePath when a non-empty file exists there afterwards, otherwise an empty string. Per-file
 * errors are logged and skipped; other errors report an error stage, while cancellation
 * propagates.
 */
package com.sybelio.library.callbacklog

import android.util.Log
import com.sybelio.library.zipfile.CompressToolManager
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.compressFiles(
    destFilePath: String,
    filesToCompress: List<File>,
    progressStart: Int,
    progressEnd: Int,
    totalFiles: Int,
    callback: ILogCallBackUploacInfoInterface,
    password: String?
): String {
    try {
        val destFile = File(destFilePath)

        // 删除已存在的目标文件
        if (destFile.exists()) {
            Log.w("LogCallBackManager", "目标zip文件已存在，删除: $destFilePath")
            // The old file is removed first so that a leftover zip cannot pass the final success
            // check.
            destFile.delete()
        }

        var processedCount = 0
        for (file in filesToCompress) {
            if (!file.exists()) {
                Log.w("LogCallBackManager", "跳过不存在的文件: ${file.absolutePath}")
                continue
            }

            // Only existing files advance the count. For example, with start 10, end 90 and 2 of 4
            // files done, progress is 10 + 0.5 * 80 = 50.
            processedCount++
            val progress =
                progressStart + (processedCount.toFloat() / totalFiles * (progressEnd - progressStart)).toInt()

            // 回调压缩进度
            withContext(Dispatchers.Main) {
                callback.onProgress(
                    "compress",
                    progress,
                    "正在压缩 ($processedCount/$totalFiles)"
                )
            }

            try {
                CompressToolManager.compressFileWithSecret(file.absolutePath, destFilePath, password)
            } catch (e: Exception) {
                Log.e("LogCallBackManager", "压缩文件失败: ${file.absolutePath}, 错误: ${e.message}")
                // 不抛出异常，继续压缩其他文件
            }
        }

        // 检查压缩是否成功
        if (destFile.exists() && destFile.length() > 0) {
            Log.d("LogCallBackManager", "压缩完成，文件大小: ${destFile.length() / 1024}KB")

            return destFilePath

        }

        // An empty string signals failure, including when every file was skipped.
        return ""

    } catch (e: Exception) {
        // Cancellation is rethrown so that the coroutine still cancels instead of reporting an
        // error.
        if (e is CancellationException) throw e
        Log.e("LogCallBackManager", "压缩过程出错: ${e.message}")
        e.printStackTrace()

        // 回调压缩错误
        withContext(Dispatchers.Main) {
            callback.onProgress("error", -1, "压缩过程出错: ${e.message}")
        }
        return ""
    }

}
