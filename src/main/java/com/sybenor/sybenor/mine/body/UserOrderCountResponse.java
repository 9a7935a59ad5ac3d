/*
 * Holds a response's unpaid-order count and lets it travel through a Parcel, for example inside an
 * Intent or a Bundle.
 */
package com.sybenor.sybenor.mine.body;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.BaseBody;

public class UserOrderCountResponse extends BaseBody implements Parcelable {

    /**
     * 未支付订单数量
     */
    public long unPayOrderCount;

    public UserOrderCountResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only unPayOrderCount is parceled, and anything held by BaseBody is not. The Parcel
        // constructor must read fields in this same order.
        dest.writeLong(this.unPayOrderCount);
    }

    protected UserOrderCountResponse(Parcel in) {
        this.unPayOrderCount = in.readLong();
    }

    public static final Parcelable.Creator<UserOrderCountResponse> CREATOR = new Parcelable.Creator<UserOrderCountResponse>() {
        @Override
        public UserOrderCountResponse createFromParcel(Parcel source) {
            return new UserOrderCountResponse(source);
        }

        @Override
        public UserOrderCountResponse[] newArray(int size) {
            return new UserOrderCountResponse[size];
        }
    };
}
