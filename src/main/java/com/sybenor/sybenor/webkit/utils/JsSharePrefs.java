/*
 * Reads and writes string values in one named shared-preferences store through a static helper.
 */
package com.sybenor.sybenor.webkit.utils;

import com.sybelio.utils.SharedPreferencesManager;

public class JsSharePrefs {

    private static final String SHARE_PREF_NAME = "xue_js_share";


    public static String getJsShareValue(String key) {
        // A missing key yields an empty string, not null.
        return SharedPreferencesManager.getString(SHARE_PREF_NAME, key, "");
    }

    public static void putJsShareValue(String key, String value) {
        SharedPreferencesManager.putString(SHARE_PREF_NAME, key, value);
    }
}
