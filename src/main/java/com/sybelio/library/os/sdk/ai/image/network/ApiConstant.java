/*
 * Keeps the server base address together with a flag for the active environment. switchEnv updates
 * both at once, and the request helper reads URL each time it builds a request URL, so a switch
 * applies to requests started after it.
 */
package com.sybelio.library.os.sdk.ai.image.network;

public class ApiConstant {
    private final static String BASE_URL_TEST = "http://10.200.241.112:8080";
    private final static String BASE_URL_PROD = "http://ai-api.example";


    /**
     * Starts equal to the test base, matching the default TEST value of CURRENT_ENV.
     */
    public static String URL = "http://10.200.241.112:8080";
    private static final int TEST = 0;
    private static final int PROD = 1;
    private static int CURRENT_ENV = TEST;


    public static boolean isProdEnv() {
        return CURRENT_ENV == PROD;
    }

    public static boolean isTestEnv() {
        return CURRENT_ENV == TEST;
    }

    public static void switchEnv(EnvType type) {
        switch (type) {
            case TEST:
                URL = BASE_URL_TEST;
                CURRENT_ENV = TEST;
                break;
            case PROD:
                URL = BASE_URL_PROD;
                CURRENT_ENV = PROD;
                break;
            default:
                break;
        }
    }

    public enum EnvType {
        TEST, PROD
    }
}
