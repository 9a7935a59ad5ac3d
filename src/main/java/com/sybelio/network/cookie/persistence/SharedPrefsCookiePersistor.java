/*
 * Persists each cookie as one SharedPreferences string: a rebuilt origin url, a newline, then the
 * cookie's text, which loadAll parses back with OkHttp. Keys combine scheme, domain, path and
 * name, so saving a cookie again overwrites it; saveAll and removeAll each apply one batched edit.
 */
package com.sybelio.network.cookie.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stores each cookie in SharedPreferences ("CookiePersistence") as the url it came from and its
 * Set-Cookie text, keyed by name, domain and path.
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {

    private static final String SEP = "\n";

    private final SharedPreferences mPrefs;

    public SharedPrefsCookiePersistor(Context context) {
        mPrefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    private static String key(Cookie c) {
        // The scheme follows the secure flag, so secure and plain cookies of the same domain, path
        // and name get separate keys.
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + "|" + c.name();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> list = new ArrayList<Cookie>();
        for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
            String v = String.valueOf(e.getValue());
            int i = v.indexOf(SEP);
            // indexOf gives -1 without a newline and 0 when the url part is empty; either entry is
            // skipped.
            if (i <= 0) {
                continue;
            }
            HttpUrl url = HttpUrl.parse(v.substring(0, i));
            // An unreadable url or cookie text gives null, and the entry is skipped but left in
            // storage.
            Cookie c = url == null ? null : Cookie.parse(url, v.substring(i + 1));
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Cookie c : cookies) {
            String url = (c.secure() ? "https" : "http") + "://" + c.domain() + c.path();
            editor.putString(key(c), url + SEP + c.toString());
        }
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Cookie c : cookies) {
            editor.remove(key(c));
        }
        editor.apply();
    }

    @Override
    public void clear() {
        mPrefs.edit().clear().apply();
    }
}
