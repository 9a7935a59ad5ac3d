/*
 * Adds c hundredths to an integer: 3 and 45.0 give 3.45f.
 */
package com.sybelio.library.yqpensdk.utils;

public class GMUtils {
    public static float joiningTogether(int add, double c) {
        return (float) (add + c / 100);
    }
}
