package com.sybelio.library.yqpensdk.bean;

/**
 * The connected pen's state as reported to pages: link, address, name and battery.
 */
public class YQPenBBPenStateData {
    private boolean connected;
    private String macAddress;
    private String penName;
    private int battery;

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setPenName(String penName) {
        this.penName = penName;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }
}
