/*
 * Keeps in-memory cookies, one per domain, path and name, iterated in the order they were last
 * stored.
 */
package com.sybelio.network.cookie.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * CookieCache keyed by name, domain and path.
 */
public class SetCookieCache implements CookieCache {

    private final Map<String, Cookie> mCookies = new LinkedHashMap<String, Cookie>();

    static String key(Cookie c) {
        return c.domain() + c.path() + "|" + c.name();
    }

    @Override
    public void addAll(Collection<Cookie> cookies) {
        for (Cookie c : cookies) {
            // Removing before put moves a replaced cookie to the end; put alone keeps its old
            // LinkedHashMap position.
            mCookies.remove(key(c));
            mCookies.put(key(c), c);
        }
    }

    @Override
    public void clear() {
        mCookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        return mCookies.values().iterator();
    }
}
