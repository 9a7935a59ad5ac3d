package com.sybenor.sybenor.course.list.resubmit;

import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

/**
 * The title row of the renewal offers: its icon, the scrolling notices (content) and the end of
 * the offer (time, milliseconds of the server clock; 0 shows no countdown).
 */
public class CourseReSubmitTitleBody extends BaseObject {
    public int resourceId;
    public List<String> content;
    public long time;
    public boolean isOld;
}
