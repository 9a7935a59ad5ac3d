/*
 * Live-room helpers: isHttpUrl tells whether a text is an http(s) address.
 */
package com.sybelio.library.liveroom.utils;

public class Utils {

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
