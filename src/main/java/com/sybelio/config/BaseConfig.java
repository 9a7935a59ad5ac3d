package com.sybelio.config;

import com.sybelio.utils.SharedPreferencesManager;

/**
 * The scheme (http or https) the server asks web pages to be opened with. The scheme request
 * stores it in preferences and sets it here; until then it is read from there.
 */
public class BaseConfig {

    private static String sScheme;

    public static void changeScheme(String scheme) {
        sScheme = scheme;
    }

    /** "http", "https", or "" when the server never asked. */
    public static String getScheme() {
        if (sScheme == null) {
            sScheme = SharedPreferencesManager.getString("shared_preferences_set", "shared_preferences_http_scheme", "");
        }
        return sScheme;
    }
}
