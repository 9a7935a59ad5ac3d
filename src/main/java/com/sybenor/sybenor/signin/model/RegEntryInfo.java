/*
 * Data holder for a registration-entry result: a student list, a platform sid, a mobile, and
 * toChooseKid and toRegister flags behind accessors, plus a public correctToken field with no
 * accessors.
 */
package com.sybenor.sybenor.signin.model;

import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

public class RegEntryInfo extends BaseObject {

    /**
     * The getter and setter pass the same list reference through, so a caller's later changes to
     * that list show up here; it is null until set.
     */
    private List<StudentInfo> studentList;

    private long platformSid;

    private String mobile;

    private boolean toChooseKid;


    private boolean toRegister;

    public String correctToken;


    public String getMobile() {
        return mobile;
    }

    public long getPlatformSid() {
        return platformSid;
    }

    public List<StudentInfo> getStudentList() {
        return studentList;
    }

    public boolean isToChooseKid() {
        return toChooseKid;
    }

    public boolean isToRegister() {
        return toRegister;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPlatformSid(long platformSid) {
        this.platformSid = platformSid;
    }

    public void setStudentList(List<StudentInfo> studentList) {
        this.studentList = studentList;
    }

    public void setToChooseKid(boolean toChooseKid) {
        this.toChooseKid = toChooseKid;
    }

    public void setToRegister(boolean toRegister) {
        this.toRegister = toRegister;
    }
}
