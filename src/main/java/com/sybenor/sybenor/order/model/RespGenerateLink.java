package com.sybenor.sybenor.order.model;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

/** First Alipay step: the link and sign that are exchanged for the order string. */
public class RespGenerateLink extends BaseResponseBody {
    public String link;
    public String sign;
}
