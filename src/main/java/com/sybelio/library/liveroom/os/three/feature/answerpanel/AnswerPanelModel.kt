/*
 * Holds answer-panel state taken from dashboard socket messages and makes two HTTP calls to the
 * student statistics service. Both calls build the same URL from the global live config and send
 * the join-room token with a message-type header that selects the operation. Both also post the
 * question id, user id, live id, thumb-up type and target user ids. Results reach the caller only
 * through its callback, which gets a Boolean for the like report or a parsed student list (or
 * null) for the query. onDestroy drops the two cached P2P messages.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel

import androidx.collection.ArrayMap

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.http.RequestTools
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardDotMatrixPenP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo
import com.sybelio.library.liveroom.os.three.feature.answerpanel.view.AnswerPanelDanmuDataHolder
import com.sybelio.library.liveroom.os.three.feature.answerpanel.view.AnswerPanelLeftDataHolder

import org.json.JSONObject

class AnswerPanelModel : FeatureModel() {
    val TAG = "answerpanel"
    /**
     * This is the success value of the response's "code". optInt returns 0 when "code" is missing,
     * so a reply without a code also counts as success.
     */
    val OK = 0
    var dashBoardP2PData: StudentDashboardP2P? = null
    val dashBoardStudents = ArrayList<StudentDashboardUserInfo>()
    val leftDataHolder = AnswerPanelLeftDataHolder()
    val danmuDataHolder = AnswerPanelDanmuDataHolder()
    var dashBoardDotMatrixPenP2P: StudentDashboardDotMatrixPenP2P? = null

    private fun getUrl(path: String): String {
        val globalConfig = LiveCourseGlobalConfig.LIVE_INFO.liveConfig
        val url =
            "https://" + globalConfig?.micro_domains?.get(0) + "/" + "micro-statistic-student-http" + globalConfig?.area_name_tag + path
        return url
    }

    /**
     * Only the two P2P fields are cleared. dashBoardStudents and both data holders keep their
     * contents.
     */
    override fun onDestroy() {
        super.onDestroy()
        dashBoardP2PData = null
        dashBoardDotMatrixPenP2P = null
    }

    /**
     * Sends a thumb-up from the current user to toUserIds for question_id. The method returns at
     * once, and onReport is called later with true only when the response parses and its code
     * equals OK.
     */
    fun reportLikeData(
        question_id: String,
        thumbup_type: String?,
        toUserIds: String,
        onReport: (b: Boolean) -> Unit
    ): Unit {

        val url = getUrl("/i/request")
        LiveLog.d(TAG, "reportLikeData url = $url")
        val headMap: MutableMap<String, String> = ArrayMap()

        headMap.put("message-token", LiveCourseGlobalConfig.LIVE_INFO.joinroom_token)
        // "thumb_up" selects the like operation on the shared endpoint, and reqStudentList uses
        // the same endpoint with "query_list".
        headMap.put("message-msg-type", "thumb_up")
        val paramMap: MutableMap<String, String?> = ArrayMap()
        paramMap.put("question_id", question_id)
        paramMap.put("user_id", LiveCourseGlobalConfig.COURSE_DATA.userId)
        paramMap.put("live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId)
        paramMap.put("thumbup_type", thumbup_type)
        paramMap.put("to_user_ids", toUserIds)

        RequestTools.post(url, paramMap, headMap, object : HttpCallback<String> {
            override fun onFailure(e: java.lang.Exception?) {
                LiveLog.d(TAG, "reportLikeData onFailure: ${e?.message}")
                // A transport failure reports false without reading any body.
                onReport(false)

            }

            override fun onSuccess(result: String?) {
                try {
                    LiveLog.d(TAG, "reportLikeData onSuccess: $result")
                    // A null or non-JSON result throws here, and the catch reports false.
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("msg")
                    onReport(code == OK)
                } catch (e: Exception) {
                    e.printStackTrace()
                    onReport(false)
                }

            }

        })
    }

    /**
     * Asks the shared endpoint for the students tied to question_id and userIds. The callback gets
     * null on transport failure, a non-OK code or any parse error, and otherwise a list that may
     * be empty.
     */
    fun reqStudentList(
        question_id: String,
        thumbup_type: String?,
        userIds: String,
        onCallback: (List<StudentDashboardUserInfo>?) -> Unit
    ) {
        val url = getUrl("/i/request")
        LiveLog.d(TAG, "reqStudentListData url = $url")
        val headMap: MutableMap<String, String> = ArrayMap()

        headMap.put("message-token", LiveCourseGlobalConfig.LIVE_INFO.joinroom_token)
        headMap.put("message-msg-type", "query_list")
        val paramMap: MutableMap<String, String?> = ArrayMap()
        paramMap.put("question_id", question_id)
        paramMap.put("user_id", LiveCourseGlobalConfig.COURSE_DATA.userId)
        paramMap.put("live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId)
        paramMap.put("thumbup_type", thumbup_type)
        paramMap.put("to_user_ids", userIds)

        RequestTools.post(url, paramMap, headMap, object : HttpCallback<String> {
            override fun onFailure(e: java.lang.Exception?) {
                LiveLog.d(TAG, "reqStudentListData onFailure: ${e?.message}")

                onCallback(null)

            }

            override fun onSuccess(result: String?) {
                try {
                    LiveLog.d(TAG, "reqStudentListData onSuccess: $result")
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("msg")
                    if (code != OK) {
                        onCallback(null)
                        return
                    }

                    // A missing "data" or "students" makes optJSONObject or optJSONArray return
                    // null. The next dereference then throws, and the catch turns that into
                    // onCallback(null).
                    val dataJson = jsonObject.optJSONObject("data")
                    val totalNum = dataJson.optInt("total_num")
                    val studentsJsonArray = dataJson.optJSONArray("students")
                    val datas = mutableListOf<StudentDashboardUserInfo>()
                    for (i in 0 until studentsJsonArray.length()) {
                        val infoBuilder =
                            StudentDashboardUserInfo.Builder()
                        // Each element must be a JSON object with string user_id, nickname and
                        // avatar_url. One malformed entry throws, and the catch discards the whole
                        // list.
                        val item = studentsJsonArray.opt(i) as JSONObject
                        infoBuilder.user_id = item.getString("user_id")
                        infoBuilder.nickname = item.getString("nickname")
                        infoBuilder.avatar_url = item.getString("avatar_url")
                        datas.add(infoBuilder.build())
                    }
                    // The parsed list is only handed to the callback, and no field of the model is
                    // changed.
                    onCallback(datas)

                } catch (e: Exception) {
                    e.printStackTrace()
                    onCallback(null)
                }

            }

        })
    }
}
