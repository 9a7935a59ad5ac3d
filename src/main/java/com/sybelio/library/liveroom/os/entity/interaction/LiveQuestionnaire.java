/*
 * Holds a questionnaire's id, type and list of answers, and turns those answers into
 * RequestMessage.QuestionnaireAnswer entries. The field names match the keys in the sample above.
 * A caller fills the object through the setters or from that data, then calls questionnaireAnswers
 * to get the request-side list.
 */
package com.sybelio.library.liveroom.os.entity.interaction;

import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class LiveQuestionnaire {

    /**
     * questionnaire_id : 7d32697b-aebb-45cf-9473-84e4e5e8b491
     * questionnaire_type : 2
     * questionnaire_answer : [{"question_id":"1","question_answer":"123","question_type":2,"is_right":false}]
     */

    private String questionnaire_id;                        // 问卷唯一id
    private int questionnaire_type;                            // 问卷类型
    private List<LiveQuestionnaireAnswer> questionnaire_answer;    // 题目

    public List<LiveQuestionnaireAnswer> getQuestionnaire_answer() {
        return questionnaire_answer;
    }

    public String getQuestionnaire_id() {
        return questionnaire_id;
    }

    public int getQuestionnaire_type() {
        return questionnaire_type;
    }

    /**
     * Builds a new list on every call, one entry per stored answer in the same order, copying id,
     * answer, type and correctness into a fresh builder each time; when the answer list is null
     * the result is an empty list, never null.
     */
    public List<RequestMessage.QuestionnaireAnswer> questionnaireAnswers() {
        List<RequestMessage.QuestionnaireAnswer> result = new ArrayList<>();
        if (questionnaire_answer != null) {
            for (LiveQuestionnaireAnswer liveQuestionnaireAnswer : questionnaire_answer) {
                RequestMessage.QuestionnaireAnswer.Builder builder = new RequestMessage.QuestionnaireAnswer.Builder();
                builder.question_id = liveQuestionnaireAnswer.getQuestion_id();
                builder.question_answer = liveQuestionnaireAnswer.getQuestion_answer();
                builder.question_type = liveQuestionnaireAnswer.getQuestion_type();
                builder.is_right = liveQuestionnaireAnswer.isIs_right();
                result.add(builder.build());
            }
        }
        return result;
    }

    public void setQuestionnaire_answer(List<LiveQuestionnaireAnswer> questionnaire_answer) {
        this.questionnaire_answer = questionnaire_answer;
    }

    public void setQuestionnaire_id(String questionnaire_id) {
        this.questionnaire_id = questionnaire_id;
    }

    public void setQuestionnaire_type(int questionnaire_type) {
        this.questionnaire_type = questionnaire_type;
    }
}
