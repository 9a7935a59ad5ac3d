/*
 * Plain data holder for a student-check result: a public token field, plus a platform sid, a
 * registered mobile and a toRegister flag that go through getters and setters.
 */
package com.sybenor.sybenor.signin.model;

import com.sybenor.sybenor.model.BaseObject;

public class CheckStudentInfo extends BaseObject {

    public String token;

    /**
     * These three are package-private, so code outside this package reads and sets them only
     * through the accessors.
     */
    long platformSid;
    String registeredMobile;
    boolean toRegister;


    public long getPlatformSid() {
        return platformSid;
    }

    public String getRegisteredMobile() {
        return registeredMobile;
    }

    public boolean isToRegister() {
        return toRegister;
    }

    public void setPlatformSid(long platformSid) {
        this.platformSid = platformSid;
    }

    public void setRegisteredMobile(String registeredMobile) {
        this.registeredMobile = registeredMobile;
    }

    public void setToRegister(boolean toRegister) {
        this.toRegister = toRegister;
    }
}
