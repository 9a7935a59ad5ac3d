/*
 * Mutable holder for pen values such as brand, user id, MAC address, version strings, memory,
 * battery and several integer settings, filled through setters and read back through getters; a
 * fresh instance has null strings, zero integers and false for isFotaing.
 */
package com.sybelio.yqpen.bean;

public class YQPenInfo4Flutter {

    private String brand;
    private String userId;
    private String mac;
    private String version;
    /**
     * Backs getHardVersion and setHardVersion; no accessor is named after oldVersion, so callers
     * reach this value only through the hard-version pair.
     */
    private String oldVersion;
    private String url;
    private String memory;
    /**
     * Read through isFotaing and written through setFotaing, whose parameter drops the is prefix.
     */
    private boolean isFotaing;
    /**
     * Kept as an int rather than a boolean; nothing here limits its range.
     */
    private int directUpdate;
    private int battery;
    private int rate;
    private int offTime;

    public int getBattery() {
        return battery;
    }

    public int getDirectUpdate() {
        return directUpdate;
    }

    public String getHardVersion() {
        return oldVersion;
    }

    public String getMac() {
        return mac;
    }

    public String getMemory() {
        return memory;
    }

    public int getOffTime() {
        return offTime;
    }

    public int getRate() {
        return rate;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public boolean isFotaing() {
        return isFotaing;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDirectUpdate(int directUpdate) {
        this.directUpdate = directUpdate;
    }

    public void setFotaing(boolean fotaing) {
        isFotaing = fotaing;
    }

    public void setHardVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public void setOffTime(int offTime) {
        this.offTime = offTime;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
