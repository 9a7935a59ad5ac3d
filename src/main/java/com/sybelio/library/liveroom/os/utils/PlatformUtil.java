/*
 * Picks the server host and the request signature by environment, test or release, as
 * BaseAppInfoConfig.isTestEnv() reports; the host is this machine's when the sybenor.server setting is set
 * (AppConfig.serverOr). To sign a parameter map, sign(Map) adds appType and
 * timestamp, flattens the map with SignUtil.sort into a key-ordered string, and passes it with an
 * environment tag to the native sign routine. The result is stored under "sign". The static block
 * loads the native library when the class loads, before any native call.
 */
package com.sybelio.library.liveroom.os.utils;

import app.urls.AppConfig;
import com.sybelio.config.BaseAppInfoConfig;

import java.util.Map;

public class PlatformUtil {

    private static final String BASE_URL_TEST = "https://app.test.example";
    private static final String BASE_URL_RELEASE = "https://app.example";

    /**
     * Implemented in the library loaded by the static block; env is "test" or "prod", as chosen by
     * getSign(String).
     */
    public static native String sign(String env, String str);

    public static String getHost() {
        if (BaseAppInfoConfig.isTestEnv()) {
            return AppConfig.serverOr(BASE_URL_TEST);
        }
        return AppConfig.serverOr(BASE_URL_RELEASE);
    }

    public static String getSign(String str) {
        if (BaseAppInfoConfig.isTestEnv()) {
            return sign("test", str);
        }
        return sign("prod", str);
    }

    public static void sign(Map<String, String> map){
        final String appType = BaseAppInfoConfig.getAppKey();
        final long timestamp = System.currentTimeMillis();
        map.put("appType", appType);
        map.put("timestamp", timestamp + "");
        // appType and timestamp are added first so they are part of the signed string; a "sign"
        // entry already in the map is signed too, since it is only overwritten afterwards.
        String sign = getSign(map);
        map.put("sign", sign);
    }

    public static String getSign(Map<String, String> map) {
        // Null or empty input gives null; sign(Map) always has at least two entries here.
        if (null != map && !map.isEmpty()) {
            return getSign(SignUtil.sort(map));
        }

        return null;
    }

    static {
        System.loadLibrary("LivePlatformNative");

    }
}
