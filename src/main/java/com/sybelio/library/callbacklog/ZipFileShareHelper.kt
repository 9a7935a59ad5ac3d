/*
 * Shares a zip file through the system chooser, trying a FileProvider content URI first and
 * falling back to a copy in the public Downloads folder. When getUriForFile or the launch throws,
 * shareViaPublicDirectory calls copyToPublicDownloads. That method uses MediaStore on Android 10+
 * and a direct file copy plus a MediaStore insert below it. Both routes end in shareWithIntent,
 * and failures are reported by toasts or printed stack traces rather than thrown.
 */
package com.sybelio.library.callbacklog

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import java.io.File

object ZipFileShareHelper {

    fun shareZipFile(activity: Activity, zipFile: File?) {
        if (zipFile == null || !zipFile.exists()) {
            Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // The authority must match a FileProvider declared in the manifest whose paths include
            // zipFile; otherwise getUriForFile throws IllegalArgumentException and the catch takes
            // the Downloads route.
            val authority = "${activity.packageName}.fileprovider"
            val fileUri = FileProvider.getUriForFile(activity, authority, zipFile)

            // An exception while starting the chooser is caught as well, so it also leads to the
            // Downloads fallback.
            shareWithIntent(activity, fileUri)

        } catch (e: Exception) {
            e.printStackTrace()
            // 备选方案：使用公共目录分享
            shareViaPublicDirectory(activity, zipFile)
        }
    }

    /**
     * The read grant travels with the URI. Setting clipData as well lets the grant pass through
     * the chooser to whichever app the user picks.
     */
    private fun shareWithIntent(activity: Activity, fileUri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/zip"

            // 设置文件URI
            putExtra(Intent.EXTRA_STREAM, fileUri)

            // 授予权限（重要！）
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            // 如果从非Activity启动，需要添加此标志
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // 设置ClipData
            clipData = android.content.ClipData.newRawUri("", fileUri)
        }

        // 创建选择器并启动
        val chooser = Intent.createChooser(shareIntent, "选择分享方式")
        // The chooser is a separate intent, so it needs NEW_TASK again; flags on shareIntent do
        // not carry over to it.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // 使用之前Activity上下文启动
        activity.startActivity(chooser)
    }

    private fun shareViaPublicDirectory(activity: Activity, zipFile: File) {
        try {
            val publicFileUri = copyToPublicDownloads(activity, zipFile)
            if (publicFileUri != null) {
                shareWithIntent(activity, publicFileUri)
            } else {
                Toast.makeText(activity, "无法复制文件到下载目录", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "分享失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns null on any exception, and shareViaPublicDirectory turns that null into a toast.
     */
    private fun copyToPublicDownloads(activity: Activity, sourceFile: File): Uri? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用MediaStore API
                copyToPublicDownloadsModern(activity, sourceFile)
            } else {
                // Android 9及以下使用File API
                copyToPublicDownloadsLegacy(activity, sourceFile)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun copyToPublicDownloadsModern(activity: Activity, sourceFile: File): Uri? {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, sourceFile.name)
            put(MediaStore.MediaColumns.MIME_TYPE, "application/zip")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            // IS_PENDING = 1 hides the new entry from other apps while its bytes are still being
            // written.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        // 插入新文件
        val uri = activity.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            ?: return null

        try {
            // 复制文件内容
            activity.contentResolver.openOutputStream(uri)?.use { outputStream ->
                sourceFile.inputStream().use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }

            // 标记文件写入完成
            contentValues.clear()
            // Clearing first means the update sends only IS_PENDING = 0, which publishes the
            // finished file.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            activity.contentResolver.update(uri, contentValues, null, null)

            return uri
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun copyToPublicDownloadsLegacy(activity: Activity, sourceFile: File): Uri? {
        @Suppress("DEPRECATION")
        return try {
            // 获取公共下载目录
            val downloadsDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!downloadsDir.exists()) {
                downloadsDir.mkdirs()
            }

            val destFile = File(downloadsDir, sourceFile.name)
            // overwrite = true replaces a same-named file already in Downloads instead of
            // throwing.
            sourceFile.copyTo(destFile, overwrite = true)

            // 创建文件Uri
            val values = ContentValues().apply {
                // DATA registers the copied file's absolute path so MediaStore can return a
                // content URI for it; a null result from insert reaches the caller like any other
                // failure.
                put(MediaStore.MediaColumns.DATA, destFile.absolutePath)
                put(MediaStore.MediaColumns.DISPLAY_NAME, destFile.name)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/zip")
            }
            activity.contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
