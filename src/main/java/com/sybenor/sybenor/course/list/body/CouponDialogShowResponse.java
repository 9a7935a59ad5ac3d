package com.sybenor.sybenor.course.list.body;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

/** The new user's coupon that the pop-up shows: its value and its name. */
public class CouponDialogShowResponse extends BaseResponseBody {
    public String price;
    public String name;
}
