/*
 * Mutable per-device record that combines scan and connection data (name, address, signal
 * strength, GATT handle, status and a services-ready flag) with device details and storage figures
 * filled in later through setters. Most members only store and return values; getStatusText and
 * the two percentage getters are the only derived results. No method is synchronized.
 */
package com.sybelio.library.yqpensdk.penstand;

import android.bluetooth.BluetoothGatt;

public class PenStandDevice {
    private String address;
    private String name;
    private int rssi;
    private int status;
    private BluetoothGatt gatt;

    /**
     * status holds one of these three values only if callers pass them; neither the constructor
     * nor setStatus checks the range.
     */
    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;

    private String sn;
    private String supplier;
    private String model;
    private String hvd;
    private String svd;
    private String kvd;
    private String buildAt;
    private long systemSpace;
    private long systemUsage;
    private long dataSpace;
    private long dataUsage;

    /**
     * Starts false and changes only through setServicesReady.
     */
    private boolean servicesReady;

    public PenStandDevice(String name, String address, int rssi, int status) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any value other than connecting or connected, including out-of-range ones, yields the
     * disconnected text.
     */
    public String getStatusText() {
        switch (status) {
            case STATUS_CONNECTING:
                return "连接中";
            case STATUS_CONNECTED:
                return "已连接";
            case STATUS_DISCONNECTED:
            default:
                return "未连接";
        }
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * Accepts any int; getStatusText treats unknown values as disconnected.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public boolean isServicesReady() {
        return servicesReady;
    }

    public void setServicesReady(boolean servicesReady) {
        this.servicesReady = servicesReady;
    }

    public String getSn() {
        return sn;
    }

    public String getSvd() {
        return svd;
    }

    public String getKvd() {
        return kvd;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getModel() {
        return model;
    }

    public String getHvd() {
        return hvd;
    }

    public void setSvd(String svd) {
        this.svd = svd;
    }

    public void setKvd(String kvd) {
        this.kvd = kvd;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setHvd(String hvd) {
        this.hvd = hvd;
    }

    public void setBuildAt(String buildAt) {
        this.buildAt = buildAt;
    }

    public String getBuildAt() {
        return buildAt;
    }

    public void setSystemSpace(long systemSpace) {
        this.systemSpace = systemSpace;
    }

    public long getSystemSpace() {
        return systemSpace;
    }

    public void setDataSpace(long dataSpace) {
        this.dataSpace = dataSpace;
    }

    public void setDataUsage(long dataUsage) {
        this.dataUsage = dataUsage;
    }

    public void setSystemUsage(long systemUsage) {
        this.systemUsage = systemUsage;
    }


    public long getDataSpace() {
        return dataSpace;
    }

    public long getDataUsage() {
        return dataUsage;
    }

    /**
     * Returns usage as a percentage of space. For example, dataUsage 512 and dataSpace 2048 give
     * 512 / 2048 * 100 = 25.0. Nothing caps the result, so usage above space gives more than 100.
     */
    public double getDataUsagePercentage() {
        // A zero or negative capacity returns 0 instead of dividing, which in double arithmetic
        // would give Infinity or NaN.
        if (dataSpace <= 0) return 0;
        return (double) dataUsage / (double) dataSpace * 100;
    }

    public long getSystemUsage() {
        return systemUsage;
    }

    public double getSystemUsagePercentage() {
        // Uses the same zero guard and formula as the data figure, applied to system usage and
        // system space.
        if (systemSpace <= 0) return 0;
        return (double) systemUsage / (double) systemSpace * 100;
    }
}
