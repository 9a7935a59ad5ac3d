/*
 * Holds the state of one courseware exercise and answers question lookups by index. It is built
 * either from a start broadcast or from an exercise-status response. Both builders copy the same
 * fields (the status response's answered questions too), turn boxed numbers into primitives
 * through CourseToolSupport, and set questionNum from the question list. Every lookup goes
 * through a null and size check on that list, so callers get null or an empty type string instead
 * of an exception when the list is missing or the index is past its end.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware;

import android.text.TextUtils;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusRes;
import com.sybelio.library.liveroom.os.socket.kodec.CheckVoiceGameRes;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

import java.util.List;

/**
 * 开始测试或者重连的数据结构
 */
public class CourseWareData {

    public int                                                  page_num;
    public String                                               courseware_exercise_id;
    public String                                               courseware_id;
    public int                                                  countdown_seconds;
    public List<CoursewareQuestion>                             courseware_questions;
    public List<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer> answered_questions;
    public String                                                 courseware_url;
    public long                                                 courseware_exercise_start_time;
    /**
     * Count of questions; stays 0 when the question list is null.
     */
    public int                                                 questionNum;
    /**
     * Index used by the current-question methods; its start value of 0 makes a fresh object point
     * at the first question.
     */
    public int                                                 questionIndex = 0;
    public CheckVoiceGameRes                                 checkVoiceGameRes;
    public int                                                 answerNum;

    /**
     * Sets every field except answered_questions, checkVoiceGameRes, answerNum and questionIndex,
     * which keep their defaults.
     */
    public static CourseWareData buildCourseData(ResponseMessage.CoursewareExerciseStartBroadcast broadcast) {
        CourseWareData data = new CourseWareData();
        data.courseware_url = broadcast.courseware_url;
        data.courseware_exercise_id = broadcast.courseware_exercise_id;
        data.courseware_id = broadcast.courseware_id;
        data.page_num = CourseToolSupport.changeIntegerToInt(broadcast.page_num);
        data.countdown_seconds = CourseToolSupport.changeIntegerToInt(broadcast.countdown_seconds);
        data.courseware_exercise_start_time = CourseToolSupport.changeLongTolong(broadcast.courseware_exercise_start_time);
        data.courseware_questions = broadcast.courseware_questions;
        if (data.courseware_questions != null) data.questionNum = data.courseware_questions.size();
        return data;
    }

    /**
     * Fills the same fields as buildCourseData, but from the status response, and also the
     * answered_questions the response holds; questionIndex is not taken from the response and
     * stays 0 here.
     */
    public static CourseWareData reBuildCourseData(CheckCoursewareExerciseStatusRes broadcast) {
        CourseWareData data = new CourseWareData();
        data.courseware_url = broadcast.courseware_url;
        data.courseware_exercise_id = broadcast.courseware_exercise_id;
        data.courseware_id = broadcast.courseware_id;
        data.page_num = CourseToolSupport.changeIntegerToInt(broadcast.page_num);
        data.countdown_seconds = CourseToolSupport.changeIntegerToInt(broadcast.countdown_seconds);
        data.courseware_exercise_start_time = CourseToolSupport.changeLongTolong(broadcast.courseware_exercise_start_time);
        data.courseware_questions = broadcast.courseware_questions;
        data.answered_questions = broadcast.answered_questions;
        if (data.courseware_questions != null) data.questionNum = data.courseware_questions.size();
        return data;
    }


    /**
     * Returns null when the list is null or the index is not below its size, e.g. index 3 on a
     * three-question list.
     */
    public CoursewareQuestion getCourseQuestion(int index) {
        if (courseware_questions != null && courseware_questions.size() > index) {
            return courseware_questions.get(index);
        }
        return null;
    }

    public CoursewareQuestion getCurrentQuestion() {
        // Same bounds rule as getCourseQuestion, applied to the stored questionIndex.
        if (courseware_questions != null && courseware_questions.size() > questionIndex) {
            return courseware_questions.get(questionIndex);
        }
        return null;
    }

    public String getCurrentQuestionType() {
        CoursewareQuestion question = getCurrentQuestion();
        // A missing question gives an empty string rather than null, so callers can compare
        // without a null check.
        return question != null ? question.question_type : "";
    }

    public String getQuestionType(int questionIndex) {
        CoursewareQuestion question = getCourseQuestion(questionIndex);
        return question != null ? question.question_type : "";
    }

    /**
     * TextUtils.equals compares without throwing on null; since a missing current question yields
     * "", passing "" also matches when there is no question.
     */
    public boolean matchCurrentType(String questionTyoe) {
        return TextUtils.equals(getCurrentQuestionType(), questionTyoe);
    }

    /**
     * Same comparison as matchCurrentType, but for an explicit index, with the same "" result for
     * an out-of-range index.
     */
    public boolean matchQuestionType(int questionIndex, String questionTyoe) {
        return TextUtils.equals(getQuestionType(questionIndex), questionTyoe);
    }
}
