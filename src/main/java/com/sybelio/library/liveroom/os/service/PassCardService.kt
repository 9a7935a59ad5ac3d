/*
 * Handles study-card requests against a proxy endpoint whose address is built from the live room
 * config. syncSessionId exchanges the join-room token for a session id kept in the shared
 * SESSION_ID. queryStudentCards and useStudentCard then send that id in the message-session-id
 * header, with message-msg-type selecting the operation, so the session sync should complete
 * before either is called. All requests are asynchronous and report back through OnPassCardCount
 * or OnPassCardUse.
 */
package com.sybelio.library.liveroom.os.service

import android.text.TextUtils

import androidx.collection.ArrayMap

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.http.RequestTools
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class PassCardService {
    companion object {

        val TAG = "passcard"
        /**
         * Starts empty and can be written only inside this companion, by a successful
         * syncSessionId; the card requests read it as-is at call time.
         */
        var SESSION_ID = ""
            private set

        const val OK = 0

        fun hasSessionId(): Boolean {
            return !SESSION_ID.isNullOrEmpty()
        }

        private fun getUrl(path: String): String {
            val config = LiveCourseGlobalConfig.LIVE_INFO.liveConfig
            // Only the first configured micro domain is ever used.
            val mi = config?.micro_domains?.get(0)
            return "https://" + mi + "/" + "micro-proxy-gemini-http" + config?.area_name_tag + path
        }

        /**
         * 获取SESSION_ID
         */
        @JvmStatic
        fun syncSessionId() {
            val url = getUrl("/i/auth")
            LiveLog.d(TAG, "syncSessionId url = $url")
            val params: MutableMap<String, String> = ArrayMap()
            params["token"] = LiveCourseGlobalConfig.LIVE_INFO.joinroom_token
            RequestTools.get(url, params, null, object : HttpCallback<String> {
                override fun onFailure(e: Exception?) {
                    LiveLog.d(TAG, "getSessionId onFailure: $e")
                }

                // On failure the error is only logged, and SESSION_ID keeps its previous value.
                override fun onSuccess(jsonString: String?) {
                    try {
                        LiveLog.d(TAG, "getSessionId onSuccess: $jsonString")
                        val json = JSONObject(jsonString)
                        val code = json.optInt("code")
                        val dataObject = json.optJSONObject("data")
                        val sessionId = dataObject.optString("session_id")
                        // The stored id is replaced only when the code is OK and session_id is
                        // non-empty; any other reply leaves the old id in place.
                        if (code == OK && !TextUtils.isEmpty(sessionId)) {
                            SESSION_ID = sessionId
                        }
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                    }
                }
            })
        }

        /**
         * 查询学生学习卡数量
         *
         * @param onPassCardCount 回调
         */
        @JvmStatic
        fun queryStudentCards(onPassCardCount: OnPassCardCount) {
            val url = getUrl("/i/micro")
            LiveLog.d(TAG, "queryStudentCards url = $url")
            val headers: MutableMap<String, String> = ArrayMap()
            headers["message-session-id"] = SESSION_ID
            headers["message-msg-type"] = "get_card_count"
            val params: MutableMap<String, String> = ArrayMap()
            params["card_type"] = "1"
            RequestTools.get(url, params, headers, object : HttpCallback<String> {
                override fun onFailure(e: Exception?) {
                    LiveLog.d(TAG, "queryStudentCards onFailure: " + e?.message)
                    // A count of -1 tells the caller the query failed, so that it can be told
                    // apart from a real count of 0.
                    onPassCardCount.onCardCount(-1)
                }

                override fun onSuccess(jsonString: String?) {
                    try {
                        LiveLog.d(TAG, "queryStudentCards onSuccess: $jsonString")
                        val json = JSONObject(jsonString)
                        val code = json.optInt("code")
                        val msg = json.optString("msg")
                        val dataObject = json.optJSONObject("data")
                        // optInt returns 0 when "count" is missing, so a successful reply without
                        // that field reports zero cards.
                        val count = dataObject.optInt("count")
                        if (code == OK) {
                            onPassCardCount.onCardCount(count)
                        } else {
                            onPassCardCount.onCardCount(-1)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Parsing errors also report -1, including a reply with no "data" object,
                        // whose optJSONObject result is null.
                        onPassCardCount.onCardCount(-1)
                    }
                }
            })
        }

        /**
         * 使用学生学习卡
         *
         * @param count 使用卡数量
         */
        @JvmStatic
        fun useStudentCard(count: Int, onPassCardUse: OnPassCardUse) {
            val url = getUrl("/i/micro")
            LiveLog.d(TAG, "useStudentCard url = $url")
            val headers: MutableMap<String, String> = ArrayMap()
            headers["message-session-id"] = SESSION_ID
            headers["message-msg-type"] = "use_card"
            val params: MutableMap<String, String> = ArrayMap()
            params["card_type"] = "1"
            // The requested card count is sent as a decimal string, for example 2 becomes "2".
            params["count"] = count.toString()
            RequestTools.get(url, params, headers, object : HttpCallback<String> {
                override fun onFailure(ex: Exception?) {
                    LiveLog.d(TAG, "useStudentCard onFailure: " + ex?.message)
                    onPassCardUse.onUseCard(false)
                }

                override fun onSuccess(jsonString: String?) {
                    try {
                        LiveLog.d(TAG, "useStudentCard onSuccess: $jsonString")
                        val json = JSONObject(jsonString)
                        val code = json.optInt("code")
                        val msg = json.optString("msg")
                        // The use counts as successful only when the code is exactly 0; any other
                        // code, a request failure or a parse error yields false.
                        onPassCardUse.onUseCard(code == OK)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onPassCardUse.onUseCard(false)
                    }
                }
            })
        }
    }

    /**
     * 查询学习卡数量回调
     */
    interface OnPassCardCount {
        /**
         * Receives the card count on success, or -1 when the request or parsing failed.
         */
        fun onCardCount(count: Int)
    }

    /**
     * 使用学习卡结果回调
     */
    interface OnPassCardUse {
        /**
         * Receives true only when the server accepted the card use.
         */
        fun onUseCard(isSuccess: Boolean)
    }
}
