package com.sybenor.sybenor.study.model;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

/**
 * The reply of /app/peach/course/recent-exist.vpage: present only when the student has recent
 * courses, which shows the "recent courses" entry.
 */
public class StudyRecentCourseEntryData extends BaseResponseBody {
}
