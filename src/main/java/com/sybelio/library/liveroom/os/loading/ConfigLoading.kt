/*
 * Fetches the face-recognition config for the current live session and user, then passes the
 * enabled flag and report duration to AttentionDetectionHelper. The join-room token goes in a
 * separate token map, and device and SDK details go in the parameter map. Failures are ignored, so
 * the helper is left untouched.
 */
package com.sybelio.library.liveroom.os.loading

import android.os.Build

import com.sybelio.library.liveroom.http.RequestManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.face.AttentionDetectionHelper

import org.json.JSONObject

object ConfigLoading {
    fun loadFaceConfig(baseUrl: String?) {
        // baseUrl is inserted as-is, so a null produces the text null in the URL.
        val requestUrl = "$baseUrl/i/logical/face-recognition/config/query"
        val token = HashMap<String, String>()
        token["message-token"] = LiveCourseGlobalConfig.LIVE_INFO.joinroom_token
        val map: MutableMap<String, Any> = HashMap()
        val lifeId = LiveCourseGlobalConfig.COURSE_DATA.liveId
        val userId = LiveCourseGlobalConfig.COURSE_DATA.userId
        // Missing ids are sent as empty strings instead of being left out.
        map["live_id"] = lifeId ?: ""
        map["user_id"] = userId ?: ""
        map["os_version"] = Build.VERSION.RELEASE
        map["os_name"] = Build.MODEL
        map["device_type"] = "2"
        map["sdk_version"] = LiveCourseGlobalConfig.ENV.SDK_VERSION
        RequestManager.getCommonRecvString(
            requestUrl,
            map,
            token,
            object : HttpCallback<String> {
                override fun onFailure(e: java.lang.Exception?) {
                }

                override fun onSuccess(response: String?) {
                    try {
                        // A missing data object yields false and 0. A null or unparseable response
                        // throws into the empty catch, so no config is set.
                        val jsonObject = JSONObject(response).optJSONObject("data")
                        val isOpen = jsonObject?.optBoolean("is_face_recognition_enabled") ?: false
                        val time = jsonObject?.optInt("report_duration") ?: 0
                        AttentionDetectionHelper.setFaceRecognitionConfig(isOpen, time)
                    } catch (e: Throwable) {
                    }
                }
            })
    }
}
