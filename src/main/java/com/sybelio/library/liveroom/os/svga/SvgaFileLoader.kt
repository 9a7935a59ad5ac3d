/*
 * Turns an SVGA URL into a local file path and reports the result through Callback, together with
 * the token given at construction. It uses the SVGA cache file if present, otherwise moves a file
 * from FileCacheLoader into that location, and otherwise downloads to it.
 */
package com.sybelio.library.liveroom.os.svga

import com.opensource.svgaplayer.SVGACache
import com.sybelio.library.liveroom.http.DownloadTools
import com.sybelio.library.liveroom.support.file.FileCacheLoader
import java.io.File

/**
 * Description:
 * 动画资源的任务模型，目前只需要处理下载工作
 */
class SvgaFileLoader(var token: String, var callback: Callback?) : DownloadTools.OnDownloadListener {
    /**
     * The last URL passed to loadSvga; failure callbacks report this URL, while success callbacks
     * report a local path.
     */
    var path: String = ""

    interface Callback {
        fun onDownloadSuccess(path: String, token: String)

        fun onDownloadFailed(path: String, token: String)
    }

    /**
    * 加载
    * 本地已有缓存时直接回调成功，否则下载
    */
    fun loadSvga(url: String) {
        path = url
        val localPath: String = SVGACache.buildSvgaFile(SVGACache.buildCacheKey(path)).absolutePath
        try {
            if (File(localPath).exists()) {
                callback?.onDownloadSuccess(localPath, token)
                return
            }
            val filePath: String = FileCacheLoader.getFilePath(path) ?: ""
            if (File(filePath).exists() && File(filePath).renameTo(File(localPath))) {
                callback?.onDownloadSuccess(localPath, token)
                return
            }
            // A timestamp is passed as the download token, but the listener methods below ignore
            // the token they receive and report this.token.
            DownloadTools.download(path, localPath, System.currentTimeMillis().toString(), this)
        } catch (e: Throwable) {
            e.printStackTrace()
            callback?.onDownloadFailed(path, token)
        }
    }

    override fun onDownloadFailed(throwable: Throwable?, originUrl: String?, token: String?) {
        callback?.onDownloadFailed(path, this.token)
    }

    override fun onDownloadSuccess(savePath: String?, originUrl: String?, token: String?) {
        callback?.onDownloadSuccess(savePath!!, this.token)
    }

}
