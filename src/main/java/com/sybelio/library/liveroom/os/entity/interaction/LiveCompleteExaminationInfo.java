/*
 * Carries one completed examination record: the answer, examination id, score and start time. Each
 * private field is filled by Gson from the JSON key in its SerializedName annotation, and plain
 * getters and setters read and write them.
 */
package com.sybelio.library.liveroom.os.entity.interaction;

import com.google.gson.annotations.SerializedName;

public class LiveCompleteExaminationInfo {

    /**
     * examination_id : 456deacb-d87d-11e7-ba52-1b725f57eee8
     * examination_answer : A
     * examination_score : 100
     * examination_start_time : 1512361440000
     */
    @SerializedName("examination_answer")
    private String examination_answer;        // 学生作答
    @SerializedName("examination_id")
    private String examination_id;            // 练习唯一ID
    @SerializedName("examination_score")
    private int    examination_score;        // 成绩
    @SerializedName("examination_start_time")
    private long   examination_start_time;    // 练习开始时间


    public String getExamination_Answer() {
        return examination_answer;
    }

    public String getExamination_id() {
        return examination_id;
    }

    public int getExamination_score() {
        return examination_score;
    }

    public long getExamination_start_time() {
        return examination_start_time;
    }

    public void setExamination_Answer(String user_answer) {
        this.examination_answer = user_answer;
    }

    public void setExamination_id(String question_id) {
        this.examination_id = question_id;
    }

    /**
     * Stores the given int as examination_score whatever the parameter is called; the other
     * setters here likewise store into the field their name matches.
     */
    public void setExamination_score(int right_answer) {
        this.examination_score = right_answer;
    }

    public void setExamination_start_time(long retry_times) {
        this.examination_start_time = retry_times;
    }
}
