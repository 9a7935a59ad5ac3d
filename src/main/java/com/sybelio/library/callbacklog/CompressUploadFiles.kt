/*
 * Compresses each non-null file into one password-protected, timestamped zip under the zip cache
 * directory and returns that zip's path for upload. Before each file it posts a compress progress
 * event on the main thread.
 */
package com.sybelio.library.callbacklog

import com.sybelio.library.zipfile.CompressToolManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 用于上传的压缩文件
 */
suspend fun compressUploadFiles(
    callback: ILogCallBackUploacInfoInterface,
    accessibleFiles: List<File?>,
    totalFiles: Int,
    localPassword: String
): String {
    val zipFilePath =
        LogCallBackManager.zipCacheDir.absolutePath + "/upload_" + System.currentTimeMillis() + ".zip"
    var currentFile = 0

    accessibleFiles.forEach { file ->
        if (file != null) {
            currentFile++
            val compressProgress = 2 + ((currentFile.toFloat() / totalFiles) * 36).toInt()
            withContext(Dispatchers.Main) {
                callback.onProgress("compress", compressProgress, "正在压缩 ($currentFile/$totalFiles)")
            }

            CompressToolManager.compressFileWithSecret(
                file.absolutePath,
                zipFilePath,
                localPassword
            )
        }
    }
    return zipFilePath
}
