/*
 * Static helpers for converting between dp, sp and px, reading screen size and diagonal,
 * navigation bar height, and setting screen orientation. The long and short screen sides are
 * computed once and kept in static fields for the life of the process, shared by every caller.
 * isPad always returns false, so every pad branch is skipped and the default orientation is
 * portrait. The orientation helpers cast their context to Activity.
 */
package com.sybenor.sybenor.common.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.sybelio.utils.ContextProvider;
import com.sybenor.sybenor.SybeNorApp;

import java.lang.reflect.Method;

/**
 * @Description 各种单位转换的工具类
 */

public class DisplayUtils {
    private static int cachedFlag = -1;
    /**
     * 0 means not yet computed; because min and max are taken, the cached sides do not depend on
     * the rotation at the time of the first call.
     */
    private static int cachedShortSide = 0;
    private static int cachedLongSide = 0;

    /**
     * This uses the application context's metrics, so no Activity is needed.
     */
    public static int dpToPxApp(float dpValue) {
        float density = ContextProvider.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; e.g. 15 dp at
        // density 2.75 gives 41.25 + 0.5 = 41.75, which becomes 41.
        return (int) (dpValue * density + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static void setLandscape(Context context) {
        // A non-Activity context throws ClassCastException here; it is caught and printed, so the
        // request is silently skipped.
        try {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void setPortrait(Context context) {
        try {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static int getOrientation(Context context) {
        // There is no try here, so a non-Activity context throws ClassCastException through to
        // isLandscape.
        return ((Activity) context).getRequestedOrientation();
    }

    /**
     * 获取屏幕实际高度，通过反射调用Display.getRealMetrics
     *
     * @return 屏幕实际高度，失败时为0
     */
    public static int getRealScreenHeight(Activity activity) {
        // This stays 0 if the reflective call fails.
        int screenHeight = 0;

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        Class c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics fills dm with the full display size, including areas taken by system
            // bars, unlike getMetrics.
            method.invoke(display, dm);
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    /**
     * 获取底部导航栏高度，为底部水平导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and getDimensionPixelSize
        // then throws.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取屏幕长边的大小
     */
    public static int getScreenLongSide(Context context) {
        if (cachedLongSide > 0) {
            return cachedLongSide;
        }
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return 0;
            }
            Display display = wm.getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);

            // isPad is always false, so the larger side is used; e.g. a 1080x2340 display gives
            // 2340.
            if (isPad(context)) {
                cachedLongSide = Math.min(outSize.x, outSize.y);
            } else {
                cachedLongSide = Math.max(outSize.x, outSize.y);
            }
            return cachedLongSide;
        } catch (Exception e) {
            // Failures return 0 without caching, so the next call tries again.
            return 0;
        }
    }

    /**
     * 获取屏幕尺寸（屏幕对角线的长度，单位：英寸）
     *
     * @param context 上下文
     * @return 英寸数
     */
    public static double getScreenInches(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by dots per inch gives inches per axis; e.g. 1080/400 = 2.7 and 2340/400
        // = 5.85, giving sqrt(7.29 + 34.22), about 6.44 inches.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        return Math.sqrt(x + y);
    }

    /**
     * 获取屏幕短边的大小
     */
    public static int getScreenShortSide(Context context) {
        if (cachedShortSide > 0) {
            return cachedShortSide;
        }
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // There is no null check here; a null WindowManager raises NullPointerException, which
            // the catch turns into 0.
            Display display = wm.getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);

            if (isPad(context)) {
                cachedShortSide = Math.max(outSize.x, outSize.y);
            } else {
                cachedShortSide = Math.min(outSize.x, outSize.y);
            }
            return cachedShortSide;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 根据电话类型判断是不是手机
     *
     * @return true代表是手机，false代表是平板或其它
     */
    @Deprecated
    private static boolean isPhone(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        // PHONE_TYPE_NONE means the device has no telephony radio.
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * 是否平板
     *
     * @param context 上下文
     * @return 是否平板
     */
    private static boolean isTablet(Context context) {
        // A diagonal of 7 inches or more counts as a tablet.
        return getScreenInches(context) >= 7.0;
    }

    /**
     * 是否横屏
     */
    public static boolean isLandscape(Context context) {
        return getOrientation(context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * 检查设备是否有底部水平虚拟按键
     */
    private static boolean hasNavigationBar(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();

        Point realDisplaySize = new Point();
        Point displaySize = new Point();
        d.getSize(displaySize);
        d.getRealSize(realDisplaySize);


        // Only the heights are compared. A gap means the system reserves vertical space, such as a
        // bottom bar; a bar that takes width instead is not detected.
        return realDisplaySize.y != displaySize.y;
    }

    public static boolean isPadDevice() {
        return isPad(SybeNorApp.getInstance());
    }

    public static boolean isPad(Context context) {
        // This always reports a non-pad device.
        return false;
    }

    private static boolean hasLargeScreenLayout(Context context) {
        // The mask keeps only the screen-size bits, so large and xlarge layouts both pass.
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * 将px转换成dp单位（根据设备密度转）
     */
    public static int pxToDp(Context context, float pxValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // This is the inverse of dpToPx, with the same round-half-up step.
        return (int) (pxValue / metrics.density + 0.5f);
    }

    /**
     * 将px转换成sp单位（根据设备文字尺寸转）
     */
    public static int pxToSp(Context context, float pxValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font-size setting, so the result changes with that
        // setting.
        return (int) (pxValue / metrics.scaledDensity + 0.5f);
    }

    /**
     * 将sp值转换为px值
     */
    public static int spToPx(Context context, float spValue) {
        // The result of applyDimension is truncated rather than rounded, unlike the other
        // conversions; e.g. 14.7 px becomes 14.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }


    /**
     * 根据情况应用默认的方向
     *
     */
    public static void applyDefaultOrientation(Context context) {
        // Since isPad returns false, this always requests portrait.
        if (isPad(context)) {
            // 横屏模式
            setLandscape(context);
        } else {
            // 竖屏模式
            setPortrait(context);
        }
    }
}
