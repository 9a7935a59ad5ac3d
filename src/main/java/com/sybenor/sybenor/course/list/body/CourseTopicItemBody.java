package com.sybenor.sybenor.course.list.body;

import com.sybenor.sybenor.model.BaseObject;

/** A topic (a themed set of courses): its card and the page it opens. */
public class CourseTopicItemBody extends BaseObject {
    public long id;
    public String name;
    public String desc;
    public String price;
    public String coverImage;
    public String url;
}
