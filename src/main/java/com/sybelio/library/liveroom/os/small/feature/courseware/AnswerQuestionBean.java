/*
 * Plain data holder for one submitted answer: the question index, submit type, question type,
 * completion level and the user's answers, plus energy, pet and reward counts and an unadjusted
 * score.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware;

import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;

import java.util.List;

public class AnswerQuestionBean {
    public int                   energyCount;
    public int                   petCount;
    public int                   rewardCount;
    public int                   question_index;
    public int                   submit_type;
    public String                question_type;
    public CoursewareCompleteLevel complete_level;
    public List<String>            user_answer;
    public int                   originalScore;//原始分数

    public AnswerQuestionBean() {

    }
}
