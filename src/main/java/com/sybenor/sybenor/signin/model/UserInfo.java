/*
 * Data holder for one user's profile. It keeps avatar, pendant, grade, mobile, real name, token
 * and zyUid as strings, and platform pid, platform sid and student id as numbers. Each field has a
 * plain getter and setter with no checks or conversion.
 */
package com.sybenor.sybenor.signin.model;

import com.sybenor.sybenor.model.BaseObject;

public class UserInfo extends BaseObject {

    private String avatar;

    private String avatarPendant;

    private String grade;

    private String mobile;

    /**
     * The three ids are primitive longs, so an id that was never set reads as 0 rather than null,
     * while unset string fields read as null.
     */
    private long platformPid;

    private long platformSid;

    private String realName;

    private long studentId;

    /**
     * This is separate from the token fields on LoginInfo, so setting one leaves the other
     * unchanged.
     */
    private String token;

    private String zyUid;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public String getGrade() {
        return grade;
    }

    public String getMobile() {
        return mobile;
    }

    public long getPlatformPid() {
        return platformPid;
    }

    public long getPlatformSid() {
        return platformSid;
    }

    public String getRealName() {
        return realName;
    }

    public long getStudentId() {
        return studentId;
    }

    public String getToken() {
        return token;
    }

    public String getZyUid() {
        return zyUid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarPendant(String avatarPendant) {
        this.avatarPendant = avatarPendant;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPlatformPid(long platformPid) {
        this.platformPid = platformPid;
    }

    public void setPlatformSid(long platformSid) {
        this.platformSid = platformSid;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setZyUid(String zyUid) {
        this.zyUid = zyUid;
    }
}
