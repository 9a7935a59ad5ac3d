package com.sybelio.library.yqpensdk.utils;

public class TQLUtils {
    public static float joiningTogether(int add, int c) {
        return (float) ((float) c / 100.0) + add;
    }
}
