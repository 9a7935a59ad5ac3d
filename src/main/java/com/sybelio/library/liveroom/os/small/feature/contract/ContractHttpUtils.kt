/*
 * Makes the two HTTP calls of the contract feature. getNextCourseInfo signs a GET carrying lesson,
 * user, app and timestamp parameters to the platform host, and hands the raw response to the
 * caller's callback. reportUserStake posts a stake to the live room's micro domain with the
 * join-room token in a header. It parses the JSON reply and reduces every outcome to a success
 * flag and a message for onReport. Both read session data from LiveCourseGlobalConfig, so that
 * data must be filled before either call.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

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
    val OK = 0
    val TAG: String = "ContractHttpUtils"

    private fun getUrl(urlPath: String): String {
        val liveConfig: LiveConfig? = LiveCourseGlobalConfig.LIVE_INFO.liveConfig
        val domain = liveConfig?.micro_domains?.get(0)
        return "https://${domain}/" + "micro-statistic-student-http" + liveConfig?.area_name_tag + urlPath
    }

    /**
     * 获取下一节课程信息
     */
    fun getNextCourseInfo(httpCallback: HttpCallback<String>?) {
        val url = PlatformUtil.getHost()
        val param = HashMap<String, String>().apply {
            val loginCourseData: LoginCourseData<*> = LiveCourseGlobalConfig.COURSE_DATA
            put("segmentLessonId", "${loginCourseData.segmentLessonId}")
            put("userId", "${loginCourseData.userId}")
            put("appType", BaseAppInfoConfig.getAppKey())
            put("timestamp", System.currentTimeMillis().toString())
        }
        // Signing runs after all four parameters, including the millisecond timestamp, are in the
        // map, so all of them are present when it is signed.
        PlatformUtil.sign(param)
        AspectRequestHelper.get(
            url + CONTRACT_NEXT_COURSE_INFO_URL,
            param,
            null,
            httpCallback,
            5000
        )
    }

    fun reportUserStake(
        lesson_segment_id: Int,
        signLiveId: String,
        nextStart: Boolean,
        onReport: (Boolean, String) -> Unit
    ) {
        val url = getUrl("/i/request")
        LiveLog.d(TAG, "reportLikeData url = $url")
        val headers = ArrayMap<String, String>().apply {
            put("message-token", LiveCourseGlobalConfig.LIVE_INFO.joinroom_token)
            put("message-msg-type", "stake_consume_star")
        }
        // The lesson id is sent as a string, while the start flag stays a Boolean.
        val param = ArrayMap<String, Any?>().apply {
            put("lesson_segment_id", lesson_segment_id.toString())
            put("sign_live_id", signLiveId)
            put("start", nextStart)
        }

        RequestTools.post(url, param, headers, object : HttpCallback<String> {
            override fun onSuccess(mData: String?) {
                try {
                    LiveLog.d(TAG, "reportUserStake onSuccess: $mData")
                    val jsonObject = JSONObject(mData)
                    val resultCode = jsonObject.optInt("code")
                    val resultMsg = jsonObject.optString("msg")
                    // optInt returns 0 when "code" is missing, so a reply without a code also
                    // counts as success. Success always gets the fixed message; any other code
                    // passes on the server's msg.
                    if (resultCode == OK) {
                        onReport.invoke(
                            resultCode == OK,
                            "加注成功，一定要来瓜分奖池哦！"
                        )
                    } else {
                        onReport.invoke(
                            false,
                            resultMsg
                        )
                    }
                } catch (e: Exception) {
                    // A body that cannot be parsed reports failure with the generic retry message.
                    e.printStackTrace()
                    onReport.invoke(false, "参加活动失败，请重试")
                }
            }

            override fun onFailure(ex: Exception?) {
                LiveLog.d(TAG, "reportUserStake onFailure: ${ex?.message}")
                // Network failure uses the same message as a parse failure, so onReport cannot
                // tell the two apart.
                onReport.invoke(false, "参加活动失败，请重试")
            }

        })
    }
}
