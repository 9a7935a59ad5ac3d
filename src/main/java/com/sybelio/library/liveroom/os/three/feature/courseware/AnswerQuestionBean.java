/*
 * Holds one question's submitted answer: its index, answer strings, completion level and type,
 * submit type, and the reward, score, pet and energy counts.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware;

import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;

import java.util.List;

public class AnswerQuestionBean {

    public int question_index;
    public List<String> user_answer;
    public CoursewareCompleteLevel complete_level;
    public String question_type;
    public int submit_type;


    public int rewardCount;
    public int originalScore;
    public int petCount;
    public int energyCount;
}
