/*
 * Keeps the tab bar config in the "lottie_prefs" shared preferences as plain strings: a version,
 * the icon config JSON and one H5 page address. MainTabPresenter reads version and icons to decide
 * whether the cache can be used.
 */
package com.sybenor.sybenor.main;

import android.text.TextUtils;

import com.sybelio.utils.SharedPreferencesManager;
import com.sybenor.sybenor.model.tab.TabIconResponse;

public class TabCachePrefs {
    public static final String PREFS_NAME = "lottie_prefs";

    public static final String KEY_TAB_VERSION = "tab_version_key";

    public static final String KEY_TAB_ICONS = "tab_icons_key";

    public static final String KEY_TAB_H5_URL = "tab_h5Url_key";

    public static void saveTabIcons(String tabIcons) {
        SharedPreferencesManager.putString(PREFS_NAME, KEY_TAB_ICONS, tabIcons);
    }

    public static void saveTabVersion(String tabVersion) {
        SharedPreferencesManager.putString(PREFS_NAME, KEY_TAB_VERSION, tabVersion);
    }

    /**
     * The parameter is named tabIcons but holds the H5 address.
     */
    public static void saveH5Url(String tabIcons) {
        SharedPreferencesManager.putString(PREFS_NAME, KEY_TAB_H5_URL, tabIcons);
    }

    /**
     * Delegates to TabLottieLoader.exec; none of the keys in this class are touched.
     */
    public static void clearLottieCache() {
        TabLottieLoader.exec();
    }

    /**
     * 保存第一个 H5 类型 tab 的地址
     */
    public static void saveH5UrlFromResponse(TabIconResponse tabIconResponse) {
        // configs must be non-null; only the first H5 entry is saved, and when there is none the
        // earlier address stays.
        for (TabIconResponse.TabIconItem config : tabIconResponse.configs) {
            if (TextUtils.equals("H5", config.directType)) {
                TabCachePrefs.saveH5Url(config.path);
                break;
            }
        }

    }

    public static String getTabIcons() {
        return SharedPreferencesManager.getString(PREFS_NAME, KEY_TAB_ICONS, "");
    }

    public static String getTabVersion() {
        return SharedPreferencesManager.getString(PREFS_NAME, KEY_TAB_VERSION, "");
    }

    public static String getH5Url() {
        return SharedPreferencesManager.getString(PREFS_NAME, KEY_TAB_H5_URL, "");
    }
}
