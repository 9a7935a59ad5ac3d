package com.sybenor.sybenor.order.model;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

/** Second Alipay step: the order string the Alipay SDK takes. */
public class RespGenerateOrder extends BaseResponseBody {
    public String order;
}
