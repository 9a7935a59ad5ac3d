/*
 * Plain data holder pairing an integer error code with an AddressInfo and a LocationInfo, each
 * read and set through a getter and setter that do no checks or copies.
 */
package com.sybenor.sybenor.model;

public class LocationDetailData extends BaseObject {
    /**
     * Stays 0 until a value is set.
     */
    private int errorCode;

    private AddressInfo geoCoder;

    private LocationInfo location;

    public int getErrorCode() {
        return errorCode;
    }

    public AddressInfo getGeoCoder() {
        return geoCoder;
    }

    public LocationInfo getLocation() {
        return location;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setGeoCoder(AddressInfo geoCoder) {
        this.geoCoder = geoCoder;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }
}
