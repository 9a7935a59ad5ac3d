/*
 * Downloads a URL asynchronously into a local file and also deletes folder trees. download takes a
 * client builder from getOkHttpBuilder, makes sure the target's parent directory exists through
 * isExistDir, streams the body into a ".tmp" sibling and then renames it onto the target. Each
 * outcome goes to OnDownloadListener together with the url and token the caller passed in.
 * delAllFile and delFolder call each other to empty nested directories and then remove them.
 */
package com.sybelio.library.liveroom.http

import annotations.NotNull
import org.jetbrains.annotations.Nullable
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.log.LiveRoomLog
import com.sybelio.network.HttpManager
import com.sybelio.utils.IOUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object DownloadTools {

    private fun getNameFromUrl(url: String): String {
        // Keeps everything after the last "/", so "a/b/c.mp4" gives "c.mp4".
        return url.substring(url.lastIndexOf("/") + 1)
    }

    @Throws(IOException::class)
    internal fun isExistDir(savePath: String): String {

        val file = File(savePath)
        // Creates only the missing parent directories, not the file itself; the returned absolute
        // path is the final target that download renames into.
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }

        return file.absolutePath
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    fun delAllFile(@NotNull path: String): Boolean {
        var foundSubdirectory = false
        val file = File(path)
        // A missing path or a plain file returns false; true means at least one subdirectory was
        // found and handed to delFolder.
        if (!file.exists()) {
            return foundSubdirectory
        }
        if (!file.isDirectory) {
            return foundSubdirectory
        }
        val tempList = file.list()
        for (i in tempList.indices) {
            val temp: File
            temp = if (path.endsWith(File.separator)) {
                File(path + tempList[i])
            } else {
                File(path + File.separator + tempList[i])
            }
            if (temp.isFile) {
                temp.delete()
            }
            if (temp.isDirectory) {
                // Contents go first because File.delete fails on a non-empty directory; delFolder
                // calls delAllFile on the same folder again before deleting it.
                delAllFile(path + "/" + tempList[i])//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i])//再删除空文件夹
                foundSubdirectory = true
            }
        }
        return foundSubdirectory
    }

    /**
     * 删除文件夹
     *
     * @param folderPath 文件夹完整绝对路径
     */
    fun delFolder(@NotNull folderPath: String) {
        try {
            delAllFile(folderPath) //删除完里面所有内容
            val myFilePath = File(folderPath)
            // The boolean result is ignored, so a folder that could not be emptied stays in place
            // without any error.
            myFilePath.delete() //删除空文件夹
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun download(@NotNull url: String, @NotNull _savePath: String, @Nullable token: String?, @Nullable listener: OnDownloadListener?) {
        val request = Request.Builder().url(url).build()
        // A new client is built for each call, and the callbacks run on OkHttp's threads, so
        // listener methods are not invoked on the caller's thread.
        getOkHttpBuilder()?.build()?.newCall(request)?.enqueue(object : Callback {
            override fun onFailure(@NotNull call: Call, e: IOException) {
                listener?.onDownloadFailed(e ?: Throwable(""), url, token)
            }

            override fun onResponse(@NotNull call: Call, @NotNull response: Response) {
                // Only exactly 200 counts as success, so a 206 or 304 is reported as a failure
                // whose message carries the code.
                if (response.code != 200) {
                    response.close()
                    listener?.onDownloadFailed(Throwable("status code:" + response.code), url, token)
                    return
                }
                val buf = ByteArray(8192)
                var len = 0
                var fos: FileOutputStream? = null
                var inputStream: InputStream? = null
                val path = isExistDir(_savePath)
                // For a target "/x/a.mp4" the bytes go to "/x/a.mp4.tmp", so the target name only
                // appears after the copy has finished.
                var tempFilePath = "$path.tmp"
                try {
                    inputStream = response.body!!.byteStream()
                    val tempFile = File(tempFilePath)

                    fos = FileOutputStream(tempFile)
                    while (inputStream.read(buf).also { len = it } != -1) {
                        fos.write(buf, 0, len)
                    }
                    fos.flush()
                    IOUtils.closeStream(inputStream)
                    IOUtils.closeStream(fos)
                    // already closed, nothing left for the finally block
                    inputStream = null
                    fos = null

                    // A failed rename is turned into an IOException, so it goes through the same
                    // cleanup and failure report as a stream error.
                    if (!tempFile.renameTo(File(path))) {
                        throw IOException("rename failed: $tempFilePath")
                    }
                    listener?.onDownloadSuccess(path, url, token)
                } catch (e: Throwable) {
                    // Any Throwable lands here, including one thrown by onDownloadSuccess, and
                    // that case is then also reported through onDownloadFailed.
                    try {
                        File(tempFilePath).delete()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }

                    listener?.onDownloadFailed(e, url, token)
                } finally {
                    IOUtils.closeStream(inputStream)
                    IOUtils.closeStream(fos)
                }
            }
        }) ?: listener?.onDownloadFailed(Throwable(""), url, token)
    }

    interface OnDownloadListener {
        fun onDownloadSuccess(@Nullable savePath: String?, @Nullable originUrl: String?, @Nullable token: String?)

        fun onDownloadFailed(@Nullable throwable: Throwable?, @Nullable originUrl: String?, @Nullable token: String?)
    }

    var limitSpeed: Long = 0

    @Nullable
    fun getOkHttpBuilder(): OkHttpClient.Builder? {

        var builder: OkHttpClient.Builder? = null
        try {
            //只在关闭https支持时（同OkHttpClientContainer）选择可以忍受非安全的Https的
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isDisableHttpsSupport) {
                builder = HttpManager.getNotHttpsClient()
                if (builder == null) {
                    builder = HttpManager.initClient(null, false)
                }
            }
        } catch (e: Throwable) {
            //主要为了避免没有这样方法
            if (RequestHelper.checkHttpManagerNotHttpsMethod()) {
                e.printStackTrace()
            } else {
                if (LiveRoomLog.isEnableLog()) {
                    LiveRoomLog.d("DownloadTools", "WARNING==未找到 HttpManager.getNotHttpsClient() 方法！！！")
                }
            }
        }

        if (builder == null) {
            //否则选择校验证书的https方法
            builder = HttpManager.getHttpClient()
        }

        if (builder == null) {
            //最后寄托于Init无参构建
            return HttpManager.initClient()
        }

        return builder
    }
}
