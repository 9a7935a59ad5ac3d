/*
 * Gates downloads by a load token: download and both callbacks act only when the token passed in
 * equals loadToken, so work started under an earlier token is ignored once the token changes.
 * Files are named by the MD5 of their URL under the CacheManager cache directory.
 */
package com.sybelio.library.liveroom.support.file

import android.os.Message
import com.sybelio.download.CacheManager
import com.sybelio.library.liveroom.common.utils.system.handler.HandlerMessage
import com.sybelio.library.liveroom.http.DownloadTools
import com.sybelio.utils.Utils

class FileLoader() : HandlerMessage, DownloadTools.OnDownloadListener {
    companion object {
        private const val LIVE_ROOM_FILE_CACHE_DIR = "liveroom_file"

        @JvmStatic
        fun start(urls: List<String>?) {

        }

        @JvmStatic
        fun stop() {

        }

        fun getFilePath(url: String?): String? {
            return "${getSaveRootDir()}/${Utils.md5(url)}"
        }

        fun getSaveRootDir(): String {
            return CacheManager.getInstance()
                    .cacheDirectory
                    .path + "/liveroom_file"
        }
    }

    private var mTask = mutableListOf<String>()

    private var loadToken = ""

    fun add(urls: List<String>?) {

    }

    fun clear() {
        // Resetting the token makes any pending download or callback carrying an older token
        // return early.
        loadToken = ""
    }

    fun download(token: String) {
        if (!loadToken.equals(token)) {
            return
        }
        // Takes the head of mTask without removing it.
        val url = mTask.firstOrNull() ?: return
        val savePath = getFilePath(url) ?: return
        DownloadTools.download(url!!, savePath, token, this)
    }

    override fun handleMessage(msg: Message?) {
    }

    override fun onDownloadSuccess(savePath: String?, originUrl: String?, token: String?) {
        if (!loadToken.equals(token)) {
            return
        }

    }

    override fun onDownloadFailed(ex: Throwable?, originUrl: String?, token: String?) {
        if (!loadToken.equals(token)) {
            return
        }

    }
}
