/*
 * Handles the HTTP reply to a sign-up start broadcast. On the main dispatcher it parses the
 * next-lesson data and stores it on the agent's model. It then either opens the contract view with
 * a commitment sentence or shows a toast explaining why signing is refused. Every refusal path
 * also sends a sign_up_start_error statistics event tagged with the broadcast's sign_up_id, the
 * current segmentLessonId, a reason key, and the raw body or a stack trace. The stored
 * nextStartTime is later read by showBetViewIfStakeable, and resetContractEligibility sets
 * canContract, which gates the view here, back to true.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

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

class SignUpStartCallback(
    private val broadcast: SignUpStartBroadcast,
    private val agent: ContractLogicAgent,
) : HttpCallback<String> {
    /**
     * Switches to Dispatchers.Main inside the common live scope because every branch touches views
     * or toasts. Any exception from parsing or from those calls lands in the catch below and is
     * reported with reason throwable.
     */
    override fun onSuccess(string: String?) {
        commonLiveScope.launch {
            withContext(Dispatchers.Main) {
                try {
                    val responseJson = JSONObject(string)
                    val success = responseJson.optBoolean("success")
                    val info = responseJson.optString("info")
                    if (success) {
                        val dataJson = responseJson.optJSONObject("data")
                        val nextSegmentLessonId = dataJson.optInt("nextSegmentLessonId")
                        val liveId = dataJson.optString("liveId") ?: ""
                        var lessonName = dataJson.optString("lessonName") ?: ""
                        // Names longer than 30 UTF-16 chars are cut to 30 and given an ellipsis,
                        // so a 35-char name becomes 33 chars in the commitment sentence.
                        if (lessonName.length > 30) {
                            lessonName = "${lessonName.substring(0, 30)}..."
                        }
                        val start = dataJson.optBoolean("start")
                        val startTime = dataJson.optLong("startTime")
                        // The model is written before any branch is chosen, so even refused
                        // replies leave it holding this reply's next-lesson values; a null model
                        // skips these writes silently.
                        agent.model?.nextStartTime = startTime
                        agent.model?.nextSegmentLessonId = nextSegmentLessonId
                        agent.model?.nextLiveId = liveId
                        agent.model?.nextStart = start
                        val endTime = dataJson.optLong("endTime")
                        // SimpleDateFormat uses the device default time zone, and a missing
                        // startTime or endTime reads as 0, which prints the epoch instant.
                        val startText = SimpleDateFormat("yyyy年MM月dd日HH:mm").format(
                            Date(startTime)
                        )
                        val endText = SimpleDateFormat("HH:mm").format(Date(endTime))
                        // optInt yields 0 when nextSegmentLessonId is absent, so a missing or
                        // non-positive id takes the last-lesson branch.
                        if (nextSegmentLessonId > 0) {
                            // While live, the contract view opens only if canContract is true;
                            // otherwise nothing is shown or logged.
                            if (LiveCourseGlobalConfig.isLiving) {
                                if (agent.model?.canContract == true) {
                                    agent.showContractView("本人\"${LiveCourseGlobalConfig.COURSE_DATA.nickname}\"对\"${startText}-${endText} ${lessonName}\"课节承诺出勤。")
                                }
                            } else {
                                // Outside live, a next lesson that has not started either opens
                                // the view or, when canContract is not true, tells the user they
                                // have already signed.
                                if (!start) {
                                    if (agent.model?.canContract == true) {
                                        agent.showContractView("本人\"${LiveCourseGlobalConfig.COURSE_DATA.nickname}\"对\"${startText}-${endText} ${lessonName}\"课节承诺出勤。")
                                    } else {
                                        YQZYToast.getCustomToast("已签约，请准时参课哦！").show()
                                    }
                                } else {
                                    //下一个课节已经开始，不能签约
                                    LiveRoomSdkStatisticsManager.onEventInfo(
                                        "sign_up_start_error",
                                        broadcast.sign_up_id,
                                        "${LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId}",
                                        "start",
                                        string ?: ""
                                    )
                                    YQZYToast.getCustomToast("下一课节已开始，无法签约，下次早些哦！").show()
                                }
                            }
                        } else {
                            LiveRoomSdkStatisticsManager.onEventInfo(
                                "sign_up_start_error",
                                broadcast.sign_up_id,
                                "${LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId}",
                                "nextSegment",
                                string ?: ""
                            )
                            YQZYToast.getCustomToast("当前课节为本期课程最后一节，无法签约").show()
                        }
                    } else {
                        // Reason not_success covers a reply whose success flag is false or absent.
                        LiveRoomSdkStatisticsManager.onEventInfo(
                            "sign_up_start_error",
                            broadcast.sign_up_id,
                            "${LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId}",
                            "not_success",
                            string ?: ""
                        )
                        YQZYToast.getCustomToast(info.ifEmpty { "下节课获取失败，无法签约" }).show()
                    }
                } catch (t: Throwable) {
                    LiveRoomSdkStatisticsManager.onEventInfo(
                        "sign_up_start_error",
                        broadcast.sign_up_id,
                        "${LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId}",
                        "throwable",
                        ExceptionUtils.getStackTraceInfo(t)
                    )
                    t.printStackTrace()
                    YQZYToast.getCustomToast("下节课获取异常，无法签约").show()
                }
            }
        }
    }

    /**
     * Unlike onSuccess, this runs directly without launching a coroutine. It logs with reason
     * throwable, the same key used for parse exceptions, so only the stack trace tells the two
     * cases apart.
     */
    override fun onFailure(exception: Exception?) {
        LiveRoomSdkStatisticsManager.onEventInfo(
            "sign_up_start_error",
            broadcast.sign_up_id,
            "${LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId}",
            "throwable",
            ExceptionUtils.getStackTraceInfo(exception)
        )
        exception?.printStackTrace()
        YQZYToast.getCustomToast("下节课获取失败，无法签约").show()
    }
}
