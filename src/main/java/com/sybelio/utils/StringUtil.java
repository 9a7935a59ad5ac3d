package com.sybelio.utils;

import java.util.Collection;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** The items' texts joined by separator; "" for null or none. */
    public static String join(String separator, Collection<?> items) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(o);
        }
        return sb.toString();
    }
}
