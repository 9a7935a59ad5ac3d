package com.sybenor.sybenor.course.list.recommend;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.model.BaseObject;

/** The highly recommended courses (/app/index/highly-recommended-courses.vpage). */
public class NewUserResponse extends BaseResponseBody {

    /**
     * A textbook version the course lists can be narrowed to: bookVersionName is the value sent,
     * bookVersionDesc the text shown; a title row (isTitle) shows titleName over its versions.
     */
    public static class BookVersionBody extends BaseObject {
        public String bookVersionName;
        public String bookVersionDesc;
        public String titleName;
        public boolean checked;
        public boolean isTitle;
    }
}
