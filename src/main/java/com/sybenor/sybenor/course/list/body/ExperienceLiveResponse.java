package com.sybenor.sybenor.course.list.body;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

/** The reply of a trial-lesson call of CourseApi; no caller reads a field of it. */
public class ExperienceLiveResponse extends BaseResponseBody {
}
