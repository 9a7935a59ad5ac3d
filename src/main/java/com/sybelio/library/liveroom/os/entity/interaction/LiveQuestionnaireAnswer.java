/*
 * Holds one answered question of a questionnaire: its id, answer text, type and correctness.
 * LiveQuestionnaire.questionnaireAnswers reads these values when building request entries.
 */
package com.sybelio.library.liveroom.os.entity.interaction;

public class LiveQuestionnaireAnswer {

    /**
     * question_id : 1                            // 问题id
     * question_answer : 123                    // 问题答案
     * question_type : 2                        // 问题类型
     * is_right : false                        // 对错
     */

    private String question_id;                // 问题id
    private String question_answer;            // 问题答案
    /**
     * question_type is an int with no range check here; it is passed on unchanged into the request
     * entry.
     */
    private int question_type;                    // 问题类型
    /**
     * Defaults to false when never set.
     */
    private boolean is_right;                    // 对错

    public String getQuestion_answer() {
        return question_answer;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public boolean isIs_right() {
        return is_right;
    }

    public void setIs_right(boolean is_right) {
        this.is_right = is_right;
    }

    public void setQuestion_answer(String question_answer) {
        this.question_answer = question_answer;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }
}
