/*
 * Keeps SVGA animations in SVGACache's file store: a URL is mapped to a cache key and then to a
 * file, downloaded there with DownloadTools when missing, and decoded from that cache through the
 * app parser from SVGAParserHelper. decodeSvga chains these steps, while preLoad only downloads.
 * Both rely on isCached and startLoad deriving the same file from the same key.
 */
package com.sybelio.library.liveroom.os.utils

import com.opensource.svgaplayer.SVGACache
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.DownloadTools
import com.sybelio.library.liveroom.support.svga.v2.SVGAParserHelper

object SVGACacheUtil {
    private const val TAG = "svgacache"

    private fun getCachePath(svgaUrl: String): String {
        return SVGACache.buildSvgaFile(svgaUrl).absolutePath
    }

    private fun isCached(svgaUrl: String): Boolean {
        val key = SVGACache.buildCacheKey(svgaUrl)
        val cache = SVGACache.buildSvgaFile(key)
        val cached = cache.exists()
        LiveLog.d(TAG, "isCached: $cached")
        return cached
    }

    @JvmStatic
    fun preLoad(svgaUrl: String?) {
        if (svgaUrl.isNullOrEmpty()) {
            LiveLog.d(TAG, "preLoadSvga svgaUrl isNullOrEmpty")
            return
        }
        if (isCached(svgaUrl)) {
            LiveLog.d(TAG, "preLoadSvga isCached: $svgaUrl")
            return
        }
        // Passing no listener means the caller learns nothing about whether the download succeeds.
        startLoad(svgaUrl, null)
    }

    private fun startLoad(svgaUrl: String?, listener: DownloadTools.OnDownloadListener? = null) {
        if (svgaUrl.isNullOrEmpty()) {
            LiveLog.d(TAG, "startLoad svgaUrl isNullOrEmpty")
            return
        }
        // The file path is built from the cache key rather than the raw URL, which matches the
        // path that isCached checks.
        val dir = SVGACache.buildCacheKey(svgaUrl)
        val filePath = getCachePath(dir)
        LiveLog.d(TAG, "startLoad svgaUrl = $filePath")
        val timeName = System.currentTimeMillis().toString()
        DownloadTools.download(svgaUrl, filePath, timeName, listener)
    }

    fun decodeFromCache(url: String, callback: SVGAParser.ParseCompletion?) {
        val cacheKey = SVGACache.buildCacheKey(url)
        // If getAppParser() yields null, the elvis branch still reports onError to the callback.
        SVGAParserHelper.Default.appParser?.decodeFromSVGAFileCacheKey(cacheKey, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                callback?.onComplete(videoItem)
            }

            override fun onError() {
                callback?.onError()
            }
        })?:callback?.onError()
    }

    /**
     *  已下载的直接读取，否则开始下载
     */
    fun decodeSvga(url: String?,callback: SVGAParser.ParseCompletion?) {
        // Null or empty URLs fail at once through onError, rather than being silently ignored as
        // in preLoad.
        if (url.isNullOrEmpty()){
            callback?.onError()
            return
        }
        if (isCached(url)) {
            // 已下载。可以直接读取缓存
            decodeFromCache(url,callback)
        }else {
            startLoad(url,object : DownloadTools.OnDownloadListener{
                override fun onDownloadFailed(throwable: Throwable?, originUrl: String?, token: String?) {
                    // Both outcomes are posted to the main looper, so the callback and the cache
                    // decode run on the main thread whichever thread the download reports on.
                    android.os.Handler(android.os.Looper.getMainLooper()).post{
                        callback?.onError()
                    }
                }

                override fun onDownloadSuccess(savePath: String?, originUrl: String?, token: String?) {
                    android.os.Handler(android.os.Looper.getMainLooper()).post{
                        decodeFromCache(url,callback)
                    }
                }
            })
        }
    }
}
