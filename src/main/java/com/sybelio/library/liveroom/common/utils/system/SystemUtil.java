/*
 * Activity and screen checks of the live room, and the two calls it makes to its host app through
 * the "live_sdk" service: open a web page, and report that the user entered a room.
 */
package com.sybelio.library.liveroom.common.utils.system;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.service.IService;
import com.sybelio.service.PostMan;
import com.sybelio.service.ServiceCenterManager;
import com.sybelio.utils.ContextProvider;

public final class SystemUtil {

    private SystemUtil() {
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True for no context, or for an activity that is finishing or destroyed. */
    public static boolean isActivityInviladate(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = findActivity(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    public static boolean isActivityDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = findActivity(context);
        return activity != null && activity.isDestroyed();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The whole display, system bars included. */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getRealSize(point);
        return point;
    }

    public static int getRealHeight(Context context) {
        return getScreenSize(context).y;
    }

    /** The width of the app's window. */
    public static int getWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600
                || (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getVersionName() {
        Context context = ContextProvider.getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The vendor system: "sys_miui", "sys_emui", "sys_flyme" or "sys_other". */
    public static String getSystem() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return "sys_miui";
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            return "sys_emui";
        } else if (maker.contains("meizu")) {
            return "sys_flyme";
        }
        return "sys_other";
    }

    /** Asks the host app to show the page (the live_sdk service's "live_sdk_webview"). */
    public static void openWebView(Context context, String url, String title) {
        try {
            IService service = ServiceCenterManager.getService("live_sdk");
            if (service == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            service.openActivity(context, new PostMan("live_sdk_webview", bundle));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** Tells the host app that the user entered the room ("live_sdk_enter_live_room"). */
    public static void enterLiveroom(Context context, String userId, String liveId) {
        try {
            IService service = ServiceCenterManager.getService("live_sdk");
            if (service == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("userid", userId);
            bundle.putString("liveid", liveId);
            bundle.putString("live_sdk_version", LiveRoomLibraryConfig.ENV.SDK_VERSION);
            // called before the room's activity is injected (LoginCourseDataLoader.checkPlay), so the context may be null
            service.openActivity(context != null ? context : ContextProvider.getApplicationContext(), new PostMan("live_sdk_enter_live_room", bundle));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
