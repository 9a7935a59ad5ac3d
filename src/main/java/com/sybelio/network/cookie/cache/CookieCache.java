package com.sybelio.network.cookie.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * The cookies in memory; a cookie replaces an earlier one of the same name, domain and path.
 */
public interface CookieCache extends Iterable<Cookie> {

    void addAll(Collection<Cookie> cookies);

    void clear();
}
