package com.sybenor.sybenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the region tree (provinces, the cities of a province, or the counties of a city),
 * as the region API returns it.
 */
public class AddressModel extends BaseObject {

    public List<Region> regions = new ArrayList<>();

    /** A province, city or county: its code (the parent code of the next level) and name. */
    public static class Region extends BaseObject implements Parcelable {
        public int code;
        public String name;

        public Region() {
        }

        protected Region(Parcel in) {
            code = in.readInt();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(code);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Region> CREATOR = new Creator<Region>() {
            @Override
            public Region createFromParcel(Parcel in) {
                return new Region(in);
            }

            @Override
            public Region[] newArray(int size) {
                return new Region[size];
            }
        };
    }
}
