package com.sybenor.sybenor.course.list.body;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

/** A page of courses (season, subject, public, search lists) and the page its "view all" opens. */
public class CourseListResponse_2_0 extends BaseResponseBody {
    public String url;
    public Courses courses;

    /** One page: its courses and whether it is the last page. */
    public static class Courses extends BaseObject {
        public List<CommonCourseBean> content;
        public int size;
        public int number;
        public boolean last;
    }
}
