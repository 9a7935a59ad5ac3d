package com.sybenor.sybenor.course.list.body;

import com.sybenor.sybenor.model.BaseObject;

/** The row a course list shows when it has no course; ends the list without a footer. */
public class ClassicEmptyBody extends BaseObject {
}
