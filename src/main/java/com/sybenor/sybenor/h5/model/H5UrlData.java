/*
 * Parcelable holder for five page URL strings, used to pass them between Android components.
 * writeToParcel and the Parcel constructor must keep the same field order, because Parcel strings
 * are read back by position. CREATOR lets the framework rebuild instances from a Parcel.
 */
package com.sybenor.sybenor.h5.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.BaseBody;

public class H5UrlData extends BaseBody implements Parcelable {
    public String confirm;  //支付确认页
    public String result;   //支付结果页
    public String pay;      //支付页
    public String detail;   //购买详情页
    public String courseDetail;   //课程详情页

    public H5UrlData() {
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "H5UrlData{" +
                "confirm='" + confirm + '\'' +
                ", result='" + result + '\'' +
                ", pay='" + pay + '\'' +
                ", detail='" + detail + '\'' +
                ", courseDetail='" + courseDetail + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings and read back as null.
        dest.writeString(this.confirm);
        dest.writeString(this.result);
        dest.writeString(this.pay);
        dest.writeString(this.detail);
        dest.writeString(this.courseDetail);
    }

    /**
     * The read order must match writeToParcel exactly, since swapping two lines here would
     * silently swap those fields' values.
     */
    protected H5UrlData(Parcel in) {
        this.confirm = in.readString();
        this.result = in.readString();
        this.pay = in.readString();
        this.detail = in.readString();
        this.courseDetail = in.readString();
    }

    public static final Parcelable.Creator<H5UrlData> CREATOR = new Parcelable.Creator<H5UrlData>() {
        @Override
        public H5UrlData createFromParcel(Parcel source) {
            return new H5UrlData(source);
        }

        @Override
        public H5UrlData[] newArray(int size) {
            return new H5UrlData[size];
        }
    };
}
