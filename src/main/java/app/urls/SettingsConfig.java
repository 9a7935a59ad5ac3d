package app.urls;

import com.sybenor.sybenor.BuildConfig;

/**
 * Build settings: the server environment the build was made for, and whether it is a debug build
 * (debug tools on: WebView debugging, diagnostic toasts, no crash handler, the stored server
 * setting in BitmapHelper).
 */
public final class SettingsConfig {
    /** "test" for a debug build, "prod" for the release build. */
    public static final String environment = BuildConfig.DEBUG ? "test" : "prod";

    private SettingsConfig() {
    }

    public static boolean isFeatureDisabled() {
        return BuildConfig.DEBUG;
    }
}
