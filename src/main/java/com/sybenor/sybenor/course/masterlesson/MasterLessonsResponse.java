package com.sybenor.sybenor.course.masterlesson;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

/** The reply of /app/index/forNewUserCourse.vpage; no caller reads a field of it. */
public class MasterLessonsResponse extends BaseResponseBody {
}
