/*
 * Data holder for a login result. The current UserInfo, the expire and server time values and a
 * token sit behind accessors. Public fields hold a second token, a local token and the failed and
 * register flags.
 */
package com.sybenor.sybenor.signin.model;

import com.sybenor.sybenor.model.BaseObject;

public class LoginInfo extends BaseObject {

    private UserInfo currentUser;
    private long expire;
    private long serverTime;
    private String token;

    /**
     * These four public fields have no accessors, so code reads and writes them directly.
     */
    public String correctToken;

    public boolean failed;

    public boolean isRegister;

    public String localToken;

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public long getExpire() {
        return expire;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getToken() {
        return token;
    }

    public void setCurrentUser(UserInfo currentUser) {
        this.currentUser = currentUser;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
