/*
 * Describes one pen seen or connected over Bluetooth: its brand, name and address, connection and
 * scan data, offline-data flag, update path and battery level. Each constructor fills a different
 * subset of the public fields. getName and getAddress prefer the stored strings and fall back to
 * the wrapped BluetoothDevice. The object can travel in a Parcel, but only some fields survive
 * that, and two devices are equal when their addresses match.
 */
package com.sybelio.library.yqpensdk.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.sybelio.utils.Utils;

public class YQPenPenDevice implements Parcelable {

    public String brand;

    public String name;

    public String address;

    public BluetoothDevice bluetoothDevice;

    public boolean isConnected;

    public int connectState;
    /**
     * 是否有离线数据，true 有离线数据
     */
    public boolean hasOfflineData = false;
    /**
     * 更新路径
     */
    public String updatePath = "";

    public long mTimestampNanos;

    public byte[] mScanRecord;


    public int rssi;
    /**
     * 笔的电量
     */
    public int battery =-1;

    public YQPenPenDevice(String brand, String name, String address) {
        this.brand = brand;
        this.name = name;
        this.address = address;
    }

    public YQPenPenDevice(String brand, String name, String address, boolean hasOfflineData) {
        this.brand = brand;
        this.name = name;
        this.address = address;
        this.hasOfflineData = hasOfflineData;
    }


    public YQPenPenDevice(BluetoothDevice bluetoothDevice, String brand) {
        this.brand = brand;
        this.bluetoothDevice = bluetoothDevice;
    }


    /**
     * Copies name and address out of the device at creation, so bluetoothDevice must not be null
     * here. Because getName prefers the stored field, a name the device reports later is not
     * picked up.
     */
    public YQPenPenDevice(BluetoothDevice bluetoothDevice, String brand, byte[] scanRecord , int rssi, long mTimestampNanos) {
        this.brand = brand;
        this.name = bluetoothDevice.getName();
        this.address = bluetoothDevice.getAddress();
        this.bluetoothDevice = bluetoothDevice;
        this.mScanRecord = scanRecord;
        this.rssi = rssi;
        this.mTimestampNanos =  mTimestampNanos;
    }


    /**
     * Leaves name, brand and bluetoothDevice unset, so only address identifies this device.
     */
    public YQPenPenDevice(String address,int connectState) {
        this.address = address;
        this.connectState = connectState;
    }


    public String getBrand() {
        return brand;
    }

    public String getName() {
        // Uses the stored name when it is not empty, otherwise the device's name, and "" when
        // there is no device.
        return !Utils.isStringEmpty(name) ? name : (bluetoothDevice == null ? "" : bluetoothDevice.getName());
    }


    public BluetoothDevice getBluetoothDevic() {
        return bluetoothDevice;
    }




    public String getAddress() {
        // Follows the same fallback as getName; equals relies on this result rather than the raw
        // field.
        return !Utils.isStringEmpty(address) ? address : (bluetoothDevice == null ? "" : bluetoothDevice.getAddress());
    }


    public String getUpdatePath() {
        return updatePath;
    }

    public void setUpdatePath(String updatePath) {
        this.updatePath = updatePath;
    }

    public boolean isHasOfflineData() {
        return hasOfflineData;
    }


    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.hasOfflineData ? 1 : 0));
        dest.writeString(this.brand);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.updatePath);
        dest.writeInt(this.battery);
        dest.writeParcelable(this.bluetoothDevice, flags);
    }

    /**
     * Reads the values in the same order writeToParcel wrote them; changing the order on either
     * side shifts every later value into the wrong field.
     */
    protected YQPenPenDevice(Parcel in) {
        this.hasOfflineData = in.readByte() != 0;
        this.brand = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.updatePath = in.readString();
        this.battery = in.readInt();
        this.bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    public static final Creator<YQPenPenDevice> CREATOR = new Creator<YQPenPenDevice>() {
        @Override
        public YQPenPenDevice createFromParcel(Parcel source) {
            return new YQPenPenDevice(source);
        }

        @Override
        public YQPenPenDevice[] newArray(int size) {
            return new YQPenPenDevice[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof YQPenPenDevice)) {
            return false;
        }
        YQPenPenDevice device = (YQPenPenDevice) obj;
        // Compares getAddress results. A device built only from a BluetoothDevice is therefore
        // matched by that device's address.
        return getAddress().equals(device.getAddress());
    }
}
