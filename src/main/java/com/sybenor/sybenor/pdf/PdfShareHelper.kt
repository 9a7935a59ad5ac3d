/*
 * Shares a PDF through the system chooser. It first tries a content URI for the file where it
 * lies, and if that throws, it copies the file into the public Downloads area and shares the copy.
 * sharePdf checks that the file exists and then hands a URI to shareUri, which builds the send
 * intent. On failure it calls shareViaDownloadCopy, which goes through
 * saveToDownloadsOrMediaStore: MediaStore on Android 10 and later, a direct file copy before that.
 * Each save step catches its own Throwable and returns null, so the caller only has to react to
 * null with a toast.
 */
package com.sybenor.sybenor.pdf

import android.app.Activity
import android.content.ClipData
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
import java.io.InputStream
import java.io.OutputStream

/**
 * PDF文件分享助手
 * 使用FileProvider分享PDF文件
 */
object PdfShareHelper {

    /**
     * 将文件保存到下载目录或MediaStore
     * @param activity 上下文
     * @param sourceFile 源文件
     * @return 保存后的文件URI，失败返回null
     */
    private fun saveToDownloadsOrMediaStore(activity: Activity, sourceFile: File): Uri? {
        // Both branches already catch and return null, so this outer catch is a second net that
        // keeps the result null on any failure.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用MediaStore API
                saveToMediaStore(activity, sourceFile)
            } else {
                // Android 10以下使用传统下载目录
                saveToDownloads(activity, sourceFile)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 保存到下载目录（Android 10以下）
     */
    private fun saveToDownloads(activity: Activity, sourceFile: File): Uri? {
        return try {
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!downloadsDir.exists()) {
                // The mkdirs result is ignored; if the directory still cannot be made, copyTo
                // throws and the catch below returns null.
                downloadsDir.mkdirs()
            }
            val targetFile = File(downloadsDir, sourceFile.name)
            // overwrite = true replaces an earlier copy with the same name; without it, copyTo
            // throws FileAlreadyExistsException on a second share of the same file.
            sourceFile.copyTo(targetFile, overwrite = true)
            
            // 通过FileProvider获取Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", targetFile)
            } else {
                Uri.fromFile(targetFile)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 保存到MediaStore（Android 10+）
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveToMediaStore(activity: Activity, sourceFile: File): Uri? {
        return try {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, sourceFile.name)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                // IS_PENDING = 1 keeps the new entry hidden from other apps while its bytes are
                // still being written.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            
            val contentResolver = activity.contentResolver
            // insert can return null, in which case the let block is skipped and the method
            // returns null.
            val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            
            uri?.let { fileUri ->
                contentResolver.openOutputStream(fileUri)?.use { outputStream: OutputStream ->
                    sourceFile.inputStream().use { inputStream: InputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                
                // 更新状态
                contentValues.clear()
                // The values are cleared first so the update changes only IS_PENDING and does not
                // resend name, type or path.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(fileUri, contentValues, null, null)
                
                fileUri
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 分享PDF文件
     * @param activity 上下文
     * @param pdfFile 要分享的PDF文件
     */
    fun sharePdf(activity: Activity, pdfFile: File?) {
        // A null or deleted file stops here with a toast, and no chooser is opened.
        if (pdfFile == null || !pdfFile.exists()) {
            Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show()
            return
        }

        // Both getUriForFile (file outside the provider's paths) and shareUri (for example, no
        // activity to start) throw into the same catch, so either failure leads to the Downloads
        // copy.
        try {
            // 使用FileProvider获取文件的Uri
            val fileUri = FileProvider.getUriForFile(
                activity,
                activity.packageName + ".fileProvider",
                pdfFile
            )
            shareUri(activity, fileUri)
        } catch (e: Throwable) {
            e.printStackTrace()
            // 回退：复制到下载目录并分享下载目录副本
            shareViaDownloadCopy(activity, pdfFile)
        }
    }

    /**
     * When saving returns null, the user gets a toast; an exception from shareUri on the copy is
     * shown with its message instead.
     */
    private fun shareViaDownloadCopy(activity: Activity, zipFile: File) {
        try {
            // 根据Android版本选择保存方式
            val finalUri = saveToDownloadsOrMediaStore(activity, zipFile)
            if (finalUri != null) {
                shareUri(activity, finalUri)
            } else {
                Toast.makeText(activity, "无法复制文件到下载目录", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Toast.makeText(activity, "分享失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareUri(activity: Activity, fileUri: Uri) {

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, fileUri)
            // These grants let the app picked in the chooser open fileUri even though the URI
            // belongs to this app's provider or to MediaStore.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Putting the URI in ClipData as well as EXTRA_STREAM lets the grant flags apply to it
            // when the chooser forwards the intent.
            clipData = ClipData.newRawUri("", fileUri)
        }

        val chooser = Intent.createChooser(shareIntent, "选择分享方式")
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(chooser)
    }
}
