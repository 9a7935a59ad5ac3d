/*
 * Holds one submitted answer: its question position, type, submit mode, completion level, answer
 * strings, score and reward counts. petCount starts at zero.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware;

import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;

import java.util.List;

public class AnswerQuestionBean {

    public int question_index;
    public String question_type;
    public int submit_type;
    public CoursewareCompleteLevel complete_level;
    public List<String> user_answer;
    public int originalScore;
    public int rewardCount;

    public int petCount = 0;
}
