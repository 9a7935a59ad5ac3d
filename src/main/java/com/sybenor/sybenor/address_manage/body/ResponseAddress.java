/*
 * Wraps one AddressBody in a response body so it can travel in a Parcel, for example inside an
 * Intent or Bundle. AddressBody holds region codes and names, the detail line, two phone fields,
 * the user name and a default flag. Its writeToParcel and Parcel constructor must write and read
 * the fields in the same order. Its equals compares every field, and its hashCode mixes every
 * field except the default flag.
 */
package com.sybenor.sybenor.address_manage.body;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.BaseBody;

public class ResponseAddress extends BaseBody implements Parcelable {
    public AddressBody address;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested body with its own class name, so the reading side needs AddressBody's
        // class loader.
        dest.writeParcelable(address, flags);
    }

    public ResponseAddress() {
    }

    protected ResponseAddress(Parcel in) {
        this.address = in.readParcelable(AddressBody.class.getClassLoader());
    }

    /**
     * Android creates instances from a Parcel through this static field, which must be named
     * CREATOR.
     */
    public static final Parcelable.Creator<ResponseAddress> CREATOR = new Parcelable.Creator<ResponseAddress>() {
        @Override
        public ResponseAddress createFromParcel(Parcel source) {
            return new ResponseAddress(source);
        }

        @Override
        public ResponseAddress[] newArray(int size) {
            return new ResponseAddress[size];
        }
    };

    public static class AddressBody extends BaseBody implements Parcelable {
        public long id;
        /**
         * Codes default to 0 and text to an empty string, so a new body has no null strings until
         * a Parcel or other code sets one.
         */
        public int provinceCode = 0;
        public String provinceName = "";
        public int cityCode = 0;
        public String cityName = "";
        public int countyCode = 0;
        public String countyName = "";
        public String detailAddress = "";
        public String backupPhone = "";
        public String sensitivePhone = "";
        public String userName = "";
        public boolean defaultAddress;

        public AddressBody() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof AddressBody)) {
                return false;
            }
            AddressBody oAddress = (AddressBody) o;
            // Two different objects are equal only if all seven strings on both sides are
            // non-null; any null one gives false, even if both sides hold null in the same field.
            if (userName != null && oAddress.userName != null && sensitivePhone != null && oAddress.sensitivePhone != null && backupPhone != null && oAddress.backupPhone != null && provinceName != null && oAddress.provinceName != null && cityName != null && oAddress.cityName != null && countyName != null && oAddress.countyName != null && detailAddress != null && oAddress.detailAddress != null) {
                if (defaultAddress != oAddress.defaultAddress) {
                    return false;
                }
                return id == oAddress.id && provinceCode == oAddress.provinceCode && cityCode == oAddress.cityCode && countyCode == oAddress.countyCode && provinceName.equals(oAddress.provinceName) && cityName.equals(oAddress.cityName) && countyName.equals(oAddress.countyName) && detailAddress.equals(oAddress.detailAddress) && sensitivePhone.equals(oAddress.sensitivePhone) && backupPhone.equals(oAddress.backupPhone) && userName.equals(oAddress.userName);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = 17;
            // The sum is done in long and then cast to int, so only the low 32 bits stay; for id =
            // 4294967301 the step gives 527 + 4294967301 = 4294967828, stored as 532.
            result = (int) ((result * 31) + id);
            result = (result * 31) + provinceCode;
            result = (result * 31) + cityCode;
            result = (result * 31) + countyCode;
            result = (result * 31) + provinceName.hashCode();
            result = (result * 31) + cityName.hashCode();
            result = (result * 31) + countyName.hashCode();
            result = (result * 31) + detailAddress.hashCode();
            result = (result * 31) + sensitivePhone.hashCode();
            result = (result * 31) + backupPhone.hashCode();
            // defaultAddress is left out of the hash, so two bodies that differ only in that flag
            // share a hash code while equals tells them apart.
            result = (result * 31) + userName.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "AddressBody{" +
                    "id=" + id +
                    ", provinceCode=" + provinceCode +
                    ", provinceName='" + provinceName + '\'' +
                    ", cityCode=" + cityCode +
                    ", cityName='" + cityName + '\'' +
                    ", countryCode=" + countyCode +
                    ", countyName='" + countyName + '\'' +
                    ", detailAddress='" + detailAddress + '\'' +
                    ", backupPhone='" + backupPhone + '\'' +
                    ", sensitivePhone='" + sensitivePhone + '\'' +
                    ", name='" + userName + '\'' +
                    ", defaultAddress=" + defaultAddress +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The constructor below must read fields in exactly this order and with the same
            // types; swapping two writes of the same type, such as the two phones, would silently
            // swap their values.
            dest.writeLong(this.id);
            dest.writeInt(this.provinceCode);
            dest.writeString(this.provinceName);
            dest.writeInt(this.cityCode);
            dest.writeString(this.cityName);
            dest.writeInt(this.countyCode);
            dest.writeString(this.countyName);
            dest.writeString(this.detailAddress);
            dest.writeString(this.sensitivePhone);
            dest.writeString(this.backupPhone);
            dest.writeString(this.userName);
            // A byte stands for the boolean: 1 for true, 0 for false.
            dest.writeByte(this.defaultAddress ? (byte) 1 : (byte) 0);
        }

        protected AddressBody(Parcel in) {
            this.id = in.readLong();
            this.provinceCode = in.readInt();
            this.provinceName = in.readString();
            this.cityCode = in.readInt();
            this.cityName = in.readString();
            this.countyCode = in.readInt();
            this.countyName = in.readString();
            this.detailAddress = in.readString();
            // readString can return null if null was written, so a body read from a Parcel may
            // lose the empty-string defaults.
            this.sensitivePhone = in.readString();
            this.backupPhone = in.readString();
            this.userName = in.readString();
            // Any non-zero byte is read as true.
            this.defaultAddress = in.readByte() != 0;
        }

        public static final Parcelable.Creator<AddressBody> CREATOR = new Parcelable.Creator<AddressBody>() {
            @Override
            public AddressBody createFromParcel(Parcel source) {
                return new AddressBody(source);
            }

            @Override
            public AddressBody[] newArray(int size) {
                return new AddressBody[size];
            }
        };
    }
}
