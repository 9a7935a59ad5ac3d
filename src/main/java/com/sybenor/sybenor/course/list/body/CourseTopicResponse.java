package com.sybenor.sybenor.course.list.body;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

import java.util.List;

/** The topics section of the home tab (/app/index/special.vpage). */
public class CourseTopicResponse extends BaseResponseBody {
    public String title;
    public boolean isOld;
    public List<CourseTopicItemBody> courses;
}
