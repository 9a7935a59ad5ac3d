/*
 * Makes the contract feature's two network calls. `getNextCourseInfo` sends a signed GET for the
 * next lesson to the platform host. `reportUserStake` posts a stake report to a statistics host
 * built from the live configuration. Both read their lesson, user and token data from
 * `LiveCourseGlobalConfig`, so that data must already be loaded. The stake report turns every
 * outcome into a success flag and a message for the user.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import androidx.collection.ArrayMap

import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.LoginCourseData
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.http.RequestTools
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.LiveConfig
import com.sybelio.library.liveroom.os.support.aspect.AspectRequestHelper
import com.sybelio.library.liveroom.os.utils.PlatformUtil

import org.json.JSONObject

object ContractHttpUtils {


    private const val CONTRACT_NEXT_COURSE_INFO_URL = "/app/study/course/next-lesson.vpage"

    val TAG = "ContractHttpUtils"

    /**
     * The host is built from the first entry of `micro_domains`, with `area_name_tag` appended to
     * the fixed service segment, and the path is added after that.
     */
    private fun getUrl(path: String): String {
        val currentServerData: LiveConfig? = LiveCourseGlobalConfig.LIVE_INFO.liveConfig
        val REQUEST_MAIN_HOST =
            "https://${currentServerData?.micro_domains?.get(0)}/micro-statistic-student-http${currentServerData?.area_name_tag}"
        return "$REQUEST_MAIN_HOST$path"
    }


    /**
     * This is the response code that `reportUserStake` treats as success.
     */
    val OK = 0

    /**
     * 获取下节课信息
     */
    fun getNextCourseInfo(httpCallback: HttpCallback<String>?) {

        val hostUrl = PlatformUtil.getHost()
        val paramMap = HashMap<String, String>()
        val loginCourseData: LoginCourseData<*> = LiveCourseGlobalConfig.COURSE_DATA
        paramMap["segmentLessonId"] = "${loginCourseData.segmentLessonId}"
        paramMap["userId"] = "${loginCourseData.userId}"
        val appType = BaseAppInfoConfig.getAppKey()
        paramMap["appType"] = appType
        // The timestamp is added before signing so that the signature covers it.
        val time = System.currentTimeMillis().toString()
        paramMap["timestamp"] = time
        // `sign` must run after every parameter has been put in the map, or the parameters added
        // later would not be covered by the signature.
        PlatformUtil.sign(paramMap)

        AspectRequestHelper.get(
            "$hostUrl$CONTRACT_NEXT_COURSE_INFO_URL",
            paramMap,
            null,
            httpCallback,
            5000
        )

    }

    /**
     * 上报用户加注
     */
    fun reportUserStake(
        lesson_segment_id: Int,
        signLiveId: String,
        nextStart: Boolean,
        onReport: (isSuccess: Boolean, reason: String) -> Unit
    ) {
        val url = getUrl("/i/request")
        LiveLog.d(TAG, "reportLikeData url = $url")
        // The headers carry the join-room token and a message type that marks this request as a
        // stake that consumes stars.
        val headerMap = ArrayMap<String, String>().apply {
            put(
                "message-token", LiveCourseGlobalConfig.LIVE_INFO.joinroom_token
            )
            put(
                "message-msg-type", "stake_consume_star"
            )
        }
        val paramsMap = ArrayMap<String, Any>()
        // The lesson segment id is sent as a string, while `start` is sent as a boolean.
        paramsMap["lesson_segment_id"] = lesson_segment_id.toString()
        paramsMap["sign_live_id"] = signLiveId
        paramsMap["start"] = nextStart // true就是下一节课，false是当前课

        RequestTools.post(url, paramsMap, headerMap, object : HttpCallback<String> {
            override fun onFailure(e: Exception?) {
                LiveLog.d(TAG, "reportUserStake onFailure: ${e?.message}")
                // A network failure always reports false, with a generic retry message.
                onReport(false, "参加活动失败，请重试")
            }

            override fun onSuccess(jsonString: String?) {
                try {
                    LiveLog.d(TAG, "reportUserStake onSuccess: $jsonString")
                    val json = JSONObject(jsonString)
                    // `optInt` returns 0 when `code` is missing, so a body without a code is
                    // handled the same as a success.
                    val code = json.optInt("code")
                    val msg = json.optString("msg")
                    if (code == OK) {
                        // In this branch the flag is always true, and the fixed success text is
                        // shown instead of the server's `msg`.
                        onReport(code == OK, "加注成功，一定要来瓜分奖池哦！")
                    } else {
                        // For any other code, the server's own message is passed on to the caller.
                        onReport(false, msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A body that cannot be parsed is reported the same way as a network failure.
                    onReport(false, "参加活动失败，请重试")

                }

            }
        })
    }


}
