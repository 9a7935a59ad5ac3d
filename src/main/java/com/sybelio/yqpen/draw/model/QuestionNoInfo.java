/*
 * Plain holder for a question's qid, question number, judge text and standard score, accessed only
 * through getters and setters; being package-private, only classes in this package can use it.
 */
package com.sybelio.yqpen.draw.model;

class QuestionNoInfo {
    private String qid;
    private String questionNumber;
    private String judge;
    private double standScore;

    public String getJudge() {
        return judge;
    }

    public String getQid() {
        return qid;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    public double getStandScore() {
        return standScore;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    public void setStandScore(double standScore) {
        this.standScore = standScore;
    }
}
