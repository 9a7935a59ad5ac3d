/*
 * Holds Gson-mapped judgment results for one page: a logicId plus a map from string keys to
 * per-question QuestionJudgeModel entries.
 */
package com.sybelio.yqpen.draw.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * <p>Description:页内成绩数据</p>
 */
public class PageJudgeModel {
    @SerializedName("onlineJudge")
    private Map<String,QuestionJudgeModel> onlineJudge;
    @SerializedName("logicId")
    private String logicId;

    public PageJudgeModel() {

    }

    /**
     * Sets only logicId, leaving onlineJudge null until it is set or deserialized.
     */
    public PageJudgeModel(String logicId,String judge) {
        this.logicId=logicId;
    }

    public String getLogicId() {
        return logicId;
    }

    public Map<String,QuestionJudgeModel> getOnlineJudge() {
        return onlineJudge;
    }

    public void setLogicId(String logicId) {
        this.logicId = logicId;
    }

    public void setOnlineJudge(Map<String,QuestionJudgeModel> onlineJudge) {
        this.onlineJudge = onlineJudge;
    }
}
