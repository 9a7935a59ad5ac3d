/*
 * Holds the reported state of one pen: identity, firmware and hardware versions, battery and
 * charging, memory, frame rate, update offer, sync count and upgrade flag, mostly through plain
 * getters and setters. Two values are derived. getRate turns fps into a 0 or 1 flag.
 * setMemorySpaceByteNum builds the memoryInfo text from total and used bytes. That text uses the
 * used count already stored, so setMemoryUsageByteNum must run before setMemorySpaceByteNum;
 * setting usage afterwards leaves memoryInfo stale.
 */
package com.sybelio.library.yqpensdk.bean;

/**
 * desc:笔的设备信息
 */
public class YQPenPenInfo {

    /**
     * 设备ID
     */
    private String penMac;

    /**
     * 固件版本
     */
    private String softVersion;
    /**
     * 厂商id
     */
    private String supplier;
    /**
     * 硬件版本
     */
    private String hardVersion;
    /**
     * 笔名称
     */
    private String mPenName;
    /**
     * 笔电量
     */
    private int mPenBattery;
    /**
     * 充电状态
     */
    private int charging;


    /**
     * 内存空间
     */
    private long memorySpaceByteNum;
    /**
     * 内存使用量
     */
    private long memoryUsageByteNum;
    /**
     * 品牌
     */
    private String model;
    /**
     * 帧率
     */
    private int fps;
    /**
     * 是否可以直接更新
     */
    private int directUpdate;
    /**
     * 可更新版本
     */
    private String newVersion;
    /**
     * 可更新版本url
     */
    private String updataUrl = "";

    /**
     * Starts empty, like updataUrl, so its getter returns "" rather than null until a value is
     * set.
     */
    private String penChannel = "";
    private String vendor;
    /**
     * 离线时间
     */
    private int offTime;

    private long penTime;

    /**
     * 设备内存信息
     */
    private String memoryInfo;

    private String syncNum;

    public String getSyncNum() {
        return syncNum;
    }

    public void setSyncNum(String syncNum) {
        this.syncNum = syncNum;
    }

    /**
     * 设备是否在升级
     */
    private boolean isFotaing;

    /**
     * Sets only model; every other field keeps its default, so fps is 0 and getRate returns 0
     * until fps is set.
     */
    public YQPenPenInfo(String model) {
        this.model = model;
    }


    public long getPenTime() {
        return penTime;
    }

    public void setPenTime(long penTime) {
        this.penTime = penTime;
    }

    public boolean isFotaing() {
        return isFotaing;
    }

    public void setFotaing(boolean fotaing) {
        isFotaing = fotaing;
    }

    public int getRate() {
        // Returns 1 only when fps is strictly above 50: fps 60 gives 1, while exactly 50 gives 0.
        if (fps > 50) {
            return 1;
        } else {
            return 0;
        }

    }

    public String getUpdataUrl() {
        return updataUrl;
    }

    public void setUpdataUrl(String updataUrl) {
        this.updataUrl = updataUrl;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public int getDirectUpdate() {
        return directUpdate;
    }

    public void setDirectUpdate(int directUpdate) {
        this.directUpdate = directUpdate;
    }

    public String getPenChannel() {
        return penChannel;
    }

    public void setPenChannel(String penChannel) {
        this.penChannel = penChannel;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public int getOffTime() {
        return offTime;
    }

    public void setOffTime(int offTime) {
        this.offTime = offTime;
    }

    public int getFps() {
        return fps;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public String getSupplier() {
        return supplier;
    }


    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public String getMemoryInfo() {
        return memoryInfo;
    }

    public void setMemoryInfo(String memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    public long getMemorySpaceByteNum() {
        return memorySpaceByteNum;
    }

    public void setMemorySpaceByteNum(long memorySpaceByteNum) {
        this.memorySpaceByteNum = memorySpaceByteNum;
        // The percentage left is (space minus usage) divided by space, times 100, then rounded.
        // For example, space 1000 and usage 250 give "内存剩余:75%". With space 0 and usage 0 the
        // ratio is NaN, which Math.round turns into 0%.
        setMemoryInfo("内存剩余:" + Math.round((memorySpaceByteNum - memoryUsageByteNum) / (double) memorySpaceByteNum * 100d) + "%");
    }

    public long getMemoryUsageByteNum() {
        return memoryUsageByteNum;
    }

    public void setMemoryUsageByteNum(long memoryUsageByteNum) {
        // Does not touch memoryInfo; the text changes only when setMemorySpaceByteNum runs.
        this.memoryUsageByteNum = memoryUsageByteNum;
    }

    public int getCharging() {
        return charging;
    }

    public void setCharging(int charging) {
        this.charging = charging;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getmPenName() {
        return mPenName;
    }

    public void setmPenName(String mPenName) {
        this.mPenName = mPenName;
    }

    public String getPenMac() {
        return penMac;
    }

    public void setPenMac(String penMac) {
        this.penMac = penMac;
    }

    public int getmPenBattery() {
        return mPenBattery;
    }

    public void setmPenBattery(int mPenBattery) {
        this.mPenBattery = mPenBattery;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // Labels differ from the field names: softVersion prints as mBtFirmware, model as brand
        // and hardVersion as mCurrentPenMcuVersion. charging, directUpdate, newVersion,
        // penChannel, penTime, syncNum and isFotaing are not printed.
        return "YQPenPenInfo{" + "mBtFirmware='" + softVersion + '\'' + ", brand='" + model + '\'' + ", supplier='" + supplier + '\'' + ", mCurrentPenMcuVersion='" + hardVersion + '\'' + ", mPenName='" + mPenName + '\'' + ", mPenMac='" + penMac + '\'' + ", usage=" + memoryUsageByteNum + ", space=" + memorySpaceByteNum + ", mPenBattery=" + mPenBattery + ", fps='" + fps + '\'' + ", memoryInfo='" + memoryInfo + '\'' + ", updataUrl='" + updataUrl + '\'' + ", vendor='" + vendor + '\'' + ", offTime=" + offTime + '}';
    }

    /**
     * Sets only firmware version and supplier; unlike the other constructor it leaves model null.
     */
    public YQPenPenInfo(String softVersion, String supplier) {
        this.softVersion = softVersion;
        this.supplier = supplier;
    }


}
