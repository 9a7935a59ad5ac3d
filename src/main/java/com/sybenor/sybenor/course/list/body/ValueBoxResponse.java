package com.sybenor.sybenor.course.list.body;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.course.list.recommend.NewUserResponse;

import java.util.List;

/** The value boxes (courses sold together) of the home tab (/app/index/joint.vpage). */
public class ValueBoxResponse extends BaseResponseBody {
    public String title;
    public String h5Url;
    public boolean isOld;
    public CourseListResponse_2_0.Courses courses;
    public List<NewUserResponse.BookVersionBody> bookVersionList;
}
