package com.sybelio.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Android 8.0 (API 26) throws when a translucent or floating activity asks for a fixed
 * orientation. On that version such activities have their orientation reset to unspecified, and
 * their orientation requests are to be dropped.
 */
public final class OrientationFix {

    private OrientationFix() {
    }

    /** True on API 26 for an activity whose theme is translucent or floating. */
    public static boolean isFixTranslucentOrFloatingActivity(Activity activity) {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity);
    }

    /** Called before super.onCreate: resets the orientation where API 26 would throw. */
    public static void fixActivityOrientation(Activity activity) {
        if (!isFixTranslucentOrFloatingActivity(activity)) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info != null) {
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isTranslucentOrFloating(Activity activity) {
        try {
            int[] styleable = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            TypedArray ta = activity.obtainStyledAttributes(styleable);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            boolean result = (boolean) m.invoke(null, ta);
            ta.recycle();
            return result;
        } catch (Exception e) {
            return false;
        }
    }
}
