/*
 * Carries one reported answer to an examination question: ids, question index, student answer,
 * correctness, teacher id and the offered options. Each field is bound by Gson to the JSON key in
 * its SerializedName annotation.
 */
package com.sybelio.library.liveroom.os.entity.interaction;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveReportExaminationInfo {

    /**
     * examination_id : 456deacb-d87d-11e7-ba52-1b725f57eee8 //试卷id
     * question_id : 1                    // 问题唯一id
     * question_index : 1                // 问题index
     * examination_answer : A            // 学生作答
     * is_right : false                    // 正确与否
     * examination_options : ["A","C"]     // 选项
     */

    @SerializedName("examination_id")
    private String       examination_id;
    @SerializedName("question_id")
    private String       question_id;
    @SerializedName("question_index")
    private int          question_index;
    @SerializedName("examination_answer")
    private String       examination_answer;
    @SerializedName("is_right")
    private boolean      is_right;
    /**
     * Bound like the others even though the sample above omits it; when the key is missing it
     * stays null.
     */
    @SerializedName("teacher_id")
    private String       teacher_id;
    @SerializedName("examination_options")
    private List<String> examination_options;

    /**
     * Returns the stored examination_answer; the getter and setter carry an _answer_id suffix,
     * while the field and its JSON key are examination_answer.
     */
    public String getExamination_answer_id() {
        return examination_answer;
    }

    public String getExamination_id() {
        return examination_id;
    }

    /**
     * Returns the stored options list itself, so callers share it with this object.
     */
    public List<String> getExamination_options() {
        return examination_options;
    }

    public boolean getIs_right() {
        return is_right;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public int getQuestion_index() {
        return question_index;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setExamination_answer_id(String question_answer_id) {
        this.examination_answer = question_answer_id;
    }

    public void setExamination_id(String question_id) {
        this.examination_id = question_id;
    }

    public void setExamination_options(List<String> question_options) {
        this.examination_options = question_options;
    }

    public void setIs_right(boolean is_right) {
        this.is_right = is_right;
    }

    /**
     * Sets question_id, the string id, which is separate from the int question_index set below.
     */
    public void setQuestion_id(String question_index_id) {
        this.question_id = question_index_id;
    }

    public void setQuestion_index(int question_index) {
        this.question_index = question_index;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
