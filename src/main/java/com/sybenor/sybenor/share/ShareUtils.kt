/*
 * Shares a local file to a chosen channel, and separately copies a link to the clipboard.
 * shareFile checks that the file exists and passes it to prepareShareFile, which builds a cleaned
 * name through buildFileName, sanitizeFileName and getFileExtension, and copies the file only when
 * that name differs. It then routes by channel: the four CHANNEL_WECHAT and CHANNEL_QQ codes go to
 * shareByChannel, which hands the path to YQShareManager. CHANNEL_DINGTALK goes to shareToPackage,
 * which sends an ACTION_SEND intent carrying a FileProvider URI. Any other code returns false, as
 * do most failures after showing a toast.
 */
package com.sybenor.sybenor.share

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import com.sybelio.library.share.YQShareManager
import com.sybenor.sybenor.utils.ClipboardUtil
import com.sybenor.sybenor.utils.ThirdAppCheckUtil
import java.io.File
import java.net.URI
import java.net.URLConnection

object ShareUtils {

    /**
     * Codes 0 to 3 equal the channelType values shareByChannel passes on; CHANNEL_SYSTEM_SHARE and
     * CHANNEL_COPY_LINK are not routed by shareFile.
     */
    const val CHANNEL_WECHAT_FRIEND = 0
    const val CHANNEL_WECHAT_MOMENTS = 1
    const val CHANNEL_QQ_FRIEND = 2
    const val CHANNEL_QQ_ZONE = 3
    const val CHANNEL_DINGTALK = 4
    const val CHANNEL_SYSTEM_SHARE = 7
    const val CHANNEL_COPY_LINK = 100

    private const val DINGTALK_PACKAGE = "com.alibaba.android.rimet"

    /**
     * Empty and whitespace-only URLs are rejected; otherwise it returns true once the text is
     * handed to ClipboardUtil.
     */
    @JvmStatic
    fun copyLink(activity: Activity, url: String): Boolean {
        if (url.isBlank()) {
            Toast.makeText(activity, "链接为空", Toast.LENGTH_SHORT).show()
            return false
        }
        ClipboardUtil.copyText(activity, url)
        Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show()
        return true
    }

    /**
     * Accepts exactly the five codes shareFile routes, so 7 and 100 give false.
     */
    @JvmStatic
    fun isSupportedChannel(channel: Int): Boolean {
        return channel == CHANNEL_WECHAT_FRIEND ||
            channel == CHANNEL_WECHAT_MOMENTS ||
            channel == CHANNEL_QQ_FRIEND ||
            channel == CHANNEL_QQ_ZONE ||
            channel == CHANNEL_DINGTALK
    }

