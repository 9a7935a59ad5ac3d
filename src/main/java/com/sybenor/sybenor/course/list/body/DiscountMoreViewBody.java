package com.sybenor.sybenor.course.list.body;

import com.sybenor.sybenor.model.BaseObject;

/** The "view more" card at the end of a horizontal course list; url is the page it opens. */
public class DiscountMoreViewBody extends BaseObject {
    public String url;
}
