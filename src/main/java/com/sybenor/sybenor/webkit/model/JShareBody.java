/*
 * Parcelable payload describing a share request: eight string fields carried between Android
 * components through a Parcel.
 */
package com.sybenor.sybenor.webkit.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.BaseBody;

/**
 * Fields are public and unvalidated, and any may be null, since writeString and readString carry
 * null through the parcel.
 */
public class JShareBody extends BaseBody implements Parcelable {

    public String type;
    public String channels;
    public String content;// 要分享的内容
    public String title;
    public String url;
    public String shareImage;
    public String H5Url;
    public String courseId;

    public JShareBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field, so
        // a new field has to be added at the same position in both.
        dest.writeString(this.type);
        dest.writeString(this.channels);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.shareImage);
        dest.writeString(this.H5Url);
        dest.writeString(this.courseId);
    }

    protected JShareBody(Parcel in) {
        this.type = in.readString();
        this.channels = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.shareImage = in.readString();
        this.H5Url = in.readString();
        this.courseId = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays when
     * unparceling.
     */
    public static final Parcelable.Creator<JShareBody> CREATOR = new Parcelable.Creator<JShareBody>() {
        @Override
        public JShareBody createFromParcel(Parcel source) {
            return new JShareBody(source);
        }

        @Override
        public JShareBody[] newArray(int size) {
            return new JShareBody[size];
        }
    };
}
