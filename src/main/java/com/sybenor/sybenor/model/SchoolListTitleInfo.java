package com.sybenor.sybenor.model;

/**
 * The title row of the near-schools list: how many schools follow.
 */
public class SchoolListTitleInfo extends BaseObject {
    public int count;
}
