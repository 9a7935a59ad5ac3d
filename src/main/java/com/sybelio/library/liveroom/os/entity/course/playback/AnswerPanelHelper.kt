/*
 * Rebuilds, during course playback, the student answer dashboards that a live session would
 * receive. It works from the student's recorded requests (voice reports, courseware reports, exam
 * results, vote submissions) and the start broadcast and stop-interaction data stored for the same
 * question. Each panel method follows one path: return early in green-screen mode or on missing
 * input, look up stored data by question or exercise id, and build a StudentDashboardP2P or
 * StudentDashboardVoteAtmosphereP2P message. The message goes to SocketSessionSupport's
 * mockResponse with the matching MsgType, and then PlaybackDataHelper.checkDashboardStop is called
 * with the same id. Shared private helpers turn option numbers into letters and join answer lists.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardAnswerInfo
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteOptionCount
import com.sybelio.library.liveroom.os.socket.kodec.VoiceQuestionType
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption
import com.sybelio.library.liveroom.os.socket.kodec.VoteType
import org.json.JSONObject

/**
 * 答题面板助手
 */
class AnswerPanelHelper {
    /**
     * Everything lives in the companion object, so callers use AnswerPanelHelper members without
     * an instance, and nothing here keeps mutable state between calls.
     */
    companion object {

        /**
         * Log tag for every LiveLog.d call in this helper, so all playback answer-panel logs can
         * be filtered together.
         */
        private val tag = "AnswerPanel-playback"
        /**
         * 学生答案panel延时时间
         */
        const val DELAY_DURATION: Long = 5 * 1000

        /**
         * Placeholder shown in place of an answer: numToAZ returns it for null, empty or
         * unconvertible input, and userAnswerFormat writes it for each empty answer entry.
         */
        const val DEFAULT_PLACEHOLDER_STRING = "-"

        /**
         * Hands a STUDENT_DASHBOARD_STOP_BROADCAST for question_id to mockResponse, the same route
         * the panel methods use for their dashboards; the id is not checked before sending.
         */
        fun sendStopBroadcast(question_id: String) {
            LiveLog.d(tag, "sendStopBroadcast() question_id: $question_id")
            SocketSessionSupport.default
                    .mockResponse(MsgType.STUDENT_DASHBOARD_STOP_BROADCAST,
                            StudentDashboardStopBroadcast.Builder()
                                    .question_id(question_id)
                                    .build())
        }

        /**
         * 语音答题的结果面板
         */
        fun voiceAnswerPanel(voice_read_report: VoiceReadReport?) {
            // Every panel method starts with this green-screen check and builds and sends nothing
            // in that mode.
            if (LiveCourseGlobalConfig.isGreenScreen) {
                return
            }
            if (voice_read_report == null) {
                return
            }

            LiveLog.d(tag, "voiceAnswerPanel() question_id: ${voice_read_report?.question_id}")

            // Level 0 means no panel; it only becomes positive through a score of 1 to 8 or,
            // failing that, a report code of 0.
            var answerLevel = 0
            val score = voice_read_report.original_score
            // Scores 1 to 8 go through scoreToLevel, e.g. 4 gives level 3 and 7 stays 7; a score
            // outside that range with code 0 still shows level 1, and anything else leaves 0 and
            // returns below.
            if (score in 1..8) {
                answerLevel = scoreToLevel(score)
            } else if (voice_read_report.code == 0) {
                answerLevel = 1
            }

            if (answerLevel <= 0) {
                return
            }

            val dashboardP2P = StudentDashboardP2P.Builder().apply {
                question_id(voice_read_report.question_id)
            }
            // Only VOICE_EVALUATION reports ask the panel to show the AI result, though
            // ai_json_result is attached for every report type.
            val isVoiceEvaluation =
                    (voice_read_report.type == VoiceQuestionType.VOICE_EVALUATION)
            val studentDashBoardAnswerInfo = ArrayList<StudentDashboardAnswerInfo>()
            val answer = StudentDashboardAnswerInfo.Builder().apply {
                // The voice panel row is always marked ALL_RIGHT; the score reaches the panel only
                // through the level style.
                answer_result(StudentDashboardAnswerInfo.AnswerResult.ALL_RIGHT)
                show_type(StudentDashboardAnswerInfo.ShowType.LEVEL_TYPE)
                level(StudentDashboardAnswerInfo.LevelStyle.Builder()
                        .level(answerLevel)
                        .original_score(voice_read_report.original_score)
                        .is_show_ai_json_result(isVoiceEvaluation)
                        .ai_json_result(voice_read_report.ai_json_result)
                        .build())
            }.build()
            studentDashBoardAnswerInfo.add(answer)

            dashboardP2P.answers(studentDashBoardAnswerInfo)
            // Sent as a single-row STUDENT_DASHBOARD_P2P, then checkDashboardStop runs with the
            // same question id; every panel method keeps this send-then-check order.
            SocketSessionSupport.default.mockResponse(MsgType.STUDENT_DASHBOARD_P2P, dashboardP2P.build())
            PlaybackDataHelper.checkDashboardStop(voice_read_report.question_id)
        }

        /**
         * Maps a raw score to a display level through a fixed table: 1 stays 1, 4 becomes 3, 5
         * becomes 4, -1 becomes 2, -2 becomes 5, and any other value, e.g. 2, 3 or 8, is returned
         * unchanged. No range check is done here, so callers decide which scores are valid.
         */
        fun scoreToLevel(originScore: Int): Int {
            var level: Int
            when (originScore) {
                1 -> {
                    level = 1
                }
                4 -> {
                    level = 3
                }
                5 -> {
                    level = 4
                }
                -1 -> {
                    level = 2
                }
                -2 -> {
                    level = 5
                }
                else -> {
                    level = originScore
                }
            }
            return level
        }

        /**
         *     课件互动答案显示
         * @param lastCourseWareReq
         */
        fun courseWareAnswerPanel(lastCourseWareReq: RequestMessage.CoursewareQuestionReportReq?) {
            if (LiveCourseGlobalConfig.isGreenScreen) {
                return
            }

            if (lastCourseWareReq == null) {
                return
            }

            // The cast assumes the stored start broadcast for this exercise id is a
            // CoursewareExerciseStartBroadcast; a stored object of another type throws
            // ClassCastException, while a null result ends the method at the empty-question check
            // below.
            val lastQuestion: ResponseMessage.CoursewareExerciseStartBroadcast? =
                    PlaybackDataHelper.loadStartBroadcastData(lastCourseWareReq.courseware_exercise_id) as ResponseMessage.CoursewareExerciseStartBroadcast?
            val questions: List<CoursewareQuestion>? = lastQuestion?.courseware_questions
            // A missing broadcast or one with no questions ends the method before anything is
            // logged or sent.
            if (questions.isNullOrEmpty()) {
                return
            }

            LiveLog.d(tag, "courseWareAnswerPanel() question_id: ${lastCourseWareReq.courseware_exercise_id}")
            // With 3 questions the size is 3, so reports with question_index 0 or 1 return and
            // only index 2 or higher goes on to build the panel.
            val lastQuestionSize = lastQuestion?.courseware_questions?.size ?: 0
            //回放中只需要最后一道题的答题面板，所以这里判断是否是最后一道题
            if (lastCourseWareReq.question_index < (lastQuestionSize - 1)) {
                return
            }

            val studentDashboardBuiler = StudentDashboardP2P.Builder().apply {
                question_id(lastQuestion?.courseware_exercise_id)
            }
            val studentDashBoardAnswerInfo = ArrayList<StudentDashboardAnswerInfo>()
            // The answer list is handed to the builder while still empty and filled in the loop
            // below; the emptiness check after the loop decides whether anything is sent.
            studentDashboardBuiler.answers(studentDashBoardAnswerInfo)
            // Stored results for this exercise are fetched once and the store for it is cleared
            // before the loop, so building works only from the fetched courseWareResultReqList.
            val courseWareResultReqList = LiveCourseGlobalConfig.PAYBACK_INFO.getCourseWareResultReq(lastQuestion?.courseware_exercise_id)
            LiveCourseGlobalConfig.PAYBACK_INFO.clearCourseWareResultReqList(lastQuestion?.courseware_exercise_id)
            // Results are matched to questions by position: the entry at index belongs to the
            // question at index, and a question whose entry is null gets no row, so the panel can
            // have fewer rows than questions.
            questions.forEachIndexed { index, courseWareQuestion ->
                val studentQuestionResult = courseWareResultReqList[index]
                if (studentQuestionResult != null) {
                    // complete_level maps to ALL_WRONG, PARTIAL_RIGHT or ALL_RIGHT as listed, and
                    // any other level becomes OTHER; the mapped value is used only when the
                    // question has a right answer.
                    val studentDashboardAnswerInfo = StudentDashboardAnswerInfo.Builder().apply {
                        //全错
                        val anwerResult = studentQuestionResult.complete_level.let {
                            when (it) {
                                CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG -> StudentDashboardAnswerInfo.AnswerResult.ALL_WRONG
                                //部分正确
                                CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT -> StudentDashboardAnswerInfo.AnswerResult.PARTIAL_RIGHT
                                //全对
                                CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT -> StudentDashboardAnswerInfo.AnswerResult.ALL_RIGHT
                                //其他
                                else -> StudentDashboardAnswerInfo.AnswerResult.OTHER
                            }
                        }
                        // Only the four listed submit types fill in show type and answer text; the
                        // voice game has its own branch, and any other submit type adds a row with
                        // no fields set.
                        val coursewareExerciseSubmitType = studentQuestionResult.submit_type
                        when (coursewareExerciseSubmitType) {
                            CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_COMMIT,
                            CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_GUIDE,
                            CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_STATISTICS,
                            CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_OPERATION -> {
                                var subStr: String
                                //userAnswer
                                var usersAnswer: String
                                //rightAnswer
                                var rightAnswer: String

                                LiveLog.d(tag, "courseWareAnswerPanel() has_right_answer: ${courseWareQuestion.has_right_answer}"
                                        + ", user.answer_result: ${studentQuestionResult.complete_level}")

                                // A question without a right answer is shown as ALL_RIGHT whatever
                                // its complete_level, so a student is never marked wrong on an
                                // open question.
                                if (courseWareQuestion.has_right_answer == false) {
                                    show_type(StudentDashboardAnswerInfo.ShowType.NORMAL_TYPE)
                                    answer_result(StudentDashboardAnswerInfo.AnswerResult.ALL_RIGHT)
                                } else {
                                    show_type(StudentDashboardAnswerInfo.ShowType.NORMAL_TYPE)
                                    answer_result(anwerResult)
                                }

                                // The separator sets how multi-part answers read: for these types
                                // the parts are joined with nothing, e.g. ["A","C"] becomes "AC",
                                // and for all other types with a newline, giving "A\nC".
                                subStr = when (studentQuestionResult.courseware_question_type) {

                                //填空题、多选题（视频眼睛、听力计划）、多选题学生端不需要换行处理
                                    "MULTIPLE", "AUDIO_MULTIPLE", "MULTIPLE_JUNIOR",
                                    "HIT_PLANE", "CLOZE", "BALANCE_PROBLEM" -> ""

                                    else -> "\n"
                                }
                                // User answers go through userAnswerFormat, which writes the
                                // placeholder for empty parts, while right answers are joined as
                                // they are and become empty text when the list is null.
                                usersAnswer = userAnswerFormat(studentQuestionResult.courseware_exercise_answers, subStr)
                                rightAnswer = studentQuestionResult.courseware_exercise_right_answers?.joinToString(subStr) ?: ""

                                // Both the right-answer and the user-answer flags follow the same
                                // question field, whether_show_right_answer_on_result.
                                normal(StudentDashboardAnswerInfo.NormalStyle.Builder()
                                        .is_show_right_answer(courseWareQuestion.whether_show_right_answer_on_result)
                                        .is_show_user_answer(courseWareQuestion.whether_show_right_answer_on_result)
                                        .right_answers(rightAnswer)
                                        .user_answers(usersAnswer)
                                        .build())
                            }
                            CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_VOICEGAME -> {
                                // For a voice game only the first answer string counts: it is
                                // parsed as JSON and the row is ALL_RIGHT when its "answers" array
                                // has at least one element. No answers, an empty array, a missing
                                // array or unparsable text all end as ALL_WRONG through the catch.
                                val answerResult=when{
                                    studentQuestionResult.courseware_exercise_answers.isNullOrEmpty() ->{
                                        StudentDashboardAnswerInfo.AnswerResult.ALL_WRONG
                                    }
                                    else ->{
                                        try {
                                            val answers= studentQuestionResult.courseware_exercise_answers[0]
                                            JSONObject(answers).optJSONArray("answers").run {
                                                if(this.length()>0){
                                                    StudentDashboardAnswerInfo.AnswerResult.ALL_RIGHT
                                                }else{
                                                    StudentDashboardAnswerInfo.AnswerResult.ALL_WRONG
                                                }
                                            }
                                        }catch (t:Throwable){
                                            t.printStackTrace()
                                            StudentDashboardAnswerInfo.AnswerResult.ALL_WRONG
                                        }
                                    }
                                }
                                // Voice-game rows never show answer text; both flags are false and
                                // both strings empty.
                                show_type(StudentDashboardAnswerInfo.ShowType.NORMAL_TYPE)
                                answer_result(answerResult)
                                normal(StudentDashboardAnswerInfo.NormalStyle.Builder()
                                        .is_show_right_answer(false)
                                        .is_show_user_answer(false)
                                        .right_answers("")
                                        .user_answers("")
                                        .build())
                            }
                            else -> {
                            }
                        }
                    }.build()
                    studentDashBoardAnswerInfo.add(studentDashboardAnswerInfo)
                }
            }

            // If no question had a stored result, nothing is sent and checkDashboardStop is not
            // called.
            if (studentDashBoardAnswerInfo.isNullOrEmpty()) {
                return
            }

            SocketSessionSupport.default.mockResponse(MsgType.STUDENT_DASHBOARD_P2P, studentDashboardBuiler.build())
            PlaybackDataHelper.checkDashboardStop(lastQuestion?.courseware_exercise_id)
        }

        /**
         *  多测结果显示（原测试）
         * @param student_complete_examination_req
         * @param report_examination_result_req_list
         */
        fun multiExaminationAnswerPanel(student_complete_examination_req: RequestMessage.StudentCompleteExaminationReq?,
                                        report_examination_result_req_list: List<RequestMessage.ReportExaminationResultReq>?) {
            if (LiveCourseGlobalConfig.isGreenScreen) {
                return
            }

            //取开课的题目信息，用来确定显示的类型（问答题就不显示更详细的答案了）
            val broadCast = PlaybackDataHelper.loadStartBroadcastData(student_complete_examination_req?.examination_id) as ResponseMessage.StartExaminationBroadcast?

            if (report_examination_result_req_list.isNullOrEmpty()) {
                return
            }

            // Stop-interaction data for the exam comes from the course database; its
            // data.student_question_list supplies right answers row by row, matched to the report
            // list by position.
            val dataJson = CourseInfoDataManager.getDataHelper()?.findStopInterInfoByToken(student_complete_examination_req?.examination_id)?.dataJSON

            LiveLog.d(tag, "multiExaminationAnswerPanel() question_id: ${student_complete_examination_req?.examination_id}"
                    + " \njson: $dataJson")

            // A null student_complete_examination_req does not stop the method: its id is read
            // with ?. everywhere, so a null id is what gets passed on.
            val studentDashboardBuiler = StudentDashboardP2P.Builder().apply {
                question_id(student_complete_examination_req?.examination_id)
            }
            val studentQuestionListJson = dataJson?.optJSONObject("data")?.optJSONArray("student_question_list")
            val studentDashBoardAnswerInfo = ArrayList<StudentDashboardAnswerInfo>()
            // One answer row per reported result, in report order; is_right alone decides between
            // ALL_RIGHT and ALL_WRONG.
            report_examination_result_req_list.forEachIndexed { index, reportExaminationResultReq ->
                val studentDashboardAnswerInfo = StudentDashboardAnswerInfo.Builder().apply {
                    if (reportExaminationResultReq.is_right) {
                        answer_result(StudentDashboardAnswerInfo.AnswerResult.ALL_RIGHT)
                    } else {
                        answer_result(StudentDashboardAnswerInfo.AnswerResult.ALL_WRONG)
                    }

                    // 题型超出列表范围时按 4 处理
                    val questionType =
                            if ((broadCast?.question_type_list?.size ?: -1) > index)
                                // With question_type_list [1, 3], index 0 gives type 1, index 1
                                // gives 3, and index 2 or a missing broadcast gives 4.
                                broadCast?.question_type_list?.get(index)
                            else
                                4

                    // 题型 1 和 2 为选择题
                    val isSingleOrMultipleType =
                            (questionType == 1
                                    || questionType == 2)
                    // Choice answers are packed together, while answers of other types each start
                    // on a new line.
                    val subStr = if (isSingleOrMultipleType) {
                        ""
                    } else {
                        "\n"
                    }

                    // For choice types each option number becomes a letter, e.g. options ["0","2"]
                    // give "AC"; for other types the raw texts are joined by newlines, e.g.
                    // ["x","y"] gives "x\ny". A null option list leaves the text empty.
                    var usersAnswerStringBuffer = StringBuffer()
                    //user's answer(format)
                    reportExaminationResultReq.examination_options?.forEachIndexed { position, usersAnswer ->
                        //如果是选项题需要转字母
                        if (isSingleOrMultipleType) {
                            usersAnswerStringBuffer.append(numToAZ(usersAnswer))
                        } else {
                            usersAnswerStringBuffer.append(usersAnswer)
                        }

                        // The separator goes only between items, never after the last one.
                        if (position != (reportExaminationResultReq.examination_options.size - 1)) {
                            usersAnswerStringBuffer.append(subStr)
                        }
                    }

                    val usersAnswerString = usersAnswerStringBuffer.toString()

                    //right answer(format)
                    val student_question_list_item = studentQuestionListJson?.optJSONObject(index)
                    // Only the first inner array of right_answers is read, so [["1","3"]] gives
                    // "BD" for a choice question; a missing item or array leaves the right-answer
                    // text empty.
                    val rright_answersJson = student_question_list_item?.optJSONArray("right_answers")
                    var rright_answersJsonStringBuffer = StringBuffer("")
                    rright_answersJson?.run {
                        optJSONArray(0)?.run {
                            (0 until length()).forEach {
                                if (isSingleOrMultipleType) {
                                    val rightAnswerString = optString(it)
                                    rright_answersJsonStringBuffer.append(numToAZ(rightAnswerString))
                                } else {
                                    rright_answersJsonStringBuffer.append(optString(it))
                                }

                                if (it != (length() - 1)) {
                                    rright_answersJsonStringBuffer.append(subStr)
                                }
                            }
                        }
                    }

                    // org.json's optBoolean returns false when the key is absent, so the fallback
                    // to non-empty right-answer text applies only when there is no list item for
                    // this index at all.
                    val has_right_answer = student_question_list_item?.optBoolean("has_right_answer") ?: !rright_answersJsonStringBuffer.isEmpty()
                    // The user answer is shown only when its formatted text is non-empty; the
                    // right answer follows has_right_answer even if its text is empty.
                    show_type(StudentDashboardAnswerInfo.ShowType.NORMAL_TYPE).normal(
                            StudentDashboardAnswerInfo.NormalStyle.Builder()
                                    .is_show_right_answer(has_right_answer)
                                    .right_answers(rright_answersJsonStringBuffer.toString())
                                    .user_answers(usersAnswerString)
                                    .is_show_user_answer(!usersAnswerString.isEmpty())
                                    .build())

                }.build()
                studentDashBoardAnswerInfo.add(studentDashboardAnswerInfo)
            }

            if (studentDashBoardAnswerInfo.isNullOrEmpty()) {
                return
            }

            // Unlike the courseware panel, the finished list is set on the builder after the loop.
            studentDashboardBuiler.answers(studentDashBoardAnswerInfo)
            SocketSessionSupport.default.mockResponse(MsgType.STUDENT_DASHBOARD_P2P, studentDashboardBuiler.build())
            CourseInfoDataManager.getDataHelper()?.findStopInterInfoByToken(student_complete_examination_req?.examination_id)
            PlaybackDataHelper.checkDashboardStop(student_complete_examination_req?.examination_id)
        }

        /**
         *  投票结果面板
         * @param submit_vote
         */
        fun voteAnswerPanel(submit_vote: RequestMessage.VoteSubmit?) {
            if (LiveCourseGlobalConfig.isGreenScreen) {
                return
            }

            if (submit_vote == null) {
                return
            }
            // The start broadcast for the vote supplies the options and their is_right flags; if
            // it is missing, the right-answer list is empty.
            val broadcastData = PlaybackDataHelper.loadStartBroadcastData(submit_vote.question_id) as ResponseMessage.VoteStartNewBroadcast?

            LiveLog.d(tag, "voteAnswerPanel() question_id: ${submit_vote.question_id}")

            val dashboardP2P = StudentDashboardP2P.Builder().apply {
                question_id(submit_vote.question_id)
            }
            val answer = StudentDashboardAnswerInfo.Builder()
            // The submitted is_right flag alone decides between ALL_RIGHT and ALL_WRONG.
            if (submit_vote.is_right) {
                answer.answer_result(StudentDashboardAnswerInfo.AnswerResult.ALL_RIGHT)
            } else {
                answer.answer_result(StudentDashboardAnswerInfo.AnswerResult.ALL_WRONG)
            }

            //单选、多选、判断、复合(统计)、新增(统计)
            val showAnswerButton: Boolean
            val isShowRightAnswer: Boolean
            val rightAnswer = getRightAnswerFromOptions(broadcastData?.options_array)
            // The five choice types show both the user's and the right answer; every other type
            // hides the right answer and shows the user's answer unless the type is OTHER.
            when (submit_vote.type) {
                VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE,
                VoteType.SIGNLE_RIGHT_FOUR_CHOICE,
                VoteType.UNDERSTAND_OR_NOT_CHOICE,
                VoteType.RIGHT_OR_WRONG_CHOICE,
                VoteType.MULTIPLE_CHOICE -> {
                    showAnswerButton = true
                    isShowRightAnswer = true

                }
                else -> {
                    showAnswerButton = submit_vote.type != VoteType.OTHER
                    isShowRightAnswer = false
                }
            }
            // Option names are joined with no separator and empty names become the placeholder,
            // e.g. ["A","","C"] gives "A-C".
            val userAnswer = userAnswerFormat(submit_vote.option_names, "")
            answer.show_type(StudentDashboardAnswerInfo.ShowType.NORMAL_TYPE).normal(StudentDashboardAnswerInfo.NormalStyle.Builder()
                    .is_show_right_answer(isShowRightAnswer).apply {
                        // Answer strings are set only when their flag is on, so a hidden answer is
                        // left unset on the builder instead of being filled in.
                        if (isShowRightAnswer) {
                            right_answers(rightAnswer.joinToString(""))
                        }
                    }
                    .is_show_user_answer(showAnswerButton).apply {
                        if (showAnswerButton) {
                            user_answers(userAnswer)
                        }
                    }
                    .build())

            val studentDashBoardAnswerInfo = ArrayList<StudentDashboardAnswerInfo>()
            studentDashBoardAnswerInfo.add(answer.build())

            dashboardP2P.answers(studentDashBoardAnswerInfo)


            SocketSessionSupport.default.mockResponse(MsgType.STUDENT_DASHBOARD_P2P, dashboardP2P.build())
            PlaybackDataHelper.checkDashboardStop(submit_vote.question_id)
        }

        /**
         * Collects the option_name of every option marked is_right, in option order; a null list
         * gives an empty list and a null name gives an empty string, e.g. options A (right), B, C
         * (right) give ["A","C"].
         */
        private fun getRightAnswerFromOptions(options_array: List<VoteOption>?): List<String> {
            val rightAnswer = ArrayList<String>()
            options_array?.forEach {
                if (it.is_right) {
                    rightAnswer.add(it.option_name ?: "")
                }
            }
            return rightAnswer
        }

        /**
         *  投票气氛结果面板
         * @param submit_vote
         */
        fun voteAtmosphereAnswerPanel(submit_vote: RequestMessage.VoteSubmit?) {
            if (LiveCourseGlobalConfig.isGreenScreen) {
                return
            }

            if (submit_vote == null) {
                return
            }
            // The start broadcast gives the right answers, and the stored stop-interaction JSON
            // gives the vote count for each option.
            val broadcastData = PlaybackDataHelper.loadStartBroadcastData(submit_vote.question_id) as ResponseMessage.VoteStartNewBroadcast?

            val dataJson = CourseInfoDataManager.getDataHelper()?.findStopInterInfoByToken(submit_vote.question_id)?.dataJSON

            LiveLog.d(tag, "voteAtmosphereAnswerPanel() " +
                    "\njson: $dataJson")

            val dashboardP2P = StudentDashboardVoteAtmosphereP2P.Builder().apply {
                question_id(submit_vote.question_id)

                vote_type(submit_vote.type)
                // Single-right choice types get the "单选" label and the listed statistic types get
                // "统计"; any other type leaves the label unset.
                when (submit_vote.type) {
                    VoteType.SIGNLE_RIGHT_FOUR_CHOICE,
                    VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE -> vote_label("单选")
                    VoteType.MULTIPLE_CHOICE,
                    VoteType.RIGHT_OR_WRONG_CHOICE,
                    VoteType.UNDERSTAND_OR_NOT_CHOICE,
                    VoteType.NO_RIGHT_CHOICE,
                    VoteType.NO_RIGHT_SURVEY,
                    VoteType.NO_RIGHT_CHOICE_MULTI,
                    VoteType.OTHER -> vote_label("统计")
                    else -> {
                    }
                }

                is_right(submit_vote.is_right)
                // User answers are passed as the raw option_names list, without the placeholder
                // formatting that voteAnswerPanel applies.
                user_answers(submit_vote.option_names)
                right_answers(getRightAnswerFromOptions(broadcastData?.options_array))

                val optionCountList = ArrayList<StudentDashboardVoteOptionCount>()
                // Each object in data.options_array becomes one count entry; optString and optInt
                // turn a missing option_name into an empty string and a missing count into 0, and
                // entries that are not objects are skipped.
                dataJson?.optJSONObject("data")?.optJSONArray("options_array")?.apply {
                    (0 until length()).forEach { index ->
                        this@apply.optJSONObject(index)?.apply {
                            val optionStat = StudentDashboardVoteOptionCount.Builder().apply {
                                option_name = optString("option_name")
                                option_count = optInt("count")
                            }.build()
                            optionCountList.add(optionStat)
                        }
                    }
                }
                // Counts are set on the message only when at least one entry was read.
                if (!optionCountList.isNullOrEmpty()) {
                    vote_option_counts(optionCountList)
                }
            }.build()


            // This message is already built here and goes out under
            // STUDENT_DASHBOARD_VOTE_ATMOSPHERE_P2P rather than STUDENT_DASHBOARD_P2P.
            SocketSessionSupport.default.mockResponse(MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_P2P, dashboardP2P)
            PlaybackDataHelper.checkDashboardStop(submit_vote.question_id)
        }

        /**
         * 数字转字母（0 -> A）
         */
        private fun numToAZ(num: String?): String {
            // Only the first character is used, and its code plus 17 gives the letter: "0" (48)
            // becomes "A" (65), "2" becomes "C", and "10" becomes "B" because the trailing "0" is
            // ignored. Null or empty input gives the placeholder.
            return if (num.isNullOrEmpty()) {
                DEFAULT_PLACEHOLDER_STRING
            } else {
                try {
                    (num!!.toCharArray()[0].toInt().plus(17)).toChar().toString()
                } catch (t: Throwable) {
                    LiveLog.d(tag, "numToAZ() $num")
                    DEFAULT_PLACEHOLDER_STRING
                }
            }
        }

        /**
         * Joins answers with joinSeparator between items, writing the placeholder for each empty
         * entry; null and an empty list both give "", and ["A","","C"] with "\n" gives "A\n-\nC".
         */
        private fun userAnswerFormat(answerList: List<String>?, joinSeparator: String): String {
            return when {
                answerList == null -> ""
                else -> {
                    val buffer: StringBuffer = StringBuffer()
                    answerList.forEachIndexed { index, s ->
                        if (s.isEmpty()) {
                            buffer.append(DEFAULT_PLACEHOLDER_STRING)
                        } else {
                            buffer.append(s)
                        }
                        if (index < (answerList.size - 1)) {
                            buffer.append(joinSeparator)
                        }
                    }
                    buffer.toString()
                }
            }
        }
    }
}
