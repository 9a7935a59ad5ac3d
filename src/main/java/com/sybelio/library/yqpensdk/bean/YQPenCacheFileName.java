/*
 * Groups the page, teacher id, user id and writing mode for one cached pen file, and derives a
 * supplier from the page text.
 */
package com.sybelio.library.yqpensdk.bean;

import com.sybelio.utils.Utils;

public class YQPenCacheFileName {
    private String page;
    private String teacherId;
    private String userId;
    /**
     * Has no getter or setter; it is set only by the constructor and is read only by toString,
     * where it is labelled writingType.
     */
    private int ateacherWritingMode;

    public YQPenCacheFileName(String page, String teacherId, String userId, int ateacherWritingMode){
        this.page = page;
        this.teacherId = teacherId;
        this.userId = userId;
        this.ateacherWritingMode = ateacherWritingMode;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getSupplier(){
        // Takes the text before the first underscore, so page "abc_12" gives "abc" and a page
        // without an underscore comes back whole; an empty page returns "" without splitting.
        return Utils.isStringEmpty(page) ? "" : page.split("_")[0];
    }

    public String getRealUserId(){
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "YQPenCacheFileName{" +
                "teacherId='" + teacherId + '\'' +
                ", userId='" + userId + '\'' +
                ", page='" + page + '\'' +
                ", writingType=" + ateacherWritingMode +
                '}';
    }
}
