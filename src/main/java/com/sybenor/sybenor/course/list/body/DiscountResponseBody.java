package com.sybenor.sybenor.course.list.body;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.course.list.recommend.NewUserResponse;

import java.util.List;

/** The low-price (extension) courses of the home tab and their more-list (/app/index/extension.vpage). */
public class DiscountResponseBody extends BaseResponseBody {
    public String title;
    public boolean isOld;
    public CourseListResponse_2_0.Courses courses;
    public List<NewUserResponse.BookVersionBody> bookVersionList;
}