    /**
     * getPackageInfo throws when the package is not found, and any throwable is reported as not
     * installed.
     */
    private fun isPackageInstalled(activity: Activity, packageName: String): Boolean {
        return try {
            activity.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Copies the file into the share_temp directory under a sanitized name.
     * Returns the source file itself when the name is already suitable, or null if copying fails.
     */
    @JvmStatic
    fun prepareShareFile(
        activity: Activity,
        sourceFile: File,
        preferredName: String?,
        sourceUrl: String?
    ): File? {
        // With source "abc.tmp" and preferredName "report", the name becomes "report.tmp", so a
        // copy is made; with no preferredName the name stays "abc.tmp" and the source is returned
        // uncopied.
        val fileName = buildFileName(sourceFile, preferredName, sourceUrl)
        if (sourceFile.name == fileName) {
            return sourceFile
        }
        return try {
            // getExternalFilesDir returns null when external storage is unavailable, hence the
            // cache-dir fallback; a failed mkdirs surfaces as an exception from copyTo.
            val shareDir = activity.getExternalFilesDir("share_temp") ?: File(activity.cacheDir, "share_temp")
            if (!shareDir.exists()) {
                shareDir.mkdirs()
            }
            val shareFile = File(shareDir, fileName)
            // copyTo returns the new file, and overwrite replaces an earlier copy with the same
            // name.
            sourceFile.copyTo(shareFile, overwrite = true)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    private fun getFileExtension(sourceFile: File, sourceUrl: String?): String {
        val nameFromFile = sourceFile.name.substringAfterLast('.', "")
        if (nameFromFile.isNotBlank()) {
            return nameFromFile
        }
        val pathFromUrl = try {
            sourceUrl?.takeIf { it.isNotBlank() }?.let { URI(it).path }
        } catch (_: Throwable) {
            null
        }
        return pathFromUrl?.substringAfterLast('/', "")?.substringAfterLast('.', "").orEmpty()
    }

    /**
     * The type is guessed from the extension alone; unknown or missing extensions fall back to the
     * generic binary type.
     */
    private fun getMimeType(fileName: String): String {
        return URLConnection.guessContentTypeFromName(fileName) ?: "application/octet-stream"
    }

    private fun buildFileName(sourceFile: File, preferredName: String?, sourceUrl: String?): String {
        // Any dot counts as an extension, so "v1.2 notes" is kept as is. An all-blank result falls
        // back to the unsanitized source name.
        val safeName = sanitizeFileName(preferredName?.takeIf { it.isNotBlank() } ?: sourceFile.name)
            .ifBlank { sourceFile.name }
        if (safeName.contains(".")) {
            return safeName
        }
        val extension = getFileExtension(sourceFile, sourceUrl)
        return if (extension.isNotBlank()) "$safeName.$extension" else safeName
    }

    // Replaces characters that are not allowed in file names
    private fun sanitizeFileName(fileName: String): String {
        // "my:file?.pdf " becomes "my_file_.pdf".
        return fileName.replace(Regex("[\\\\/:*?\"<>|]"), "_").trim()
    }

    @JvmStatic
    fun shareFile(
        activity: Activity,
        channel: Int,
        sourceFile: File?,
        preferredName: String?,
        sourceUrl: String?,
        listener: YQShareManager.OnShareSuccessLinsenter?
    ): Boolean {
        // Checked before any copying, so a missing file never reaches prepareShareFile.
        if (sourceFile == null || !sourceFile.exists()) {
            Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show()
            return false
        }
        // If copying fails, the original file is shared under its own name.
        val shareFile = prepareShareFile(activity, sourceFile, preferredName, sourceUrl) ?: sourceFile
        val title = shareFile.name
        // Unknown channels return false without a toast.
        return when (channel) {
            CHANNEL_WECHAT_FRIEND,
            CHANNEL_WECHAT_MOMENTS,
            CHANNEL_QQ_FRIEND,
            CHANNEL_QQ_ZONE -> shareByChannel(activity, channel, title, shareFile, listener)
            CHANNEL_DINGTALK -> shareToPackage(activity, shareFile, DINGTALK_PACKAGE)
            else -> false
        }
    }

    private fun shareToPackage(activity: Activity, shareFile: File, packageName: String): Boolean {
        if (!isPackageInstalled(activity, packageName)) {
            Toast.makeText(activity, "未检测到目标应用", Toast.LENGTH_SHORT).show()
            return false
        }
        return try {
            // The authority must match a FileProvider declared for this app and cover the file's
            // directory; otherwise getUriForFile throws and the catch shows the failure toast.
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", shareFile)
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = getMimeType(shareFile.name)
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The ClipData carries the URI so the grant flags on the intent apply to it.
                clipData = ClipData.newRawUri("", uri)
                setPackage(packageName)
            }
            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            if (intent.resolveActivity(activity.packageManager) == null) {
                Toast.makeText(activity, "目标应用不支持文件分享", Toast.LENGTH_SHORT).show()
                return false
            }
            activity.startActivity(intent)
            true
        } catch (t: Throwable) {
            t.printStackTrace()
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show()
            false
        }
    }

    private fun shareByChannel(
        activity: Activity,
        channel: Int,
        title: String,
        shareFile: File,
        listener: YQShareManager.OnShareSuccessLinsenter?
    ): Boolean {
        // Installation is checked only for the WECHAT and QQ channel pairs.
        if (channel == CHANNEL_WECHAT_FRIEND || channel == CHANNEL_WECHAT_MOMENTS) {
            if (!ThirdAppCheckUtil.isWechatInstalled(activity)) {
                Toast.makeText(activity, "未检测到微信", Toast.LENGTH_SHORT).show()
                return false
            }
        }

        if (channel == CHANNEL_QQ_FRIEND || channel == CHANNEL_QQ_ZONE) {
            if (!ThirdAppCheckUtil.isQqInstalled(activity)) {
                Toast.makeText(activity, "未检测到QQ", Toast.LENGTH_SHORT).show()
                return false
            }
        }

        // Share type passed to YQShareManager
        val channelType = when (channel) {
            CHANNEL_WECHAT_FRIEND -> 0
            CHANNEL_WECHAT_MOMENTS -> 1
            CHANNEL_QQ_FRIEND -> 2
            CHANNEL_QQ_ZONE -> 3
            else -> return false
        }
        // The listener is set on the shared instance before shareByFile. True means the call was
        // made, not that sharing finished.
        YQShareManager.getInstance().setOnShareSuccessLinstener(listener)
        YQShareManager.getInstance().shareByFile(activity, channelType, title, "", shareFile.path)
        return true
    }
}
