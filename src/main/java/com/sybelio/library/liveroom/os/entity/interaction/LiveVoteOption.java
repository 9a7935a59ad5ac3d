/*
 * Pairs one vote option text with a selected flag and implements Parcelable, writing the flag as a
 * single byte so it can travel between Android components.
 */
package com.sybelio.library.liveroom.os.entity.interaction;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveVoteOption implements Parcelable {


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
    private String option;        // 选项
    private boolean isSelected;    // 是否处于答案在的集合内

    /**
     * Reads the option first and then the byte written by writeToParcel; any nonzero byte counts
     * as selected.
     */
    protected LiveVoteOption(Parcel in) {
        option = in.readString();
        isSelected = in.readByte() != 0;
    }

    public LiveVoteOption(String option, boolean isSelected) {
        this.option = option;
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOption() {
        return option;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(option);
        // Writes 1 for selected and 0 otherwise, matching the nonzero check in the Parcel
        // constructor; the two must keep the same order.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
