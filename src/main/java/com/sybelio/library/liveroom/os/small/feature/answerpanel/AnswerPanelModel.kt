/*
 * Holds answer-panel state and talks to a student-statistics HTTP service for thumbs-up reports
 * and the matching student list. Both request methods build their address through getUrl, which
 * reads the global live config. They send the join-room token, plus a message-type header that
 * tells the two calls apart, and post the current user and live ids with the question. Results
 * return asynchronously through the caller's lambda, as false or null on any failure. The
 * dashboard fields and the two data holders are kept here for other code, and neither request
 * method touches them.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel

import androidx.collection.ArrayMap
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.http.RequestTools
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.small.feature.answerpanel.view.AnswerPanelDanmuDataHolder
import com.sybelio.library.liveroom.os.small.feature.answerpanel.view.AnswerPanelLeftDataHolder
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo
import org.json.JSONObject

class AnswerPanelModel : FeatureModel() {
    val TAG: String = "answerpanel"
    val OK: Int = 0

    var dashBoardP2PData: StudentDashboardP2P? = null
    val dashBoardStudents: ArrayList<StudentDashboardUserInfo> = ArrayList()

    val leftDataHolder = AnswerPanelLeftDataHolder()
    val danmuDataHolder = AnswerPanelDanmuDataHolder()

    private fun getUrl(uri: String): String {
        val liveConfig = LiveCourseGlobalConfig.LIVE_INFO.liveConfig
        return "https://" + liveConfig?.micro_domains?.get(0) + "/" + "micro-statistic-student-http" + liveConfig?.area_name_tag + uri
    }

    // 上报点赞数据
    fun reportLikeData(question_id: String, thumbup_type: String?, toUserIds: String, onReport: (isSuccess: Boolean) -> Unit) {
        // Both requests go to the same endpoint, and only the "message-msg-type" header selects
        // the thumb_up or query_list action.
        val url = getUrl("/i/request")
        LiveLog.d(TAG, "reportLikeData url = $url")
        val headers = ArrayMap<String, String>().apply {
            put("message-token", LiveCourseGlobalConfig.LIVE_INFO.joinroom_token)
            put("message-msg-type", "thumb_up")
        }

        val params = ArrayMap<String, String?>().apply {
            put("question_id", question_id)
            put("user_id", LiveCourseGlobalConfig.COURSE_DATA.userId)
            put("live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId)
            put("thumbup_type", thumbup_type)
            put("to_user_ids", toUserIds)
        }

        // onReport fires exactly once per request: false on a transport failure or an unparsable
        // body, otherwise whether the code equals OK.
        RequestTools.post(url, params, headers, object : HttpCallback<String> {
            override fun onFailure(e: Exception?) {
                LiveLog.d(TAG, "reportLikeData onFailure: ${e?.message}")
                onReport(false)
            }

            override fun onSuccess(jsonString: String?) {
                try {
                    LiveLog.d(TAG, "reportLikeData onSuccess: $jsonString")
                    val bodyJson = JSONObject(jsonString)
                    // optInt returns 0 when "code" is absent, and 0 equals OK, so a body without a
                    // code is reported as success.
                    val code = bodyJson.optInt("code")
                    val msg = bodyJson.optString("msg")
                    onReport(code == OK)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    onReport(false)
                }
            }
        })
    }

    // 请求点赞的人员名单
    fun reqStudentList(question_id: String, thumbup_type: String?, userIds: String, onCallback: (list: List<StudentDashboardUserInfo>?) -> Unit) {
        // Sends the same parameter set as reportLikeData, with userIds as to_user_ids, but asks
        // for the list of students instead.
        val url = getUrl("/i/request")
        LiveLog.d(TAG, "reqStudentListData url = $url")
        val headers = ArrayMap<String, String>().apply {
            put("message-token", LiveCourseGlobalConfig.LIVE_INFO.joinroom_token)
            put("message-msg-type", "query_list")
        }

        val params = ArrayMap<String, String?>().apply {
            put("question_id", question_id)
            put("user_id", LiveCourseGlobalConfig.COURSE_DATA.userId)
            put("live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId)
            put("thumbup_type", thumbup_type)
            put("to_user_ids", userIds)
        }

        RequestTools.post(url, params, headers, object : HttpCallback<String> {
            override fun onFailure(e: Exception?) {
                LiveLog.d(TAG, "reqStudentListData onFailure: ${e?.message}")
                onCallback(null)
            }

            override fun onSuccess(jsonString: String?) {
                try {
                    LiveLog.d(TAG, "reqStudentListData onSuccess: $jsonString")
                    val bodyJson = JSONObject(jsonString)
                    val code = bodyJson.optInt("code")
                    val msg = bodyJson.optString("msg")
                    // A non-OK code gives null rather than an empty list, so callers can tell a
                    // failed query from a question with no students.
                    if (code != OK) {
                        onCallback(null)
                        return
                    }

                    val dataJson = bodyJson.optJSONObject("data")
                    val total_num = dataJson.optInt("total_num")
                    val studentsList = dataJson.optJSONArray("students")
                    val list = ArrayList<StudentDashboardUserInfo>()
                    // Every entry must be a JSON object with user_id, nickname and avatar_url.
                    // getString throws on a missing field, and the catch below then turns the
                    // whole response into null instead of a partial list.
                    for (i in 0 until studentsList.length()) {
                        val userInfoBuilder = StudentDashboardUserInfo.Builder()
                        val userJson = studentsList.opt(i) as JSONObject
                        userInfoBuilder.user_id = userJson.getString("user_id")
                        userInfoBuilder.nickname = userJson.getString("nickname")
                        userInfoBuilder.avatar_url = userJson.getString("avatar_url")
                        list.add(userInfoBuilder.build())
                    }
                    // The list keeps the server's order and passes duplicates through unchanged.
                    onCallback(list)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    onCallback(null)
                }
            }
        })
    }
}
