/*
 * Describes a pen user by student id, name and page, with Gson keys for these three, plus an
 * origin page id and a card type that isRfid tests.
 */
package com.sybelio.yqpen.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @ Description: 用户信息
 */
public class YQPenPenUser {

    @SerializedName("studentId")
    private String studentId;

    /**
     * True only for card type 2; the default of 1 and any other value count as not RFID.
     */
    public boolean isRfid() {
        return cardType == 2;
    }


    @SerializedName("name")
    private String name;

    @SerializedName("page")
    private String page = "";

    private String originPageId = "";

    private int cardType = 1; // 2 为 rfid 卡

    /**
     * With this no-argument constructor Gson runs the field initializers, so keys missing from
     * JSON leave page and originPageId empty and cardType at 1.
     */
    public YQPenPenUser() {
    }

    public YQPenPenUser(String studentId, String name, String page) {
        this.studentId = studentId;
        this.name = name;
        this.page = page;
    }

    public YQPenPenUser(String studentId, String name, int cardType) {
        this.cardType = cardType;
        this.name = name;
        this.studentId = studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage(String page) {
        this.page = page;
    }


    public void setOriginPageId(String originPageId) {
        this.originPageId = originPageId;
    }

    public String getOriginPageId() {
        return originPageId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getPage() {
        return page;
    }


}
