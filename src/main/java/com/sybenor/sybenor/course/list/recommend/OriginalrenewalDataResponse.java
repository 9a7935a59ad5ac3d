package com.sybenor.sybenor.course.list.recommend;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

/** The reply of a home-section call of CourseApi; no caller reads a field of it. */
public class OriginalrenewalDataResponse extends BaseResponseBody {
}
