/*
 * Plain holder for one photo-wall entry, read by CardItemView and PhotoItemMiniView. It performs
 * no validation: every string may be null or empty, and both views check for that themselves
 * before loading images.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall;

public class CardBean {
    private String avatarUrl; //头像
    private String pendentUrl; //头饰
    private String imgUrl; // 点赞照片
    private String name; //名字
    private String userId; //用户id
    private String teacherName; //老师名字
    /**
     * PhotoItemMiniView reads this once, as the starting count. Likes added later in that view are
     * not written back here.
     */
    private int likeCount; //点赞的次数

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getName() {
        return name;
    }

    public String getPendentUrl() {
        return pendentUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPendentUrl(String pendentUrl) {
        this.pendentUrl = pendentUrl;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
