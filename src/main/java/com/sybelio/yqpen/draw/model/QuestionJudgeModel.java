/*
 * Holds a Gson-mapped judgment for one question: a judge string and a float levelOrScore. The four
 * constants are judge values for callers to compare against; nothing in this class checks that
 * judge holds one of them.
 */
package com.sybelio.yqpen.draw.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Description:单题成绩数据</p>
 */
public class QuestionJudgeModel {
    public static final String JUDGE_TRUE="TRUE";
    public static final String JUDGE_A_HALF="A_HALF";
    public static final String JUDGE_FALSE="FALSE";
    public static final String JUDGE_SCORE="SCORE";

    @SerializedName("judge")
    private String judge;
    /**
     * As a primitive float, this stays 0 when the JSON omits the field, rather than null.
     */
    @SerializedName("levelOrScore")
    private float levelOrScore;

    public QuestionJudgeModel() {

    }

    public QuestionJudgeModel(String judge,float levelOrScore) {
        this.judge=judge;
        this.levelOrScore=levelOrScore;
    }

    public String getJudge() {
        return judge;
    }

    public float getLevelOrScore() {
        return levelOrScore;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public void setLevelOrScore(float levelOrScore) {
        this.levelOrScore = levelOrScore;
    }
}
