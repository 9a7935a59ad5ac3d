package com.sybenor.sybenor.utils;

import android.text.TextUtils;

/**
 * String helpers for display: phone numbers, prices and URLs.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** An 11-digit mobile number as "138 1234 5678"; other input is returned as it is. */
    public static String formatMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
    }

    /** An 11-digit mobile number with its middle four digits hidden: "138****5678". */
    public static String formatPhoneNumber(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** "12.50" gives "12". */
    public static String getIntegerPart(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        int dot = price.indexOf('.');
        return dot < 0 ? price : price.substring(0, dot);
    }

    /** "12.50" gives ".50"; a price without decimals gives "". */
    public static String getDecimalPart(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        int dot = price.indexOf('.');
        return dot < 0 ? "" : price.substring(dot);
    }

    /** True for a URL with its own scheme and host (http:// or https://). */
    public static boolean isAbsoluteUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
