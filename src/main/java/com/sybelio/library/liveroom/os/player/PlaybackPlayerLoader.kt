/*
 * Resolves a playback URL for the current course and hands it to a Callback. When the global
 * config selects m3u8, it builds an m3u8 URL locally. Otherwise it asks the mp4 endpoint, with a
 * 5000 ms timeout, and passes on the "url" field of the JSON reply. If that request fails or its
 * reply can't be parsed, it falls back to the locally built m3u8 URL. Both paths send the same
 * live id, user id, token, optional CDN and expiry parameters.
 */
package com.sybelio.library.liveroom.os.player

import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.http.RequestManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.support.aspect.AspectRequestHelper

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object PlaybackPlayerLoader {
    @JvmStatic
    fun load(callback: Callback) {
        try {
            if (LiveCourseGlobalConfig.isUseM3u8()) {
                loadBy(callback)
                return
            }

            val courseData = LiveCourseGlobalConfig.COURSE_DATA
            val params: MutableMap<String, Any?> = HashMap()
            params["live_id"] = courseData.liveId
            params["uid"] = courseData.userId
            params["token"] = courseData.token

            val info = LiveCourseGlobalConfig.PAYBACK_INFO
            // The cdn parameter is added only when the playback info carries a non-empty CDN
            // value; otherwise the server receives no cdn key at all.
            if (StringUtil.isNotEmpty(info.CDN)) {
                params["cdn"] = info.CDN
            }
            // The expiry is in seconds: the current time in ms plus 21,600,000 ms (six hours),
            // divided by 1000, so a clock of 1,700,000,000,000 ms gives 1,700,021,600.
            params["expire_time"] = (System.currentTimeMillis() + 6 * 60 * 60 * 1000) / 1000
            AspectRequestHelper.get(
                LiveCourseGlobalConfig.HTTP_CONFIG.sGetMp4Url,
                params,
                null,
                object : HttpCallback<String> {
                    override fun onFailure(exception: Exception?) {
                        exception?.printStackTrace()
                        loadBy(callback)
                    }

                    override fun onSuccess(response: String?) {
                        try {
                            // optString yields an empty string when "url" is absent, so such a
                            // reply reaches the callback as "" rather than triggering the m3u8
                            // fallback.
                            val url = JSONObject(response).optString("url")
                            callback.onFinished(url)
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                            loadBy(callback)
                        }
                    }
                },
                5000L
            )

        } catch (ex: Throwable) {
            // An error while reading the config or issuing the request is only printed, and in
            // that case the callback is never invoked.
            ex.printStackTrace()
        }
    }

    /**
     * Builds the m3u8 URL synchronously, with no network call, by appending the encoded parameter
     * map after "?" and returning it at once through the callback.
     */
    private fun loadBy(callback: Callback) {
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        val params: MutableMap<String, Any?> = HashMap()
        params["live_id"] = courseData.liveId
        params["uid"] = courseData.userId
        params["token"] = courseData.token

        val info = LiveCourseGlobalConfig.PAYBACK_INFO
        if (StringUtil.isNotEmpty(info.CDN)) {
            params["cdn"] = info.CDN
        }
        params["expire_time"] = (System.currentTimeMillis() + 6 * 60 * 60 * 1000) / 1000
        val playUrl = LiveCourseGlobalConfig.HTTP_CONFIG.sGetM3u8Url + "?" +
            RequestManager.getUrlParamsByMap(params)
        callback.onFinished(playUrl)
    }

    /**
     * Receives the single resolved playback URL, whether it came from the mp4 endpoint or the m3u8
     * fallback.
     */
    interface Callback {
        fun onFinished(url: String)
    }
}
