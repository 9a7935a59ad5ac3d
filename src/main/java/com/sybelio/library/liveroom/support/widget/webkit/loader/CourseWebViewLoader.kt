/*
 * Serves a page's resource requests from local cache directories and reports page-load progress to
 * a CourseWebViewCallback. loadUrl stamps a fresh token and, when the timeout is positive, posts a
 * delayed message that reaches onHandleMessage through the handler. The timeout is reported only
 * if that token is still current. getLocalInputStream runs once per request: it records each URL
 * as served locally or online, and reports the first request that matches matchUrl. reload and
 * reset clear this per-page state.
 */
package com.sybelio.library.liveroom.support.widget.webkit.loader

import android.net.Uri
import android.os.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.webcache.CourseWebCacheDownloadLoader
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler
import com.sybelio.library.liveroom.support.widget.webkit.loader.source.WebViewLocalSourceLoader
import java.io.InputStream

class CourseWebViewLoader {

    companion object {
        const val LOAD_WEBVIEW_TIMEOUT = 70056
        const val DEFAULT_TIMEOUT = 10 * 1000L // 10s
    }

    var handler: CourseWebViewLoaderHandler? = null

    var isOpenLoadLocalRes = false

    private var courseWebViewCallback: CourseWebViewCallback? = null

    fun setCourseWebViewCallback(courseWebViewCallback: CourseWebViewCallback?) {
        this.courseWebViewCallback = courseWebViewCallback
    }

    private var async = false

    /**
     * Milliseconds. Only values above zero schedule a timeout, so both the default -1 and 0
     * disable it.
     */
    private var timeout = -1L // 毫秒，0 不设置超时

    fun setLoadTimeout(timeout: Long) {
        this.timeout = timeout
    }

    private var cacheDirs: Array<String>? = null
    private var mWebUrl = ""
    /**
     * The current load's stamp, a millisecond time as text. loadUrl, reload and reset replace it,
     * so older timeout messages stop matching.
     */
    private var token = ""

    /**
     * With the default empty string, every URL starts with it, so the first request always
     * matches.
     */
    private var matchUrl: String? = "" // 每个页面发起的第一个请求
    private var matchFromFirst = true // 每个页面发起的第一个请求，完全匹配：startWith, 包含匹配contains
    /**
     * Set once the match is reported, so onPageLoading fires at most once until reload or reset.
     */
    private var isTag = false

    private var debugLocalLog = false

    fun setLocalNotFoundLog(debugLocalLog: Boolean) {
        this.debugLocalLog = debugLocalLog
    }

    /**
     * Insertion-ordered and without duplicates, so a URL requested twice is listed once.
     */
    private val onlineSet = LinkedHashSet<String>()
    private val offlineSet = LinkedHashSet<String>()

    init {
        handler = CourseWebViewLoaderHandler(this, true)
    }

    fun loadAsync(async: Boolean) {
        this.async = async
    }

    /**
     * Turns local loading on, starts a new record of served URLs, and resolves the keys into
     * directories through CourseWebCacheDownloadLoader.getSaveDir.
     */
    fun setCacheDirKey(
        vararg cacheDir: String?
    ) {
        isOpenLoadLocalRes = true
        onlineSet.clear()
        offlineSet.clear()

        cacheDirs = CourseWebCacheDownloadLoader.getSaveDir(*cacheDir)
    }

    fun setMatchTagUrl(
        matchUrl: String?
    ) {
        this.matchUrl = matchUrl
    }

    /**
     * true selects prefix matching and false selects substring matching. The one-argument form
     * keeps the current mode.
     */
    fun setMatchTagUrl(
        matchUrl: String?,
        matchFromFirst: Boolean
    ) {
        this.matchUrl = matchUrl
        this.matchFromFirst = matchFromFirst
    }

    private var initTime: Long = 0

    /**
     * Reads timeout here, so set it first. Any pending timeout is removed before the new one is
     * posted. isTag and the URL sets are left as they are.
     */
    fun loadUrl(
        url: String
    ) {
        initTime = System.currentTimeMillis()
        mWebUrl = url
        token = "" + System.currentTimeMillis()
        if (timeout > 0) {
            val obj = LoadTimeoutData().apply {
                this.token = this@CourseWebViewLoader.token
                this.url = this@CourseWebViewLoader.mWebUrl
            }

            handler?.removeMessages(LOAD_WEBVIEW_TIMEOUT)
            handler?.sendMessageDelayed(obj, LOAD_WEBVIEW_TIMEOUT, timeout)
        }
    }

