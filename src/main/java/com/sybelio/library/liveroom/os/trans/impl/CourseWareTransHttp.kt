/*
 * Reports a student's answer to a courseware question during playback, over HTTP. exec first
 * stores the request in the playback config. It then builds a JSON body from course data and the
 * request fields and settles the completion level, recomputing it for voice games from stored
 * question data. From that level it derives a channel name and a right flag, and it sends a
 * StudentAnswerData through PlaybackHttpManager.submitStudentAnswer. Both callback paths reply
 * with a CoursewareQuestionReportRes that carries the level and question index, then refresh the
 * answer panel and remove the question; only success carries reward counts.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.AnswerPanelHelper
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.StudentAnswerData
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.SubmitStudentAnswerCallback

import org.json.JSONException
import org.json.JSONObject

/**
 * 课件提问作答相关
 *
 */
class CourseWareTransHttp(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    @Throws(JSONException::class)
    override fun exec() {
        // The request is saved under its exercise id and question index, with a missing index
        // stored as 0, before the body is built.
        val req = requestMessage?.courseware_question_report_req
        LiveCourseGlobalConfig.PAYBACK_INFO
            .saveCourseWareResultReq(req?.courseware_exercise_id, req?.question_index ?: 0, req)

        // Course identity fields default to empty strings, so the body carries every key even when
        // course data is unset.
        val requestJson = JSONObject()
        LiveCourseGlobalConfig.COURSE_DATA.run {
            requestJson.put("live_id", liveId ?: "")
            requestJson.put("group_id", groupId ?: "")
            requestJson.put("user_id", userId ?: "")
            requestJson.put("nickname", nickname ?: "")
        }
        // haveSpen falls back to false when there is no common extend data.
        requestJson.put(
            "haveSpen",
            LiveCourseGlobalConfig.commonExtendData?.haveSpen ?: false
        )
        requestJson.put("courseware_exercise_id", req?.courseware_exercise_id ?: "")
        requestJson.put("courseware_id", req?.courseware_id ?: "")
        requestJson.put("question_index", req?.question_index ?: 0)
        requestJson.put("courseware_question_type", req?.courseware_question_type ?: "")
        requestJson.put("page_num", req?.page_num ?: 0)
        requestJson.put("original_answer_json", req?.original_answer_json ?: "")
        requestJson.put("submit_type", req?.submit_type?.value ?: 0)
        requestJson.put("retry_times", req?.retry_times ?: 0)
        // The answers array is kept in a variable because the voice-game branch below reads its
        // first element.
        val answersJsonArray = listStringToJsonArray(req?.courseware_exercise_answers)
        requestJson.put("courseware_exercise_answers", answersJsonArray)
        val rightAnswersJsonArray =
            listStringToJsonArray(req?.courseware_exercise_right_answers)
        requestJson.put("courseware_exercise_right_answers", rightAnswersJsonArray)
        requestJson.put(
            "wrong_answer_history",
            listStringToJsonArray(req?.wrong_answer_history)
        )
        requestJson.put(
            "courseware_exercise_answers_voice_addr",
            listStringToJsonArray(req?.courseware_exercise_answers_voice_addr)
        )

        val courseId = req?.courseware_exercise_id ?: ""//课件题目的 token
        // Stored interaction info for this exercise token supplies the star rate per right answer
        // and the currency channel name. When it is absent, the voice-game star count stays null
        // and the channel part is empty.
        val informationDB = CourseInfoDataManager.getDataHelper()
            ?.findStopInterInfoByToken(req?.courseware_exercise_id)
        val stopInterInfoJson = informationDB?.dataJSON
        // Without a level in the request, the answer is treated as all wrong.
        var coursewareCompleteLevel = req?.complete_level
            ?: CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG
        var gainStarCount: Int? = null
        //特殊处理语音游戏
        var submitType = "default"
        // Voice games are special-cased: submitType also feeds the channel name, and the level may
        // be overridden below.
        if (CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_VOICEGAME == req?.submit_type) {
            submitType = "COURSEWARE_EXERCISE_SUBMIT_VOICEGAME"
            if (answersJsonArray.length() > 0) {
                try {
                    // The first answer entry is itself a JSON string that holds an answers array
                    // and right_answer_count.
                    val answerJson = JSONObject(answersJsonArray.optString(0))
                    val dataArray = stopInterInfoJson?.optJSONObject("data")
                        ?.optJSONArray("courseware_questions_array")
                    val answerInnerArray = answerJson.optJSONArray("answers")
                    val rightAnswerCount = answerJson.optInt("right_answer_count")
                    // Only the first question in courseware_questions_array supplies
                    // per_startfish; a missing array or value gives 0 stars per right answer.
                    val questionJson = if (dataArray != null && dataArray.length() > 0) dataArray.optJSONObject(0) else null
                    val perStartFish = questionJson?.optInt("per_startfish") ?: 0

                    // Any non-empty answers list marks the exercise all right and writes that
                    // level back into req, which the answer panel later receives.
                    if (answerInnerArray.length() > 0) {
                        coursewareCompleteLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT
                            .also { req?.complete_level = it }
                        // Stars are the right answers times the per-question rate, so 3 right
                        // answers at 2 each gives 6.
                        gainStarCount = rightAnswerCount * perStartFish
                    }
                } catch (e: Throwable) {
                    // A parse error leaves the level and the star count unchanged and does not
                    // stop the submission.
                    e.printStackTrace()
                }
            }
        }

        // This is written after the voice-game branch so the body carries any overridden level.
        requestJson.put("complete_level", coursewareCompleteLevel.value)

        // Result part of the channel name: "part_right" for a partial answer, "right" for any
        // other level except all wrong, and empty for all wrong.
        val answerResultBuffer = StringBuffer().apply {
            if (CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT
                == coursewareCompleteLevel
            ) {
                append("part_right")
            } else if (CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG
                != coursewareCompleteLevel
            ) {
                append("right")
            }
        }
        // The channel name joins the fixed request tag, the submit type, the result part and the
        // stored currency channel name.
        val channelName = PlaybackDataHelper.getChannelName(
            *arrayOf(
                "COURSEWARE_EXERCISE_START_REQ", submitType, answerResultBuffer.toString(),
                (stopInterInfoJson?.optJSONObject("data")
                    ?.optString("currency_channel_name") ?: "")
            )
        )

        // Partial and all-right answers both count as right, and the same flag goes into the
        // answer data and into both responses.
        val isRight = (CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT
                == coursewareCompleteLevel || CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT
                == coursewareCompleteLevel)

        val answerData =
            StudentAnswerData(
                "COURSEWARE_EXERCISE",
                courseId,
                requestJson,
                isRight
            ).apply {
                this.currency_channel_name = channelName
                this.gain_star_count = gainStarCount
                this.questionIndex = req?.question_index ?: 0
            }

        // This is called only after the channel name, star count and question index are set, so it
        // sees the complete answer data.
        answerData.checkWhetherGainStar()

        // The start broadcast stored for this exercise supplies belong_total_right; when none is
        // stored, belong_continue_right is false.
        val pushMessageData = PlaybackDataHelper.loadStartBroadcastData(courseId) as ResponseMessage.CoursewareExerciseStartBroadcast?

        PlaybackHttpManager.submitStudentAnswer(answerData, object : SubmitStudentAnswerCallback {
            // On success the reward counts returned by the submission go into the response, which
            // is sent as successful.
            override fun onSuccess(count: Int, petCount: Int) {
                callbackResponse(
                    ResponseMessage.CoursewareQuestionReportRes.Builder().also {
                        it.reward_count = count
                        it.pet_reward_count = petCount
                        it.is_right = isRight
                        it.belong_continue_right = pushMessageData?.belong_total_right ?: false
                        it.is_small_class_1v1 = req?.is_small_class_1v1 ?: false
                        it.question_index = req?.question_index ?: 0
                        it.level = coursewareCompleteLevel.value
                    }.build(),
                    true
                )
                // The panel update and question removal follow the reply on both paths, so a
                // failed submit also clears the question.
                AnswerPanelHelper.courseWareAnswerPanel(req)
                PlaybackDataHelper.removeQuestion(req?.courseware_exercise_id)
            }

            // Failure still sends a full response with zero rewards and the same right flag and
            // level, but it is marked unsuccessful.
            override fun onFailure(throwable: Throwable?) {
                callbackResponse(
                    ResponseMessage.CoursewareQuestionReportRes.Builder().also {
                        it.reward_count = 0
                        it.pet_reward_count = 0
                        it.is_right = isRight
                        it.belong_continue_right = pushMessageData?.belong_total_right ?: false
                        it.is_small_class_1v1 = req?.is_small_class_1v1 ?: false
                        it.question_index = req?.question_index ?: 0
                        it.level = coursewareCompleteLevel.value
                    }.build(),
                    false
                )
                AnswerPanelHelper.courseWareAnswerPanel(req)
                PlaybackDataHelper.removeQuestion(req?.courseware_exercise_id)
            }
        })
    }

    /**
     * Builder binds this trans to the courseware question report request and response types.
     */
    class Builder : ISocketTransBuilder<CourseWareTransHttp> {
        override fun requestType(): MsgType {
            return MsgType.COURSEWARE_QUESTION_REPORT_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.COURSEWARE_QUESTION_REPORT_RES
        }

        override fun build(
            builder: RequestMessage,
            callback: LiveSocketManager.SocketCallback?
        ): CourseWareTransHttp {
            return CourseWareTransHttp(requestType(), responseType(), builder, callback)
        }
    }
}
