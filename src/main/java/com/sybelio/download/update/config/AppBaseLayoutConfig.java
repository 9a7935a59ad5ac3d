package com.sybelio.download.update.config;

import java.util.Map;

/**
 * The app's facts the upgrade check and its notification need: where to ask for upgrades, the
 * product id and names, the user's parameters and login state, the main screen (opened from the
 * upgrade notification) and the notification icon.
 */
public final class AppBaseLayoutConfig {

    private static String sRequestUrl;
    private static String sProductId;
    private static String sProductName;
    private static String sApkMD5;
    private static String sChineseAppName;
    private static Map<String, String> sUserInfoParams;
    private static boolean sLogin;
    private static Class<?> sMainActivityClass;
    private static int sLoadIconResId;

    private AppBaseLayoutConfig() {
    }

    /**
     * @param requestUrl     the upgrade check's url
     * @param productId      the product id (the build code)
     * @param productName    the product's name
     * @param apkMD5         the installed apk's md5, if known
     * @param userInfoParams the user's parameters for the check, if known yet
     * @param chineseAppName the name shown to the user
     */
    public static void initAppParams(String requestUrl, String productId, String productName, String apkMD5,
                                     Map<String, String> userInfoParams, String chineseAppName) {
        sRequestUrl = requestUrl;
        sProductId = productId;
        sProductName = productName;
        sApkMD5 = apkMD5;
        sUserInfoParams = userInfoParams;
        sChineseAppName = chineseAppName;
    }

    /** The user's parameters for the upgrade check, and whether someone is signed in. */
    public static void initUserParams(Map<String, String> userInfoParams, boolean isLogin) {
        sUserInfoParams = userInfoParams;
        sLogin = isLogin;
    }

    public static void initMainActivity(Class<?> mainActivityClass) {
        sMainActivityClass = mainActivityClass;
    }

    public static String getRequestUrl() {
        return sRequestUrl;
    }

    public static String getProductId() {
        return sProductId;
    }

    public static String getProductName() {
        return sProductName;
    }

    public static String getApkMD5() {
        return sApkMD5;
    }

    public static String getChineseAppName() {
        return sChineseAppName;
    }

    public static Map<String, String> getUserInfoParams() {
        return sUserInfoParams;
    }

    public static boolean isLogin() {
        return sLogin;
    }

    public static Class<?> getMainActivityClass() {
        return sMainActivityClass;
    }

    public static int getLoadIconResId() {
        return sLoadIconResId;
    }

    public static void setLoadIconResId(int resId) {
        sLoadIconResId = resId;
    }
}
