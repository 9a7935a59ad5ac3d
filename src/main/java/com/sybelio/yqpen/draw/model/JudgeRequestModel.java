/*
 * Holds the body of a judging request for Gson: a channel number defaulting to 8, a student id and
 * a list of PageJudgeModel pages, each written under its SerializedName key. The no-argument
 * constructor keeps the default channel, while the two-argument one replaces it only when a
 * channel string is given.
 */
package com.sybelio.yqpen.draw.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JudgeRequestModel {
    @SerializedName("channel")
    private int channel = 8;

    @SerializedName("studentId")
    private long studentId;

    @SerializedName("pages")
    private List<PageJudgeModel> pages;


    public JudgeRequestModel() {
    }

    // Getters and Setters
    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public List<PageJudgeModel> getPages() {
        return pages;
    }

    public void setPages(List<PageJudgeModel> pages) {
        this.pages = pages;
    }

    public JudgeRequestModel(long studentId,String channel) {

        this.studentId = studentId;
        // A null channel keeps 8 and "12" sets 12, while a non-numeric string such as "abc" makes
        // Integer.parseInt throw NumberFormatException out of the constructor.
        if (channel != null) {
            this.channel = Integer.parseInt(channel);
        }
    }

}
