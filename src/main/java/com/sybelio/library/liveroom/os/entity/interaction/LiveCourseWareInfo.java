/*
 * Holds the state of one courseware question: its position and type, the right and submitted
 * answers both as lists and as text, retry and wrong-answer records, and submission settings. Each
 * private field is bound by Gson to the JSON key in its SerializedName annotation. The getters and
 * setters only read and write those fields, and toString gives a one-line dump of most of them.
 */
package com.sybelio.library.liveroom.os.entity.interaction;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LiveCourseWareInfo {
    /**
     * page_num : 0                           // 页数
     * question_index : 0                        // 课件唯一id
     * question_type : ""                        // question类型
     * right_answer : [""]                        // 练习正确答案id
     * right_answer_text :
     * user_answer : [""]                        // 用户作答
     * user_answer_text :
     * retry_times : 0                            // 重发次数
     * wrong_answer_history : [""]                // 错误作答记录
     * submit_delay : 0                        // 等待提交时间
     * layer_num : 0                            // 层级
     * submit_type : 0                            // 提交类型
     * complete_level : 0                        // 正确与否
     */
    @SerializedName("page_num")
    private            int page_num;
    @SerializedName("question_index")
    private            int    question_index;
    @SerializedName("question_type")
    private            String question_type;
    /**
     * The list fields are ArrayList so the JSON arrays shown in the sample fill them; a key
     * missing from the JSON leaves the field null rather than an empty list.
     */
    @SerializedName("right_answer")
    private            ArrayList<String>        right_answer;
    @SerializedName("right_answer_text")
    private            String                   right_answer_text;
    @SerializedName("user_answer")
    private            ArrayList<String>        user_answer;
    @SerializedName("user_answer_text")
    private            String                   user_answer_text;
    /**
     * Plain ints default to 0 when their key is absent, so a stored 0 cannot be told apart from a
     * missing value.
     */
    @SerializedName("retry_times")
    private            int                      retry_times;
    @SerializedName("wrong_answer_history")
    private            ArrayList<String>        wrong_answer_history;
    /**
     * submit_delay, layer_num, submit_type and complete_level are only stored and returned here;
     * this class applies no rule to their ranges.
     */
    @SerializedName("submit_delay")
    private            int       submit_delay;
    @SerializedName("layer_num")
    private            int       layer_num;
    @SerializedName("submit_type")
    private            int       submit_type;
    @SerializedName("complete_level")
    private            int       complete_level;

    public int getComplete_level() {
        return complete_level;
    }

    public int getLayer_num() {
        return layer_num;
    }

    public int getPage_num() {
        return page_num;
    }

    public int getQuestion_index() {
        return question_index;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public int getRetry_times() {
        return retry_times;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object; the same holds for getUser_answer and getWrong_answer_history.
     */
    public ArrayList<String> getRight_answer() {
        return right_answer;
    }

    public String getRight_answer_text() {
        return right_answer_text;
    }

    public int getSubmit_delay() {
        return submit_delay;
    }

    public int getSubmit_type() {
        return submit_type;
    }

    public ArrayList<String> getUser_answer() {
        return user_answer;
    }

    public String getUser_answer_text() {
        return user_answer_text;
    }

    public ArrayList<String> getWrong_answer_history() {
        return wrong_answer_history;
    }

    public void setComplete_level(int complete_level) {
        this.complete_level = complete_level;
    }

    public void setLayer_num(int layer_num) {
        this.layer_num = layer_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setQuestion_index(int question_index) {
        this.question_index = question_index;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public void setRetry_times(int retry_times) {
        this.retry_times = retry_times;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, so later changes to that list
     * also change this object.
     */
    public void setRight_answer(ArrayList<String> right_answer) {
        this.right_answer = right_answer;
    }

    public void setRight_answer_text(String right_answer_text) {
        this.right_answer_text = right_answer_text;
    }

    public void setSubmit_delay(int submit_delay) {
        this.submit_delay = submit_delay;
    }

    public void setSubmit_type(int submit_type) {
        this.submit_type = submit_type;
    }

    public void setUser_answer(ArrayList<String> user_answer) {
        this.user_answer = user_answer;
    }

    public void setUser_answer_text(String user_answer_text) {
        this.user_answer_text = user_answer_text;
    }

    public void setWrong_answer_history(ArrayList<String> wrong_answer_history) {
        this.wrong_answer_history = wrong_answer_history;
    }

    /**
     * Prints every field except right_answer_text and user_answer_text; lists print through their
     * own toString, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "LiveCourseWareInfo{" +
                "page_num=" + page_num +
                ", question_index=" + question_index +
                ", question_type='" + question_type + '\'' +
                ", submit_type=" + submit_type +
                ", complete_level=" + complete_level +
                ", user_answer=" + user_answer +
                ", right_answer=" + right_answer +
                ", retry_times=" + retry_times +
                ", wrong_answer_history=" + wrong_answer_history +
                ", submit_delay=" + submit_delay +
                ", layer_num=" + layer_num +
                '}';
    }


}
