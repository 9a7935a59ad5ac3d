package com.sybelio.network.cookie;

import okhttp3.CookieJar;

/**
 * A CookieJar that can drop all its cookies, or only the session ones.
 */
public interface ClearableCookieJar extends CookieJar {

    /** Drops session cookies and keeps the persisted ones. */
    void clearSession();

    /** Drops every cookie, persisted ones included. */
    void clear();
}
