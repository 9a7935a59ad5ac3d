/*
 * String checks of the live room: empty, blank, the text "null", URL shape; fixNull turns null
 * into "".
 */
package com.sybelio.library.liveroom.common.utils.system;

import android.util.Patterns;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /** Empty, or the text "null" in any letter case, as servers send for a missing value. */
    public static boolean isEmptyAndNull(String s) {
        return isEmpty(s) || "null".equalsIgnoreCase(s);
    }

    public static String fixNull(String s) {
        return s == null ? "" : s;
    }

    public static boolean isUrl(String s) {
        return s != null && Patterns.WEB_URL.matcher(s).matches();
    }
}
