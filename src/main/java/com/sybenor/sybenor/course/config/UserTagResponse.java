package com.sybenor.sybenor.course.config;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

/** The user's segment: NEW_USER, LOW_PRICE_USER or PAYING_USER (picks the start tab). */
public class UserTagResponse extends BaseResponseBody {
    public String userType;
}
