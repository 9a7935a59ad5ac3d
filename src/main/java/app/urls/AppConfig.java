package app.urls;

/**
 * The backend's hosts and pages, the server environment and the app's identity towards the
 * backend.
 * <p>
 * The hosts are a setting: the Java system property {@code sybenor.server}, the base URL of the
 * backend replacement running on this machine (e.g. {@code http://localhost:41234}), points every
 * host at it. Unset, the hosts follow the environment: {@code https://app.test.example},
 * {@code https://app.staging.example} or {@code https://app.example}. The property is read once,
 * when this class is first used, so it is set before the app starts.
 */
public final class AppConfig {
    private static final String SERVER_PROPERTY = "sybenor.server";

    private static final int ENV_TEST = 1;
    private static final int ENV_STAGING = 2;
    private static final int ENV_PROD = 3;

    /** Product id of this app towards the backend (upgrade check, image domains, ...). */
    public static final int buildCode = com.sybenor.sybenor.BuildConfig.FLAVOR_CODE;
    public static final String appName = "AIXueStudent";
    public static final String appDisplayName = "一起爱学";
    public static final String clientId = appName;
    public static final String APP_PRODUCT_ID = String.valueOf(buildCode);
    public static final String APP_PRODUCT_NAME = appName;

    /** Prefix of the {@code /app/...vpage} calls. */
    public static final String appAxHost = host();
    public static final String apiHost = appAxHost;
    /** Host of the H5 pages. */
    public static final String wwwHost = appAxHost;
    public static final String wwwAxHost = wwwHost;
    public static final String BASE_URL = wwwHost;
    /** The H5 host with a trailing slash, for page paths like {@code karp/...}. */
    public static final String WWW_CONTENT_HOST = wwwHost + "/";

    /** Host of the pen service ({@code /v1/celebi/bPen/...}), which the pen SDK asks for. */
    public static final String penHost = penHost();

    /** Path of the app upgrade check, under apiHost. */
    public static final String upgradePath = "/client/upgrade.api";
    public static final String alertLogUrl = logHost() + "/log?_l=alert&_type=2";

    public static final String USER_AGREEMENT_URL = wwwHost + "/protocol/user.html";
    public static final String PRIVACY_AGREEMENT_URL = wwwHost + "/protocol/privacy.html";
    public static final String YOUNG_PRIVACY_AGREEMENT_URL = wwwHost + "/protocol/young-privacy.html";
    public static final String VIP_SERVICE_URL = wwwHost + "/protocol/vip-service.html";
    public static final String COPYRIGHT_URL = wwwHost + "/protocol/copyright.html";
    public static final String couponUrl = wwwHost + "/views/m/coupon/index.vpage";
    public static final String feedbackUrl = wwwHost + "/views/m/feedback/index.vpage";
    public static final String cancellationUrl = wwwHost + "/views/m/cancellation/index.vpage";
    public static final String CUSTOMER_SERVICE_URL = wwwHost + "/views/m/customservice/index.vpage";
    /** The order tab number is appended to it. */
    public static final String ORDER_URL = wwwHost + "/views/m/order/index.vpage?tab=";

    private AppConfig() {
    }

    private static String server() {
        String server = System.getProperty(SERVER_PROPERTY, "").trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    private static String host() {
        String server = server();
        if (!server.isEmpty()) {
            return server;
        }
        switch (getEnvType()) {
            case ENV_TEST:
                return "https://app.test.example";
            case ENV_STAGING:
                return "https://app.staging.example";
            default:
                return "https://app.example";
        }
    }

    private static String penHost() {
        String server = server();
        if (!server.isEmpty()) {
            return server;
        }
        switch (getEnvType()) {
            case ENV_TEST:
                return "https://api.test.pen-service.example";
            case ENV_STAGING:
                return "https://api.staging.pen-service.example";
            default:
                return "https://api.pen-service.example";
        }
    }

    /**
     * The setting's base URL when it is set, else {@code own}: for the hosts the code names itself (the log
     * hosts), which then point at this machine, and keep the code's own value on a device.
     */
    public static String serverOr(String own) {
        String server = server();
        return server.isEmpty() ? own : server;
    }

    private static String logHost() {
        String server = server();
        return server.isEmpty() ? "http://log.service.example" : server;
    }

    /**
     * 1 test, 2 staging, 3 prod (the numbering of the environment switch screen): the
     * environment of the build (SettingsConfig.environment).
     */
    public static int getEnvType() {
        switch (SettingsConfig.environment) {
            case "test":
                return ENV_TEST;
            case "staging":
                return ENV_STAGING;
            default:
                return ENV_PROD;
        }
    }

    /** "test", "staging" or "prod". */
    public static String getEnvName() {
        switch (getEnvType()) {
            case ENV_TEST:
                return "test";
            case ENV_STAGING:
                return "staging";
            default:
                return "prod";
        }
    }

    public static boolean isTestEnv() {
        return getEnvType() == ENV_TEST;
    }

    public static boolean isProductionEnv() {
        return getEnvType() == ENV_PROD;
    }

    public static boolean isNonProdEnvironment() {
        return !isProductionEnv();
    }
}
