/*
 * Handles the HTTP reply that follows a sign-up start broadcast. On success it parses the next
 * lesson's details and stores them on the agent's model. It then either opens the contract view
 * with a pledge text or shows a toast explaining why signing is not possible. Every refusal and
 * failure is logged as a "sign_up_start_error" event with the broadcast's sign_up_id, the current
 * segment lesson id and a reason label. Parsing and UI work run in a coroutine that switches to
 * the main dispatcher, because views and toasts are shown.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.utils.ExceptionUtils
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.socket.kodec.SignUpStartBroadcast
import com.sybelio.view.toast.YQZYToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class SignUpStartCallback(private val broadcast: SignUpStartBroadcast, private val agent: ContractLogicAgent) :
    HttpCallback<String> {

    /**
     * A request failure is logged with the reason "throwable" and the stack trace, and the user is
     * told that the next lesson could not be fetched.
     */
    override fun onFailure(exception: Exception?) {
        LiveRoomSdkStatisticsManager.onEventInfo(
            "sign_up_start_error",
            broadcast.sign_up_id, "${LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId}", "throwable",
            ExceptionUtils.getStackTraceInfo(exception)
        )
        exception?.printStackTrace()
        YQZYToast.getCustomToast("下节课获取失败，无法签约").show()
    }

    override fun onSuccess(string: String?) {
        // The whole body sits inside try, so a missing "data" object throws and is handled by the
        // catch below. In that case optJSONObject returns null and the next call on data fails.
        commonLiveScope.launch {
            withContext(Dispatchers.Main) {
                try {
                    val jsonObject = JSONObject(string)
                    val success = jsonObject.optBoolean("success")
                    val info = jsonObject.optString("info")
                    if (success) {
                        val data = jsonObject.optJSONObject("data")
                        // optInt returns 0 when the key is missing, so a missing id takes the
                        // "last lesson" branch at the segmentLessonId > 0 check.
                        val segmentLessonId = data.optInt("nextSegmentLessonId")
                        val liveId = data.optString("liveId") ?: ""
                        var lessonName = data.optString("lessonName") ?: ""
                        // Long names are cut so the pledge text stays short: a 35-character name
                        // becomes its first 30 characters plus "...", which is 33 characters.
                        if (lessonName.count() > 30) {
                            lessonName = lessonName.substring(0, 30) +"..."
                        }
                        val hasStarted = data.optBoolean("start")
                        val startTime = data.optLong("startTime")
                        // The next-lesson fields are stored before any branching, so later steps
                        // such as showBetForNextStart can read nextStartTime even when no view is
                        // shown. Nothing is stored if model is null.
                        agent.model?.nextStartTime = startTime
                        agent.model?.nextSegmentLessonId = segmentLessonId
                        agent.model?.nextLiveId = liveId
                        agent.model?.nextStart = hasStarted
                        val endTime = data.optLong("endTime")
                        // Both times are epoch milliseconds formatted in the device's default time
                        // zone. The end shows only hours and minutes, so the pledge reads as one
                        // day's time span.
                        val startTimeS = SimpleDateFormat("yyyy年MM月dd日HH:mm").format(Date(startTime))
                        val endTimeS = SimpleDateFormat("HH:mm").format(Date(endTime))
                        if (segmentLessonId > 0) {
                            // While a lesson is live, the next lesson's start flag is not checked.
                            // If canContract is not true, nothing at all is shown.
                            if (LiveCourseGlobalConfig.isLiving) {
                                //当前有直播中课程
                                if (agent.model?.canContract == true) {
                                    agent.showContractView("本人\"${LiveCourseGlobalConfig.COURSE_DATA.nickname}\"对\"$startTimeS-$endTimeS $lessonName\"课节承诺出勤。")
                                }
                            } else if (!hasStarted) {
                                if (agent.model?.canContract == true) {
                                    agent.showContractView("本人\"${LiveCourseGlobalConfig.COURSE_DATA.nickname}\"对\"$startTimeS-$endTimeS $lessonName\"课节承诺出勤。")
                                } else {
                                    YQZYToast.getCustomToast("已签约，请准时参课哦！").show()
                                }
                            } else {
                                // The next lesson has already started, so the event is logged with
                                // the reason "start" and the raw reply.
                                LiveRoomSdkStatisticsManager.onEventInfo(
                                    "sign_up_start_error",
                                    broadcast.sign_up_id, "${LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId}", "start", string ?: ""
                                )
                                YQZYToast.getCustomToast("下一课节已开始，无法签约，下次早些哦！").show()
                            }
                        } else {
                            // A non-positive next lesson id is treated as the final lesson and
                            // logged with the reason "nextSegment".
                            LiveRoomSdkStatisticsManager.onEventInfo(
                                "sign_up_start_error",
                                broadcast.sign_up_id, "${LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId}", "nextSegment", string ?: ""
                            )
                            YQZYToast.getCustomToast("当前课节为本期课程最后一节，无法签约").show()
                        }
                    } else {
                        // A reply with success false is logged as "not_success". It shows the
                        // server's info text, or a generic failure toast when there is none.
                        LiveRoomSdkStatisticsManager.onEventInfo(
                            "sign_up_start_error",
                            broadcast.sign_up_id, "${LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId}", "not_success", string ?: ""
                        )
                        YQZYToast.getCustomToast(info.ifEmpty { "下节课获取失败，无法签约" }).show()
                    }
                } catch (t: Throwable) {
                    // Catches JSON parse errors and null-data failures, logs them with the reason
                    // "throwable", and shows a fetch-error toast.
                    LiveRoomSdkStatisticsManager.onEventInfo(
                        "sign_up_start_error",
                        broadcast.sign_up_id, "${LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId}", "throwable",
                        ExceptionUtils.getStackTraceInfo(t)
                    )
                    t.printStackTrace()
                    YQZYToast.getCustomToast("下节课获取异常，无法签约").show()
                }
            }
        }
    }
}
