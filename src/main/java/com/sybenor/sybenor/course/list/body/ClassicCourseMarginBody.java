package com.sybenor.sybenor.course.list.body;

import com.sybenor.sybenor.model.BaseObject;

/** A spacer row between the sections of a course list. */
public class ClassicCourseMarginBody extends BaseObject {
}
