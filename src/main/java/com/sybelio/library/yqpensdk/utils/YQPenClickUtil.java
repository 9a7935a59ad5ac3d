package com.sybelio.library.yqpensdk.utils;

public class YQPenClickUtil {
    private static long lastClickTime = 0;

    /**
     * Returns true for a call within 800 ms of the last accepted one; only accepted calls move the
     * window.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