    /**
     * Returns a cached stream, or null so the request goes online. The favicon and the listed log
     * hosts return null before being recorded or matched.
     */
    fun getLocalInputStream(
        uri: Uri?
    ): InputStream? {
        if (uri?.toString()?.endsWith("favicon.ico") == true) {
            return null
        }
        if (uri?.toString()?.contains("log-report.edu-com.example") == true) {
            return null
        }
        if (uri?.toString()?.contains("log-report.edu-net.example") == true) {
            return null
        }
        if (uri?.toString()?.contains("log-report.edu-cn.example") == true) {
            return null
        }
        if (uri?.toString()?.contains("log.edu-com.example") == true) {
            return null
        }
        if (uri?.toString()?.contains("log.edu-net.example") == true) {
            return null
        }
        if (uri?.toString()?.contains("log.edu-cn.example") == true) {
            return null
        }

        // Throws if setCacheDirKey was never called, because cacheDirs is forced non-null.
        val inputStreamForLocal = WebViewLocalSourceLoader.getInputStreamForLocal(uri, *cacheDirs!!)

        val key = uri?.toString() ?: ""
        if (inputStreamForLocal == null) {
            onlineSet.add(key)

            if (debugLocalLog) {
                LiveLog.d("CourseWebViewLoader Local Not Found", uri?.toString())
            }
        } else {
            offlineSet.add(key)
        }

        ("$uri")

        if (!isTag) {
            if (matchFromFirst) {
                if (matchUrl?.let { "$uri".startsWith(it) } == true) {
                    isTag = true
                    courseWebViewCallback?.onPageLoading("$uri", matchUrl, (inputStreamForLocal != null))
                }
            } else {
                if (matchUrl?.let { "$uri".contains(it) } == true) {
                    isTag = true
                    courseWebViewCallback?.onPageLoading("$uri", matchUrl, (inputStreamForLocal != null))
                }
            }
        }

        return inputStreamForLocal
    }

    /**
     * Both getters return copies, so callers can change them without touching the sets.
     */
    fun getOfflineLoadList(): List<String> = ArrayList<String>(offlineSet)

    fun getOnlineLoadList(): List<String> = ArrayList<String>(onlineSet)

    /**
     * Ignores objects that are not LoadTimeoutData, as well as stale tokens. Reports the current
     * mWebUrl, not the URL stored in the message.
     */
    fun onHandleMessage(
        obj: Any?
    ) {
        val loadTimeoutObj = obj as? LoadTimeoutData
        if (token == loadTimeoutObj?.token) {
            courseWebViewCallback?.onPageLoadTimeout(mWebUrl)
        }
    }

    /**
     * Leaves the token unchanged and only drops the pending message.
     */
    fun clearTimeout() {
        handler?.removeMessages(LOAD_WEBVIEW_TIMEOUT)
    }

    /**
     * Re-arms the timeout for the same mWebUrl with a new token. initTime is kept, so getLoadTime
     * still counts from loadUrl.
     */
    fun reload() {
        onlineSet.clear()
        offlineSet.clear()
        isTag = false
        token = "" + System.currentTimeMillis()
        if (timeout > 0) {
            val obj = LoadTimeoutData().apply {
                this.token = this@CourseWebViewLoader.token
                this.url = this@CourseWebViewLoader.mWebUrl
            }
            handler?.removeMessages(LOAD_WEBVIEW_TIMEOUT)
            handler?.sendMessageDelayed(obj, LOAD_WEBVIEW_TIMEOUT, timeout)
        }
    }

    /**
     * Cancels the timeout without re-arming it. matchUrl is kept, but the match mode returns to
     * prefix.
     */
    fun reset() {
        onlineSet.clear()
        offlineSet.clear()
        isTag = false

        matchFromFirst = true
        token = "" + System.currentTimeMillis()
        handler?.removeMessages(LOAD_WEBVIEW_TIMEOUT)
    }

    /**
     * With the callback and handler dropped, later calls report nothing and schedule no timeouts.
     */
    fun onDestory() {
        courseWebViewCallback = null
        onlineSet.clear()
        offlineSet.clear()

        handler?.removeCallbacksAndMessages()
        handler?.onDestroy()
        handler = null
        debugLocalLog = false
    }

    /**
     * Before any loadUrl, initTime is 0, so the result is the full epoch time.
     */
    fun getLoadTime() = System.currentTimeMillis() - initTime

    /**
     * This method and onPageLoadSuccess only forward to the callback. Neither cancels the pending
     * timeout; clearTimeout does that.
     */
    fun onPageLoadError(
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        courseWebViewCallback?.onPageLoadError(errorCode, description, failingUrl)
    }

    fun onPageLoadSuccess(
        s: String
    ) {
        courseWebViewCallback?.onPageLoadSuccess(s)
    }

    /**
     * Sends timeout messages to the loader given as t. Other codes and a null loader are ignored.
     */
    class CourseWebViewLoaderHandler : AbstractThreadWeakReferenceHandler<CourseWebViewLoader> {
        constructor(t: CourseWebViewLoader?, mainThread: Boolean) : super(t, mainThread)

        override fun handleMessage(
            msg: Message?,
            t: CourseWebViewLoader?
        ) {
            when (msg?.what) {
                LOAD_WEBVIEW_TIMEOUT -> {
                    t?.onHandleMessage(msg.obj)
                }
                else -> {

                }
            }
        }
    }

    /**
     * The payload of a timeout message: the token it was scheduled with and the URL at that time.
     */
    class LoadTimeoutData {
        var token = ""
        var url = ""
    }
}
