package app.urls;

/**
 * Base URL of the student API that the Kati (photo grading) requests go to: the app host.
 */
public final class ApiConfig {
    public static final String STUDENT_URL = AppConfig.appAxHost;

    private ApiConfig() {
    }
}
