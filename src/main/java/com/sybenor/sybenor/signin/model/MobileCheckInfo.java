/*
 * Holds the two flags from a mobile-number check, hasPwd and toLogin, through plain getters and
 * setters; both are false until set.
 */
package com.sybenor.sybenor.signin.model;

import com.sybenor.sybenor.model.BaseObject;

public class MobileCheckInfo extends BaseObject {

    private boolean hasPwd;

    private boolean toLogin;

    public boolean isHasPwd() {
        return hasPwd;
    }

    public boolean isToLogin() {
        return toLogin;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public void setToLogin(boolean toLogin) {
        this.toLogin = toLogin;
    }
}
