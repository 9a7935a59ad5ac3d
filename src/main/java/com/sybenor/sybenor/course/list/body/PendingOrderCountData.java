/*
 * Holds two strings, relay and content, and passes them through a Parcel, writing and reading
 * content first and relay second.
 */
package com.sybenor.sybenor.course.list.body;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.BaseBody;

public class PendingOrderCountData extends BaseBody implements Parcelable {
    public String relay;
    public String content;

    public PendingOrderCountData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Content goes first here, and the Parcel constructor reads it first as well, so both
        // sides must change together.
        dest.writeString(this.content);
        dest.writeString(this.relay);
    }

    protected PendingOrderCountData(Parcel in) {
        this.content = in.readString();
        this.relay = in.readString();
    }

    public static final Parcelable.Creator<PendingOrderCountData> CREATOR = new Parcelable.Creator<PendingOrderCountData>() {
        @Override
        public PendingOrderCountData createFromParcel(Parcel source) {
            return new PendingOrderCountData(source);
        }

        @Override
        public PendingOrderCountData[] newArray(int size) {
            return new PendingOrderCountData[size];
        }
    };
}
