/*
 * Holds nine string values that Gson reads from JSON, each with a getter and a setter. The class
 * is Serializable, so an instance can be passed whole, for example as an Intent extra.
 */
package com.sybenor.sybenor.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeChatPayRes implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named mpackage and Gson maps the JSON key
     * "package" onto it.
     */
    @SerializedName("package")
    private String mpackage;

    /**
     * Gson matches JSON keys to field names, not to getters, so this field reads the key "mch_id"
     * even though its accessors are getMchId and setMchId. The same holds for noncestr and
     * out_trade_no.
     */
    private String mch_id;
    private String noncestr;
    private String sign;
    private String out_trade_no;

    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getMchId() {
        return mch_id;
    }

    public String getPackageName() {
        return mpackage;
    }

    public String getNonceStr() {
        return noncestr;
    }

    public String getOutTradeNo() {
        return out_trade_no;
    }

    public String getPartnerId() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setMchId(String mch_id) {
        this.mch_id = mch_id;
    }

    public void setPackageName(String mpackage) {
        this.mpackage = mpackage;
    }

    public void setNonceStr(String nonce_str) {
        this.noncestr = nonce_str;
    }

    public void setOutTradeNo(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setPartnerId(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayId(String prepay_id) {
        this.prepayid = prepay_id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
