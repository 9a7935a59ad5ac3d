package com.sybelio.utils;

/**
 * Base64 as the app calls it; flags as in android.util.Base64.
 */
public class Base64 {

    public static final int DEFAULT = android.util.Base64.DEFAULT;

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
