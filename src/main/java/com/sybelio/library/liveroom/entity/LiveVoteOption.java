/*
 * Vote option text and a selected flag that travel through an Android Parcel, plus an attached
 * View kept only in memory.
 */
package com.sybelio.library.liveroom.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class LiveVoteOption implements android.os.Parcelable {
    private String option;
    private boolean isSelected;

    /**
     * The view is never written to the Parcel, so an option rebuilt through CREATOR always has a
     * null view until setView is called.
     */
    private View view;

    protected LiveVoteOption(Parcel in) {
        option = in.readString();
        // The boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<LiveVoteOption> CREATOR = new Creator<LiveVoteOption>() {
        @Override
        public LiveVoteOption createFromParcel(Parcel in) {
            return new LiveVoteOption(in);
        }

        @Override
        public LiveVoteOption[] newArray(int size) {
            return new LiveVoteOption[size];
        }
    };

    public String getOption() {
        return option;
    }

    public View getView() {
        return view;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setView(View view) {
        this.view = view;
    }

    public LiveVoteOption(String option, boolean isSelected) {
        this.option = option;
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(option);
        // The string is written first and then the byte, matching the read order in the Parcel
        // constructor.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
