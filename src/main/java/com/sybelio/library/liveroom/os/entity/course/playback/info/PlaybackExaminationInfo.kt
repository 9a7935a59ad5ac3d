/*
 * Turns recorded examination events from playback JSON into the same start and stop broadcast
 * messages a live session would deliver. decodeStartData builds a StartExaminationBroadcast from
 * the record's data object, updates the global examination base URL, and registers the examination
 * in PlaybackDataHelper. decodeStopData unregisters that examination id and emits the stop
 * messages. PlaybackDataHelper's state is shared across operations, so a start and its later stop
 * must carry the same examination_id for the pair to match.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import android.text.TextUtils
import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.ExaminationType
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardStopBroadcast
import org.json.JSONObject

class PlaybackExaminationInfo : AbstractPlaybackOperation {

    companion object {
        const val KEY = "examination_info"
    }

    constructor() : super()

    /**
     * The non-null assertion makes a null InterInfo throw a NullPointerException before the base
     * class is built.
     */
    constructor(interInfo: InterInfo?) : super(interInfo!!)

    override fun isSubjectItem(): Boolean {
        return true
    }


    /**
     * A null jObject or a missing data object still yields one start message, with null ids, type
     * value 0 and empty question lists.
     */
    override fun decodeStartData(jObject: JSONObject?, positionTime: Int): MutableList<MessageBuilder>? {
        val data = if (jObject == null) null else jObject.optJSONObject("data")
        val teacherId = data?.optString("teacher_id")
        val examinationType = data?.optInt("examination_type") ?: 0
        val examinationId = data?.optString("examination_id")
        val examination = data?.optString("examination")
        val widgetBaseUrl = data?.optString("WidgetBaseUrl")
        // Unlike the other fields, this offset is read from the top-level object rather than from
        // data, and it defaults to 0.
        val examStartOffsetTime = jObject?.optInt("exam_start_offset_time") ?: 0 //系统偏差时间
        val belongContinueRight = data?.optBoolean("belong_continue_right", false) ?:false
        val belongTotalRight = data?.optBoolean("belong_total_right", false) ?: false

        // Example: positionTime 30 and offset 5 give 25 seconds, stored as 25000 ms; positionTime
        // 5 and offset 10 give -5, which is clamped to 0.
        val startTime = (positionTime - examStartOffsetTime).let { if (it > 0) it * 1000 else 0 }//positionTime减去系统偏差时间，得到开始时间 然后转换成毫秒

        // Every start record overwrites the shared base URL, so a record without WidgetBaseUrl
        // clears the value left by an earlier examination.
        if (!TextUtils.isEmpty(widgetBaseUrl)) {
            LiveCourseGlobalConfig.PAYBACK_INFO.examinationBaseUrl = widgetBaseUrl
        } else {
            LiveCourseGlobalConfig.PAYBACK_INFO.examinationBaseUrl = ""
        }

        var questionIndexList = mutableListOf<Int>()
        var questionTypeList = mutableListOf<Int>()
        // An absent key leaves that list empty, while a non-Int element fails the cast; that ends
        // parsing silently, so both lists keep only the entries added before that point.
        try {
            val questionIndexArray = data?.optJSONArray("question_index_list") //题目序号集合
            if (questionIndexArray != null) {
                for (i in 0 until questionIndexArray.length()) {
                    val qIndex = questionIndexArray.get(i)
                    questionIndexList.add(qIndex as Int)
                }
            }
            val questionTypeArray = data?.optJSONArray("question_type_list")  //题型类型集合
            if (questionTypeArray != null) {
                for (i in 0 until questionTypeArray.length()) {
                    val qType = questionTypeArray.get(i)
                    questionTypeList.add(qType as Int)
                }
            }
        } catch (e: Exception) {
        }

        val msg = ResponseMessage.StartExaminationBroadcast.Builder()
        msg.examination_id = examinationId
        msg.examination = examination
        msg.teacher_id = teacherId
        msg.examination_start_time = startTime.toLong()
        msg.examination_type = ExaminationType.fromValue(examinationType)
        msg.question_index_list = questionIndexList
        msg.question_type_list = questionTypeList
        // belong_total_right is set only in three-screen mode; otherwise the builder's default is
        // left in place.
        if (LiveCourseGlobalConfig.isThreeScreen) {
            msg.belong_total_right = belongTotalRight
        }
        val broadcast = msg.build()
        //将开始消息保存
        PlaybackDataHelper.refreshStartBroadcastData(examinationId, broadcast)
        //记录回放开启了题目
        PlaybackDataHelper.addQuestion(examinationId)

        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.START_EXAMINATION_BROADCAST, broadcast))
            }
        }
    }

    /**
     * Only examination_id is read; a null record gives a null id for both the helper call and the
     * messages.
     */
    override fun decodeStopData(jObject: JSONObject?): MutableList<MessageBuilder>? {
        val data = if (jObject == null) null else jObject.optJSONObject("data")
        val examinationId = data?.optString("examination_id")
        val builder = ResponseMessage.StopExaminationBroadcast.Builder()
        builder.examination_id = examinationId
        val broadcast = builder.build()

        //移除已开启回放的问题
        PlaybackDataHelper.removeQuestion(examinationId)
        // The dashboard stop, keyed by the examination id as question_id, is placed before the
        // examination stop, so consumers that handle the list in order close the dashboard first.
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.STUDENT_DASHBOARD_STOP_BROADCAST, StudentDashboardStopBroadcast.Builder().question_id(examinationId).build()))
                add(MessageBuilder(MsgType.STOP_EXAMINATION_BROADCAST, broadcast))
            }
        }
    }

}
