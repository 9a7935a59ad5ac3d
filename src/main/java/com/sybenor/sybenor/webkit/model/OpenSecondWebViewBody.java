/*
 * Parcelable payload asking for a second web view to open. It carries a URL with optional headers
 * and params, share settings, whether to show the title bar and whether to close the current page.
 */
package com.sybenor.sybenor.webkit.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.BaseBody;

public class OpenSecondWebViewBody extends BaseBody implements Parcelable {
    /* 是否显示标题栏 */
    public boolean navBarIsShow;
    /* 分享类型 */
    public String shareType;
    /* 分享内容 */
    public String shareContent;
    public String shareUrl;
    public String type;
    /* 地址 */
    public String url;
    /* 可选的请求头 */
    public String headers;
    /* 是否关闭当前页面 */
    public boolean page_close;
    /* 参数 */
    public String params;

    public OpenSecondWebViewBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as one byte, 1 for true and 0 for false, because these fields are
        // written with writeByte.
        dest.writeByte(this.navBarIsShow ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareType);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareUrl);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.headers);
        // This second flag must keep the same slot as its read in the constructor; the sequence is
        // byte, six strings, byte, string.
        dest.writeByte(this.page_close ? (byte) 1 : (byte) 0);
        dest.writeString(this.params);
    }

    protected OpenSecondWebViewBody(Parcel in) {
        // Any nonzero byte reads back as true, so the flag survives the round trip written above.
        this.navBarIsShow = in.readByte() != 0;
        this.shareType = in.readString();
        this.shareContent = in.readString();
        this.shareUrl = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.headers = in.readString();
        this.page_close = in.readByte() != 0;
        this.params = in.readString();
    }

    /**
     * Static factory Android uses to rebuild instances and arrays when unparceling.
     */
    public static final Parcelable.Creator<OpenSecondWebViewBody> CREATOR = new Parcelable.Creator<OpenSecondWebViewBody>() {
        @Override
        public OpenSecondWebViewBody createFromParcel(Parcel source) {
            return new OpenSecondWebViewBody(source);
        }

        @Override
        public OpenSecondWebViewBody[] newArray(int size) {
            return new OpenSecondWebViewBody[size];
        }
    };
}
