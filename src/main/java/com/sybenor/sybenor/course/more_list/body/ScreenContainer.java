package com.sybenor.sybenor.course.more_list.body;

import com.sybenor.sybenor.course.list.recommend.NewUserResponse;
import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

/** Carries a filter dialog's choices in its arguments (a Bundle takes a Serializable). */
public class ScreenContainer extends BaseObject {
    public List<GradeListByScreenResponse.InnerSubject> list;
    public List<NewUserResponse.BookVersionBody> bookVersionBodyList;
}
