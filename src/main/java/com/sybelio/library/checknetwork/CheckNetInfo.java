/*
 * Carries a display title and a host name as a Parcelable, so the pair can be passed between
 * Android components, for example in an Intent extra.
 */
package com.sybelio.library.checknetwork;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckNetInfo implements Parcelable{

    private String title;//链接title
    private String host;//域名

    public CheckNetInfo(String title, String host){
        this.title = title;
        this.host = host;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only two strings are written and no file descriptors.
        return 0;
    }

    public String getHost() {
        return host;
    }

    public String getTitle() {
        return title;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title first and host second. The Parcel constructor below must read them back in
        // this same order, or the two values come back swapped.
        dest.writeString(title);
        dest.writeString(host);
    }

    protected CheckNetInfo(Parcel in) {
        title = in.readString();
        host = in.readString();
    }

    /**
     * The framework uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<CheckNetInfo> CREATOR = new Creator<CheckNetInfo>() {
        @Override
        public CheckNetInfo createFromParcel(Parcel in) {
            return new CheckNetInfo(in);
        }

        @Override
        public CheckNetInfo[] newArray(int size) {
            return new CheckNetInfo[size];
        }
    };
}
