/*
 * Turns recorded in-class courseware exercise events into the socket broadcast messages a live
 * room sends, so that playback can replay them. decodeStartData reads the start payload and
 * rebuilds every question and the exercise start broadcast. It stores that broadcast in
 * PlaybackDataHelper and registers the question under the exercise id. decodeStopData removes that
 * same id and emits a dashboard-stop message and an exercise-stop message. Both methods return
 * MessageBuilder lists that pair a MsgType with a built message, and both return an empty list for
 * null input.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CollectionsUtil
import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardStopBroadcast

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * work: 课堂内题
 */
class PlaybackCoursewareInfo : AbstractPlaybackOperation {

    constructor() : super()

    /**
     * The argument is forced with !!, so passing null throws NullPointerException before the base
     * constructor runs.
     */
    constructor(interInfo: InterInfo?) : super(interInfo!!)

    // 属于题目类条目
    override fun isSubjectItem(): Boolean = true

    // 开始数据解析
    override fun decodeStartData(jObject: JSONObject?, positionTime: Int): MutableList<MessageBuilder>? {
        // Null input produces an empty list, so nothing is broadcast and PlaybackDataHelper is
        // left untouched.
        if (jObject == null) {
            return mutableListOf()
        }
        val TAG = this.javaClass.simpleName
        LiveLog.d(TAG,"okhttp-decodeStartData() json: $jObject")
        val data = jObject.optJSONObject("data")

        val courseware_exercise_id: String = data.optString("courseware_exercise_id")
        val courseware_url: String = data.optString("courseware_url")
        val courseware_id: String = data.optString("courseware_id")
        val page_num: Int = data.optInt("page_num")
        val countdown_seconds: Int = data.optInt("countdown_seconds")
        val questions_count: Int = data.optInt("questions_count")
        val onlineUserCount = data.optInt("online_user_count")
        val teacher_id: String = data.optString("teacher_id")
        val teacher_nickname: String = data.optString("teacher_nickname")

        // The start time is positionTime minus the payload's course_start_offset_time, multiplied
        // by 1000. For example, 130 - 100 = 30 gives 30000. A zero or negative difference clamps
        // to 0.
        val offsetTime = positionTime - jObject.optInt("course_start_offset_time")
        val courseware_exercise_start_time: Long = if (offsetTime > 0) (offsetTime * 1000).toLong() else 0

        val questions: MutableList<CoursewareQuestion> = mutableListOf()
        val jAr = data.optJSONArray("courseware_questions_array")
        // When the array is absent, jAr is null, the block is skipped and the broadcast carries an
        // empty question list.
        jAr?.run {
            val len = length()
            for (i in 0 until len) {
                val questionBuilder = CoursewareQuestion.Builder()
                // Each field re-reads element i with optJSONObject. A non-object element therefore
                // yields null type and data, submit types built from 0, false flags and zero
                // numbers.
                val question_type: String? = optJSONObject(i)?.optString("question_type")
                questionBuilder.question_type(question_type)
                val submit_type: Int = optJSONObject(i)?.optInt("submit_type") ?: 0
                val real_submit_type: Int = optJSONObject(i)?.optInt("real_submit_type") ?: 0
                val submitType: CoursewareExerciseSubmitType = CoursewareExerciseSubmitType.fromValue(submit_type)
                val realSubmitType: CoursewareExerciseSubmitType = CoursewareExerciseSubmitType.fromValue(real_submit_type)
                questionBuilder.submit_type(submitType)
                questionBuilder.real_submit_type(realSubmitType)
                val question_data: JSONObject? = optJSONObject(i)?.optJSONObject("question_data")
                val questionData = CoursewareQuestion.QuestionData.Builder()
                questionData.read_words_compute_addr = question_data?.optString("read_words_compute_addr")
                // read_words and right_answer go through CollectionsUtil to become string lists.
                questionData.read_words = CollectionsUtil.jsonArrayStringToListString(question_data?.optJSONArray("read_words"))
                val voice_content: String? = question_data?.optString("voice_content")
                questionData.voice_content = voice_content
                questionBuilder.question_data(questionData.build())
                val right_answer: JSONArray? = optJSONObject(i)?.optJSONArray("right_answer")
                questionBuilder.right_answer(CollectionsUtil.jsonArrayStringToListString(right_answer))
                val whether_show_right_answer_on_result: Boolean = optJSONObject(i)?.optBoolean("whether_show_right_answer_on_result",false) ?: false
                val has_right_answer: Boolean = optJSONObject(i)?.optBoolean("has_right_answer",false) ?: false
                val game_time = optJSONObject(i)?.optInt("game_time") ?: 0
                // A missing threshold key gives 0, and the 0.0 fallback covers a missing element.
                val threshold = optJSONObject(i)?.optDouble("threshold", 0.0) ?: 0.0
                val per_startfish = optJSONObject(i)?.optInt("per_startfish") ?: 0
                questionBuilder.has_right_answer(has_right_answer)
                questionBuilder.whether_show_right_answer_on_result(whether_show_right_answer_on_result)
                questionBuilder.game_time(game_time)
                questionBuilder.threshold(threshold.toFloat())
                questionBuilder.per_startfish(per_startfish)
                val question = questionBuilder.build()
                questions.add(question)
            }
        }
        // The list is converted with jsonArrayIntToListInt, which the base operation provides.
        val score_level_list = jsonArrayIntToListInt(data.optJSONArray("score_level_list"))
        val max_voice_time: Int = data.optInt("max_voice_time")
        val isSmallClass1v1: Boolean = data.optBoolean("is_small_class_1v1",false)
        val belong_continue_right: Boolean = data.optBoolean("belong_continue_right",false)
        val belong_total_right: Boolean = data.optBoolean("belong_total_right",false)

        val courseware = ResponseMessage.CoursewareExerciseStartBroadcast.Builder()
        courseware.courseware_exercise_id = courseware_exercise_id
        courseware.courseware_id = courseware_id
        courseware.courseware_url = courseware_url
        courseware.questions_count = questions_count
        courseware.page_num = page_num
        courseware.courseware_questions = questions
        courseware.countdown_seconds = countdown_seconds
        courseware.courseware_exercise_start_time = courseware_exercise_start_time
        courseware.score_level_list = score_level_list
        courseware.max_voice_time = max_voice_time
        courseware.is_small_class_1v1 = isSmallClass1v1
        // belong_continue_right is written as a constant false, not the parsed value.
        courseware.belong_continue_right = false
        val startBroadcast = courseware.build()

        // 更新数据
        PlaybackDataHelper.refreshStartBroadcastData(courseware_exercise_id,startBroadcast)
        PlaybackDataHelper.addQuestion(courseware_exercise_id)
        // Exactly one message is returned: the start broadcast tagged
        // COURSEWARE_EXERCISE_START_BROADCAST.
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.COURSEWARE_EXERCISE_START_BROADCAST, startBroadcast))
            }
        }
    }

    // 结束数据解析
    override fun decodeStopData(jObject: JSONObject?): MutableList<MessageBuilder>? {
        // Null input returns an empty list and leaves the registered question in
        // PlaybackDataHelper.
        if (jObject == null) {
            return mutableListOf()
        }
        val data = jObject.optJSONObject("data")
        // The same courseware_exercise_id that decodeStartData used is needed here, so that
        // removeQuestion drops the matching entry.
        val courseware_exercise_id: String = data.optString("courseware_exercise_id")
        val stop = ResponseMessage.CoursewareExerciseStopBroadcast.Builder()
        stop.courseware_exercise_id = courseware_exercise_id
        stop.is_small_class_1v1 = data.optBoolean("is_small_class_1v1",false)
        val stopData = stop.build()
        // 更新数据
        PlaybackDataHelper.removeQuestion(courseware_exercise_id)
        // Two messages are returned in fixed order. The dashboard stop comes first, with
        // question_id set to the exercise id, followed by the exercise stop broadcast.
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.STUDENT_DASHBOARD_STOP_BROADCAST, StudentDashboardStopBroadcast.Builder().question_id(courseware_exercise_id).build()))
                add(MessageBuilder(MsgType.COURSEWARE_EXERCISE_STOP_BROADCAST, stopData))
            }
        }
    }

    companion object {
        /**
         * This is the key that identifies courseware exercise records for this operation.
         */
        const val KEY = "courseware_exercise_info"

    }

}
