/*
 * Downloads a queue of URLs one at a time into a cache folder, saving each file under the MD5 of
 * its URL. startLoad and stopAllLoad only post messages to the shared CourseLooperHandler, and
 * handleMessage then appends to or clears the queue and drives download. Every finished, failed or
 * skipped URL posts MSG_FILE_LOAD_NEXT to start the next one, while the loading flag keeps a
 * single download in flight. init and onDestory add and remove this instance on the handler by
 * weak reference.
 */
package com.sybelio.library.liveroom.support.file

import android.os.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil
import com.sybelio.library.liveroom.common.utils.system.handler.CourseLooperHandler
import com.sybelio.library.liveroom.common.utils.system.handler.HandlerMessage
import com.sybelio.library.liveroom.http.DownloadTools
import com.sybelio.utils.Utils

class FileCacheLoader : HandlerMessage, DownloadTools.OnDownloadListener {

    companion object {
        private const val TAG = "FileCacheLoader"

        const val MSG_FILE_LOAD_NEXT = 300001
        const val MSG_FILE_LOAD = 300002
        const val MSG_FILE_UNLOAD = 300003

        private const val LIVE_ROOM_FILE_CACHE_DIR = "liveroom_file_cache"

        @JvmStatic
        val Default: FileCacheLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FileCacheLoader()
        }

        @JvmStatic
        fun getFileCacheDir(): String {
            return "${LiveRoomCacheUtil.getFileRootDir()}/$LIVE_ROOM_FILE_CACHE_DIR"
        }

        @JvmStatic
        fun getFilePath(key: String?): String? {
            return when (key) {
                null -> null
                else -> "${getFileCacheDir()}/${Utils.md5(key)}"
            }
        }


        /**
         * 开始加载
         */
        @JvmStatic
        fun startLoad(urls: List<String>?) {
            LiveLog.d(TAG, "startLoad：${(urls ?: emptyList()).size}")
            var msg = CourseLooperHandler.default.obtainMessage()
            msg.what = MSG_FILE_LOAD
            // The list travels in msg.obj, so only handleMessage touches the queue.
            msg.obj = urls
            CourseLooperHandler.default.sendMessage(msg)
        }

        /**
         * 停止所有加载
         */
        @JvmStatic
        fun stopAllLoad() {
            LiveLog.d(TAG, "stopAllLoad")
            // Clears pending URLs only; a download already running finishes, and its callback then
            // finds the queue empty.
            CourseLooperHandler.default.sendEmptyMessage(MSG_FILE_UNLOAD)
        }
    }

    var urls = mutableListOf<String>()

    var loading = false

    fun download() {
        if (loading) {
            LiveLog.d(TAG, "loading igorn!")
            return
        }
        // Set before the checks, so every early exit below must reset it, or later calls would be
        // ignored.
        loading = true
        if (urls.isNullOrEmpty()) {
            LiveLog.d(TAG, "download empty,exit!!!")
            loading = false
            return
        }
        // Removed before validation, so a bad entry is dropped rather than retried.
        val url = urls.removeAt(0)
        val path = getFilePath(url)
        LiveLog.d(TAG, "prepare download:$url savePath:${path}")
        if (path.isNullOrEmpty() || url.isEmpty()) {
            loading = false
            CourseLooperHandler.default.sendEmptyMessage(MSG_FILE_LOAD_NEXT)
            return
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            loading = false
            CourseLooperHandler.default.sendEmptyMessage(MSG_FILE_LOAD_NEXT)
            return
        }
        kotlin.runCatching {
            DownloadTools.download(url, path, System.currentTimeMillis().toString(), this)
        }.onFailure {
            LiveLog.d(TAG, "exec download:$url error:${it.message}")
            it.printStackTrace()
            // A synchronous throw means no callback will arrive, so the chain is resumed here.
            loading = false
            CourseLooperHandler.default.sendEmptyMessage(MSG_FILE_LOAD_NEXT)
        }
    }

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            MSG_FILE_LOAD_NEXT -> {
                LiveLog.d(TAG, "download next!")
                download()
            }
            MSG_FILE_LOAD -> {
                LiveLog.d(TAG, "file load!")
                (msg?.obj as? List<String>).run {
                    if (!isNullOrEmpty()) {
                        urls.addAll(this)
                        download()
                    }
                }
            }
            MSG_FILE_UNLOAD -> {
                LiveLog.d(TAG, "file unload!")
                urls.clear()
            }
        }
    }

    fun init() {
        CourseLooperHandler.default.addWeakReference(this)
    }

    fun onDestory() {
        CourseLooperHandler.default.removeWeakReference(this)
    }

    override fun onDownloadSuccess(savePath: String?, originUrl: String?, token: String?) {
        LiveLog.d(TAG, "onDownloadSuccess:$originUrl")
        loading = false
        CourseLooperHandler.default.sendEmptyMessage(MSG_FILE_LOAD_NEXT)
    }

    /**
     * A failed URL is not retried, and the queue simply moves on.
     */
    override fun onDownloadFailed(ex: Throwable?, originUrl: String?, token: String?) {
        LiveLog.d(TAG, "onDownloadFailed:$originUrl")
        loading = false
        CourseLooperHandler.default.sendEmptyMessage(MSG_FILE_LOAD_NEXT)
    }
}
