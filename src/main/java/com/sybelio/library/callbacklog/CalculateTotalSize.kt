/*
 * Sums the sizes that LogCallBackManager.calculateFileSize reports for the listed files, skipping
 * null entries and logging each file.
 */
package com.sybelio.library.callbacklog

import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.calculateTotalSize(filesToCompress: List<File?>): Long {
    var totalSize = 0L
    filesToCompress.forEach { file ->
        file?.let {
            val fileSize = LogCallBackManager.calculateFileSize(it)
            // KB uses integer division, so files under 1024 bytes log as 0KB.
            Log.d("LogCallBackManager", "文件: ${it.absolutePath}, 大小: ${fileSize / 1024}KB, 是否存在: ${it.exists()}, 是否目录: ${it.isDirectory}")
            totalSize += fileSize
        }
    }
    return totalSize
}
