/*
 * Keeps the state of one courseware exercise: its ids, page URL, countdown, start time and the
 * full question list. Two static factories fill it, one from a start broadcast and one from a
 * status-check response. Both copy the same fields and derive questionNum from the list size. The
 * lookup helpers read questions by explicit index or by the questionIndex cursor. They return null
 * or an empty type string instead of failing when the list is absent or too short. The type-match
 * helpers build on those lookups, so they simply report false when no question exists.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware;

import android.text.TextUtils;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusRes;
import com.sybelio.library.liveroom.os.socket.kodec.CheckVoiceGameRes;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

import java.util.List;

public class CourseWareData {
    /**
     * Copied from the source message by the factories. answered_questions, answerNum and
     * checkVoiceGameRes are never set by them and stay at their defaults until a caller assigns
     * them.
     */
    public long courseware_exercise_start_time;
    public String courseware_exercise_id;
    public String courseware_id;
    public String courseware_url;
    public List<CoursewareQuestion> courseware_questions;//原始所有题目
    public List<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer> answered_questions;
    public int page_num;
    public int questionNum;
    public int answerNum;
    public int countdown_seconds;
    /**
     * Cursor used by getCurrentQuestion. The factories leave it at 0, so the first question is
     * current until a caller moves it.
     */
    public int questionIndex = 0;
    public CheckVoiceGameRes checkVoiceGameRes;

    /**
     * Builds a fresh instance from a start broadcast. The boxed page number, countdown and start
     * time are converted to primitives through CourseToolSupport.
     */
    public static CourseWareData buildCourseData(ResponseMessage.CoursewareExerciseStartBroadcast coursewareExerciseStartBroadcast) {
        CourseWareData courseWareData = new CourseWareData();
        courseWareData.courseware_url = coursewareExerciseStartBroadcast.courseware_url;
        courseWareData.courseware_exercise_id = coursewareExerciseStartBroadcast.courseware_exercise_id;
        courseWareData.courseware_id = coursewareExerciseStartBroadcast.courseware_id;
        courseWareData.page_num = CourseToolSupport.changeIntegerToInt(coursewareExerciseStartBroadcast.page_num);
        courseWareData.countdown_seconds = CourseToolSupport.changeIntegerToInt(coursewareExerciseStartBroadcast.countdown_seconds);
        courseWareData.courseware_exercise_start_time = CourseToolSupport.changeLongTolong(coursewareExerciseStartBroadcast.courseware_exercise_start_time);
        // The list is shared with the broadcast rather than rebuilt here.
        courseWareData.courseware_questions = coursewareExerciseStartBroadcast.courseware_questions;
        // questionNum stays 0 when the broadcast carries no list. A list of 5 questions gives
        // questionNum 5.
        if (courseWareData.courseware_questions != null) {
            courseWareData.questionNum = courseWareData.courseware_questions.size();
        }
        return courseWareData;
    }


    /**
     * Copies exactly the same fields as buildCourseData, but from a status-check response. Any
     * field added to one factory has to be added to the other as well.
     */
    public static CourseWareData reBuildCourseData(CheckCoursewareExerciseStatusRes coursewareExerciseStartBroadcast) {
        CourseWareData courseWareData = new CourseWareData();
        courseWareData.courseware_url = coursewareExerciseStartBroadcast.courseware_url;
        courseWareData.courseware_exercise_id = coursewareExerciseStartBroadcast.courseware_exercise_id;
        courseWareData.courseware_id = coursewareExerciseStartBroadcast.courseware_id;
        courseWareData.page_num = CourseToolSupport.changeIntegerToInt(coursewareExerciseStartBroadcast.page_num);
        courseWareData.countdown_seconds = CourseToolSupport.changeIntegerToInt(coursewareExerciseStartBroadcast.countdown_seconds);
        courseWareData.courseware_exercise_start_time = CourseToolSupport.changeLongTolong(coursewareExerciseStartBroadcast.courseware_exercise_start_time);
        courseWareData.courseware_questions = coursewareExerciseStartBroadcast.courseware_questions;
        if (courseWareData.courseware_questions != null) {
            courseWareData.questionNum = courseWareData.courseware_questions.size();
        }
        return courseWareData;
    }

    //获取对应题目信息
    public CoursewareQuestion getCourseQuestion(int index) {
        // Returns null when the list is missing or the index is at or past its end. For example,
        // with 3 questions, index 3 gives null.
        if (courseware_questions == null || courseware_questions.size() <= index)
            return null;
        return courseware_questions.get(index);
    }
    public CoursewareQuestion getCurrentQuestion(){
        // Same bounds rule as getCourseQuestion, applied to the questionIndex cursor.
        if (courseware_questions != null && courseware_questions.size() > questionIndex){
            return courseware_questions.get(questionIndex);
        }
        return null;
    }



    public String getCurrentQuestionType(){
        CoursewareQuestion question = getCurrentQuestion();
        // Gives an empty string when there is no current question, so callers can compare without
        // a null check on the question.
        return question != null ? question.question_type : "";
    }



    //获取对应题目类型
    public String getQuestionType(int index) {
        // Gives an empty string when getCourseQuestion finds nothing at that index.
        CoursewareQuestion question = getCourseQuestion(index);
        return question != null ? question.question_type : "";

    }
    //比较当前题目类型
    public boolean matchCurrentType(String questionType){
        // TextUtils.equals compares null-safely, so a missing question just fails to match a
        // non-empty type.
        return TextUtils.equals(getCurrentQuestionType(),questionType);
    }

    //比较相应题目类型
    public boolean matchQuestionType(int index,String questionType){
        // For example, an out-of-range index yields "", which matches only an empty questionType.
        return TextUtils.equals(getQuestionType(index),questionType);
    }

}
