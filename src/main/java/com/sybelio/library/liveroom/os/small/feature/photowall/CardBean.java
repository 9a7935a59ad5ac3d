/*
 * Plain mutable holder for one photo-wall entry: the author's name and avatar, an optional avatar
 * pendant, the photo, the teacher's name, the user id and the like count.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall;

public class CardBean {
    private String avatarUrl;
    private String imgUrl;
    /**
     * An int field, so it defaults to 0 until setLikeCount is called. PhotoItemMiniView copies
     * this value once, when it is constructed.
     */
    private int likeCount;
    private String name;
    /**
     * Optional. Views that show this bean hide the pendant image when the value is null, empty or
     * blank.
     */
    private String pendentUrl;
    private String teacherName;
    private String userId;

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
