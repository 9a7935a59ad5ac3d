/*
 * Holds the fields a WeChat pay request needs, filled by Gson from the reply; the JSON key
 * "package" is a Java keyword, so it maps to payPackage.
 */
package com.sybenor.sybenor.order.model;

import com.google.gson.annotations.SerializedName;
import com.sybenor.sybenor.base.bean.BaseResponseBody;

/** WeChat prepay data for an order (/app/pay/wechat/preOrder.vpage). */
public class RespPreOrder extends BaseResponseBody {
    public String appId;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String payPackage;
    public String noncestr;
    public String sign;
    public String timestamp;
}
