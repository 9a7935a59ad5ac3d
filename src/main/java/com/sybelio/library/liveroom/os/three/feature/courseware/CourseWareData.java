/*
 * Holds the state of one courseware exercise, built either from the start broadcast or, when the
 * state must be rebuilt, from the exercise status response. Both factories copy the same fields
 * and count the questions. Callers then move questionIndex and read the current question, or any
 * question by index. A missing or out-of-range question yields null, and its type yields an empty
 * string, which the type-matching helpers compare against.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware;

import android.text.TextUtils;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusRes;
import com.sybelio.library.liveroom.os.socket.kodec.CheckVoiceGameRes;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

import java.util.List;

public class CourseWareData {
    public String courseware_url;
    public String courseware_exercise_id;
    public String courseware_id;
    public List<CoursewareQuestion> courseware_questions;
    public List<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer> answered_questions;
    public int page_num;
    public long courseware_exercise_start_time;
    public int countdown_seconds;
    public CheckVoiceGameRes checkVoiceGameRes;

    /**
     * Number of questions; left at 0 when the question list is null.
     */
    public int questionNum;
    /**
     * Position of the current question read by getCurrentQuestion; starts at the first question.
     */
    public int questionIndex = 0;
    public int answerNum;

    /**
     * Neither factory fills answered_questions, checkVoiceGameRes, questionIndex or answerNum, so
     * these keep their defaults until callers set them.
     */
    public static CourseWareData buildCourseData(ResponseMessage.CoursewareExerciseStartBroadcast bro) {
        CourseWareData data = new CourseWareData();
        data.courseware_url = bro.courseware_url;
        data.courseware_exercise_id = bro.courseware_exercise_id;
        data.courseware_id = bro.courseware_id;
        data.page_num = CourseToolSupport.changeIntegerToInt(bro.page_num);
        data.countdown_seconds = CourseToolSupport.changeIntegerToInt(bro.countdown_seconds);
        data.courseware_exercise_start_time = CourseToolSupport.changeLongTolong(bro.courseware_exercise_start_time);
        data.courseware_questions = bro.courseware_questions;
        if (data.courseware_questions != null) {
            data.questionNum = data.courseware_questions.size();
        }
        return data;
    }

    /**
     * Same copy as buildCourseData, but taken from the status response instead of the start
     * broadcast.
     */
    public static CourseWareData reBuildCourseData(CheckCoursewareExerciseStatusRes res) {
        CourseWareData data = new CourseWareData();
        data.courseware_url = res.courseware_url;
        data.courseware_exercise_id = res.courseware_exercise_id;
        data.courseware_id = res.courseware_id;
        data.page_num = CourseToolSupport.changeIntegerToInt(res.page_num);
        data.countdown_seconds = CourseToolSupport.changeIntegerToInt(res.countdown_seconds);
        data.courseware_exercise_start_time = CourseToolSupport.changeLongTolong(res.courseware_exercise_start_time);
        data.courseware_questions = res.courseware_questions;
        if (data.courseware_questions != null) {
            data.questionNum = data.courseware_questions.size();
        }
        return data;
    }


    /**
     * 获取当前题
     */
    public CoursewareQuestion getCurrentQuestion() {
        // Only the upper bound is checked: with three questions, index 3 gives null and index 2
        // gives the last question.
        if (courseware_questions != null && courseware_questions.size() > questionIndex) {
            return courseware_questions.get(questionIndex);
        }
        return null;
    }

    public CoursewareQuestion getCourseQuestion(int index) {
        if (courseware_questions != null && courseware_questions.size() > index) {
            return courseware_questions.get(index);
        }
        return null;
    }


    public String getCurrentQuestionType() {
        CoursewareQuestion question = getCurrentQuestion();
        return question != null ? question.question_type : "";
    }

    public String getQuestionType(int index) {
        CoursewareQuestion question = getCourseQuestion(index);
        return question != null ? question.question_type : "";
    }


    public boolean matchCurrentType(String type) {
        // With no current question the type is "", so matching "" returns true and matching null
        // returns false.
        return TextUtils.equals(getCurrentQuestionType(), type);
    }

    public boolean matchQuestionType(int index, String type) {
        return TextUtils.equals(getQuestionType(index), type);
    }


}
