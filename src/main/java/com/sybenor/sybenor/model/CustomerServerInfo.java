/*
 * Holds one URL string and makes it Parcelable, so it can be put into an Intent or Bundle.
 * writeToParcel and the protected Parcel constructor move that single field, and CREATOR rebuilds
 * instances when reading.
 */
package com.sybenor.sybenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.BaseBody;

public class CustomerServerInfo extends BaseBody implements Parcelable {

    public String onlineCustomServiceUrl;

    public CustomerServerInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.onlineCustomServiceUrl);
    }

    /**
     * Reads back the one string written by writeToParcel; any added field must be written and read
     * at the same position in both places.
     */
    protected CustomerServerInfo(Parcel in) {
        this.onlineCustomServiceUrl = in.readString();
    }

    public static final Creator<CustomerServerInfo> CREATOR = new Creator<CustomerServerInfo>() {
        @Override
        public CustomerServerInfo createFromParcel(Parcel source) {
            return new CustomerServerInfo(source);
        }

        @Override
        public CustomerServerInfo[] newArray(int size) {
            return new CustomerServerInfo[size];
        }
    };
}
