package com.sybelio.network;

import android.content.Context;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.network.cookie.PersistentCookieJar;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.Utils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The app's cookies, kept in PersistentCookieJar (the jar OkHttp uses too): Set-Cookie headers of
 * responses read outside OkHttp are stored here, and requests built by hand read their Cookie
 * header from here.
 */
public final class YrCookieManager {

    private YrCookieManager() {
    }

    public static void init(Context context) {
        ContextProvider.init(context);
        PersistentCookieJar.getsIntance();
    }

    /**
     * Stores the cookies of a response.
     *
     * @param headersJson the headers as a JSON array of [name, value] pairs
     * @param url         the address the response came from
     */
    public static void processHttpHeader(String headersJson, String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || Utils.isStringEmpty(headersJson)) {
            return;
        }
        List<Cookie> cookies = new ArrayList<Cookie>();
        try {
            JSONArray array = new JSONArray(headersJson);
            for (int i = 0; i < array.length(); i++) {
                JSONArray pair = array.optJSONArray(i);
                if (pair != null && "Set-Cookie".equalsIgnoreCase(pair.optString(0))) {
                    Cookie c = Cookie.parse(httpUrl, pair.optString(1));
                    if (c != null) {
                        cookies.add(c);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!cookies.isEmpty()) {
            PersistentCookieJar.getsIntance().saveFromResponse(httpUrl, cookies);
        }
    }

    /** The "name=value;..." cookie text for a url, "" when none. */
    public static String getCookiesByUrl(String url) {
        if (Utils.isStringEmpty(url) || HttpUrl.parse(url) == null) {
            return "";
        }
        return PersistentCookieJar.getsIntance().getCookieByUrl(url);
    }

    /** The cookie text for the app's API host. */
    public static String getCookies() {
        return getCookiesByUrl(BaseAppInfoConfig.getHost());
    }

    public static void clearCookie() {
        PersistentCookieJar.getsIntance().clear();
    }
}
