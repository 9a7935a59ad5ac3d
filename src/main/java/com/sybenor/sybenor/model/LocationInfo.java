/*
 * A plain bean for one located point: latitude and longitude as doubles with getters and setters,
 * and the time of the fix kept as the formatted text it was given, never parsed.
 */
package com.sybenor.sybenor.model;

/**
 * A located point and when it was taken ("yyyy-MM-dd HH:mm:ss").
 */
public class LocationInfo extends BaseObject {
    private double latitude;
    private double longitude;
    private String timeStamp;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
