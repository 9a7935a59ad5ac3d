/*
 * Carries the parts of one address, from province down to street number and place name, in public
 * fields; province, city, district, thoroughfare and name also have a getter and a setter each.
 */
package com.sybenor.sybenor.model;

/**
 * The address of a located place (reverse geocoding).
 */
public class AddressInfo extends BaseObject {
    public String province;
    public String city;
    /**
     * This field and streetNumber have no getter or setter here, so callers use the fields
     * directly.
     */
    public String cityCode;
    public String district;
    public String thoroughfare;
    public String streetNumber;
    public String name;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getThoroughfare() {
        return thoroughfare;
    }

    public void setThoroughfare(String thoroughfare) {
        this.thoroughfare = thoroughfare;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
