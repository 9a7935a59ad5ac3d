/*
 * Mutable profile record with public fields for identity numbers, avatar, name, counters, grade,
 * school, location, mobile, birthday and flags, read and written directly with no accessors.
 */
package com.sybenor.sybenor.model;

public class StorageProfile extends BaseObject {
    public String avatar; // 头像
    public String avatarPendant; // 挂件头像
    public String name; // 昵称
    public String zyUid;
    public long platformPid;
    public long studentId; // 学生编号
    public long jsId;
    public long platformSid;
    public String gender; // 性别
    public long couponCount; // 优惠券数量
    public long unPayCount; //未支付产品数量
    public long seaStarCount; //海星数量
    public String grade;
    public String gradeDesc;
    public String school; // 学校
    public UserInfoData.Location location;
    public String mobile;
    public long nearSchoolRegionCode;
    public boolean schoolNoEdit;
    public String birthday;
    public boolean hasMoreChildren;

    /**
     * Prints only studentId, name, avatar and avatarPendant, for example [studentId=7, name=null,
     * avatar=..., avatarPendant=...], with null strings shown as the text null. Mobile, birthday
     * and the other fields are left out.
     */
    @Override
    public String toString() {
        return "[studentId=" + studentId +
                ", name=" + name +
                ", avatar=" + avatar +
                ", avatarPendant=" + avatarPendant +
                "]";
    }
}
