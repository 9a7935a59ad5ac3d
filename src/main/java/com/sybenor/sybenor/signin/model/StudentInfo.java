package com.sybenor.sybenor.signin.model;

import com.sybenor.sybenor.model.BaseObject;

/** A child in RegEntryInfo's studentList (sign-up): its platform id, name and avatar URL. */
public class StudentInfo extends BaseObject {
    public long id;
    public String name;
    public String avatar;
}
