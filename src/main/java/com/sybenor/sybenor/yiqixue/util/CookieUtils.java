/*
 * Checks the stored cookie string for two cookies and formats timestamps in GMT+8.
 */
package com.sybenor.sybenor.yiqixue.util;

import android.text.TextUtils;

import com.sybelio.network.YrCookieManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CookieUtils {
    /**
     * 判断是否存在指定的cookie
     * @param uidCookie 要判断的第一个cookie的key
     * @param signCookie 要判断的第二个cookie的key
     * @return 当前cookie中是否包含两个指定的cookie
     */
    public static boolean hasCookies(String uidCookie, String signCookie) {
        String rawCookies = YrCookieManager.getCookies();
        if (TextUtils.isEmpty(rawCookies)) {
            return false;
        }
        // A string made only of semicolons splits to an empty array.
        String[] cookieItems = rawCookies.split(";") ;
        if(cookieItems.length == 0){
            return false ;
        }
        boolean hasUid = false;
        boolean hasSign = false;
        for (String item : cookieItems) {
            if (item != null) {
                // Matching is by prefix of each trimmed item, and the two cookies can appear in
                // any order.
                if (item.trim().startsWith(uidCookie)) {
                    hasUid = true;
                }
                if (item.trim().startsWith(signCookie)) {
                    hasSign = true;
                }
            }
        }

        return hasUid && hasSign;
    }

    public static String formatTime(long timestamp, String format) {
        // Zero is treated as no time and gives an empty string.
        if (timestamp == 0) {
            return "";
        }

        Date today = new Date(timestamp);
        String tvDate = "";

        // An invalid pattern throws here and is swallowed, which also gives an empty string.
        try {
            SimpleDateFormat time = new SimpleDateFormat(format, Locale.CHINA);
            // The output is fixed to GMT+8 whatever the device time zone is.
            time.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            tvDate = time.format(today);
        } catch (Exception e) {

        }

        return tvDate;
    }
}
