/*
 * App, device and environment facts for the live room: the server environment (prod, staging,
 * test, from BaseAppInfoConfig), the app's name and version, screen size and class, camera and
 * network, and activity state.
 */
package com.sybelio.library.liveroom.common.utils.system;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.utils.ContextProvider;

/**
 * Static helpers that keep no state and look each value up again on every call. The environment
 * flags come from BaseAppInfoConfig, and the app name and version come from the package manager
 * through ContextProvider's application context. Activity-state checks and the real screen size
 * are handed on to SystemUtil. The view, screen-class, camera, network and navigation-bar helpers
 * work only on the context or view group they are given.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    public static boolean isProdEnv() {
        return BaseAppInfoConfig.isProd();
    }

    public static boolean isTestEnv() {
        return BaseAppInfoConfig.isTestEnv();
    }

    /**
     * Staging has no flag of its own here; it is recognised only when the server type string is
     * exactly "staging".
     */
    public static boolean isStagingEnv() {
        return "staging".equals(BaseAppInfoConfig.getAppServerType());
    }

    /**
     * Any failure of the package lookup gives null, which getVersionName turns into "" and
     * getVersionCode into 0.
     */
    private static PackageInfo packageInfo() {
        Context context = ContextProvider.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppName() {
        Context context = ContextProvider.getApplicationContext();
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? null : label.toString();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static boolean isActivityInviladate(Context context) {
        return SystemUtil.isActivityInviladate(context);
    }

    public static boolean isActivityDestroyed(Context context) {
        return SystemUtil.isActivityDestroyed(context);
    }

    public static Point getScreenSize(Context context) {
        return SystemUtil.getScreenSize(context);
    }

    /** Removes every child view, and their children, from the group. */
    public static void clearSubViews(ViewGroup group) {
        if (group == null) {
            return;
        }
        // Nested groups are emptied first, depth first, and only then does this group drop its own
        // children.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                clearSubViews((ViewGroup) group.getChildAt(i));
            }
        }
        group.removeAllViews();
    }

    public static boolean isScreenSizeLarge(Context context) {
        // Masking keeps only the size bits of screenLayout, so large and extra-large screens pass
        // while small and normal ones do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A screen diagonal of six inches or more. */
    public static boolean isMoreThan6Inch(Activity activity) {
        Point size = getScreenSize(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give inches per side: 1080 x 2340 at 400 dpi is 2.7 by
        // 5.85 inches, a 6.44 inch diagonal, so the result is true; the size used is the real
        // display, system bars included.
        double x = size.x / (double) metrics.xdpi;
        double y = size.y / (double) metrics.ydpi;
        return Math.sqrt(x * x + y * y) >= 6.0;
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline, the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // The platform's own dimension is looked up by name; an id of 0 means the device defines
        // none, so the height is 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
