/*
 * A Parcelable pair of strings. writeToParcel and the Parcel constructor must keep the same order,
 * code then name, and CREATOR is what Android uses to rebuild an instance from a parcel.
 */
package com.sybenor.sybenor.common.loopview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a wheel picker (a grade or a gender): the code sent to the server and the name
 * shown.
 */
public class LoopBody implements Parcelable {
    private String code;
    private String name;

    public LoopBody() {
    }

    protected LoopBody(Parcel in) {
        // Read in the order writeToParcel writes them; changing either side alone would swap code
        // and name.
        code = in.readString();
        name = in.readString();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<LoopBody> CREATOR = new Creator<LoopBody>() {
        @Override
        public LoopBody createFromParcel(Parcel in) {
            return new LoopBody(in);
        }

        @Override
        public LoopBody[] newArray(int size) {
            return new LoopBody[size];
        }
    };
}
