/*
 * Holds thirteen string values and carries them between Android components as a Parcelable. The
 * getters and setters read and write the private fields one by one with no checks, so any value
 * may be null. writeToParcel and the Parcel constructor must handle the same fields in the same
 * sequence, because a Parcel stores values by position and not by name. CREATOR is the entry point
 * Android uses to rebuild an instance from that stream.
 */
package com.sybenor.sybenor.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.BaseBody;

public class AliPayRes extends BaseBody implements Parcelable {
    private String app_id;
    private String method;// 接口名称
    private String format;// 传输的数据格式
    private String charset;//数据请求使用的字符集
    private String sign_type;//签名加密方式
    private String timestamp;//发送请求的时间
    private String version;//调用的接口版本
    private String sign;//请求参数的签名串
    private String notify_url;
    private String biz_content;//业务请求参数字符串
    private String out_trade_no;

    private String rsa_private_key;
    private String alipayrsa_public_key;

    public String getAlipayrsa_public_key() {
        return alipayrsa_public_key;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getBiz_content() {
        return biz_content;
    }

    public String getCharset() {
        return charset;
    }

    public String getFormat() {
        return format;
    }

    public String getMethod() {
        return method;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getRsa_private_key() {
        return rsa_private_key;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setAlipayrsa_public_key(String alipayrsa_public_key) {
        this.alipayrsa_public_key = alipayrsa_public_key;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setBiz_content(String biz_content) {
        this.biz_content = biz_content;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setRsa_private_key(String rsa_private_key) {
        this.rsa_private_key = rsa_private_key;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order, and format goes last. The Parcel
        // constructor reads values back in exactly this sequence, so adding, removing or moving a
        // write here without the same change there shifts every later value into the wrong field.
        // Nothing from BaseBody is written, so a rebuilt copy carries only these thirteen values.
        dest.writeString(this.app_id);
        dest.writeString(this.method);
        dest.writeString(this.charset);
        dest.writeString(this.sign_type);
        dest.writeString(this.timestamp);
        dest.writeString(this.version);
        dest.writeString(this.notify_url);
        dest.writeString(this.biz_content);
        dest.writeString(this.sign);
        dest.writeString(this.rsa_private_key);
        dest.writeString(this.alipayrsa_public_key);
        dest.writeString(this.out_trade_no);
        dest.writeString(this.format);
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public AliPayRes() {
    }

    protected AliPayRes(Parcel in) {
        // Reads values back by position in the order writeToParcel wrote them, from app_id first
        // to format last.
        this.app_id = in.readString();
        this.method = in.readString();
        this.charset = in.readString();
        this.sign_type = in.readString();
        this.timestamp = in.readString();
        this.version = in.readString();
        this.notify_url = in.readString();
        this.biz_content = in.readString();
        this.sign = in.readString();
        this.rsa_private_key = in.readString();
        this.alipayrsa_public_key = in.readString();
        this.out_trade_no = in.readString();
        this.format = in.readString();
    }

    /**
     * The Parcelable contract looks up this public static field by name to create instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<AliPayRes> CREATOR = new Parcelable.Creator<AliPayRes>() {
        @Override
        public AliPayRes createFromParcel(Parcel source) {
            return new AliPayRes(source);
        }

        @Override
        public AliPayRes[] newArray(int size) {
            // Allocates an array of the given size with every slot null.
            return new AliPayRes[size];
        }
    };
}
