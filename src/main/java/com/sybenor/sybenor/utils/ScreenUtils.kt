/*
 * Converts between dp and pixels, reads screen size and status bar height, detects a display notch
 * and locks the screen orientation. Helpers without a Context parameter take one from
 * ActivityUtils2.currentContext() and fall back to 0 when it is null. Screen height, width and
 * status bar height are cached in object fields: a positive value is returned on every later call
 * and never refreshed, while 0 means "not read yet" and triggers another attempt. Notch detection
 * uses the platform display cutout on Android P and later, and otherwise dispatches by
 * manufacturer to reflection or system-feature checks that return false on any failure.
 */
package com.sybenor.sybenor.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.math.pow
import kotlin.math.sqrt

object ScreenUtils {
    /**
     * Adding 0.5 before truncation rounds to the nearest pixel, so at density 2.75, 10 dp gives 28
     * and 3 dp gives 8.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int =
        ActivityUtils2.currentContext()?.resources?.displayMetrics?.let { metrics ->
            (metrics.density * dp + 0.5f).toInt()
        } ?: 0

    private var cachedScreenHeight = 0
    private var cachedScreenWidth = 0
    private var cachedStatusBarHeight = 0
    private fun hasHuaweiNotch(context: Context): Boolean {
        var ret = false
        try {
            val classLoader = context.classLoader
            val cls = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            // hasNotchInScreen is invoked by reflection, and any failure, including a missing
            // class, leaves false.
            ret = cls.getMethod("hasNotchInScreen").invoke(cls) as Boolean
        } catch (ex: Throwable) {

        }
        return ret
    }

    private fun hasOppoNotch(context: Context): Boolean {
        // Reports whether the device declares this vendor system feature.
        return context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    private fun hasVivoNotch(context: Context): Boolean {
        var result = false
        try {
            val cFeature = Class.forName("android.util.FtFeature")
            val method = cFeature.getMethod("isFeatureSupport", Int::class.java)
            // 0x20 is the notch feature flag
            result = (method.invoke(cFeature, 0x00000020)) as Boolean
        } catch (e: Throwable) {
            e.printStackTrace()
            result = false
        }
        return result
    }

    private fun hasXiaomiNotch(context: Context): Boolean {
        var result = false
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("getInt", String::class.java, Int::class.java)
            // Reads the system property through the hidden SystemProperties.getInt with a default
            // of 0, so only the value 1 means a notch.
            val ret = get.invoke(c, "ro.miui.notch", 0) as Int
            result = ret == 1
        } catch (e: Throwable) {
            e.printStackTrace()
            result = false
        }
        return result
    }

    private fun isTablet(context: Context): Boolean {
        val inches = getScreenInches(context)
        // A diagonal of at least 6.0 inches, as computed by getScreenInches, counts as a tablet.
        return inches >= 6.0
    }

    private fun isLargeScreenLayout(context: Context): Boolean {
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun dpToPxInt(dp: Int): Int =
        ActivityUtils2.currentContext()?.resources?.displayMetrics?.let { metrics ->
            (metrics.density * dp + 0.5f).toInt()
        } ?: 0

    fun getScreenHeight(): Int {
        if (cachedScreenHeight > 0) {
            return cachedScreenHeight
        }

        val wm = ActivityUtils2.currentContext()?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

        wm?.let {
            val size = Point()
            // getRealSize reports the full display including system bars; if the context or
            // WindowManager is missing, the cache stays 0.
            wm.defaultDisplay?.getRealSize(size)
            cachedScreenHeight = size.y
        }
        return cachedScreenHeight
    }

    fun getScreenInches(context: Context): Double {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)

        // Pixels divided by dots per inch give physical inches per axis, and the diagonal follows
        // from Pythagoras: 1080×1920 at 440 dpi gives about 2.45 and 4.36, so about 5.0 inches.
        val width = displayMetrics.widthPixels / displayMetrics.xdpi
        val height = displayMetrics.heightPixels / displayMetrics.ydpi

        return sqrt(width.toDouble().pow(2.0) + height.toDouble().pow(2.0))
    }

    fun getScreenWidth(): Int {
        if (cachedScreenWidth > 0) {
            return cachedScreenWidth
        }

        val wm = ActivityUtils2.currentContext()?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

        wm?.let {
            val size = Point()
            wm.defaultDisplay?.getRealSize(size)
            cachedScreenWidth = size.x
        }
        return cachedScreenWidth
    }

    fun getStatusBarHeight(): Int {
        if (cachedStatusBarHeight > 0) {
            return cachedStatusBarHeight
        }

        ActivityUtils2.currentContext()?.resources?.let {
            val key = "status_bar_height"
            val resourceId = it.getIdentifier(key, "dimen", "android")
            // The platform "status_bar_height" dimension is looked up by name in the android
            // package and converted to pixels.
            cachedStatusBarHeight = it.getDimensionPixelSize(resourceId)
        }
        return cachedStatusBarHeight
    }

    fun hasNotch(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Without root window insets, such as before the decor view is attached, this returns
            // false.
            return activity.window?.decorView?.rootWindowInsets?.displayCutout != null
        } else {
            // Before Android P, fall back to vendor-specific checks
            val manufacturer = Build.MANUFACTURER
            var hasNotch = false
            // Manufacturers are matched case-insensitively, and any other manufacturer reports no
            // notch.
            if (!manufacturer.isNullOrEmpty()) {
                if (manufacturer.equals("HUAWEI", true)) {
                    hasNotch = hasHuaweiNotch(activity)
                } else if (manufacturer.equals("xiaomi", true)) {
                    hasNotch = hasXiaomiNotch(activity)
                } else if (manufacturer.equals("oppo", true)) {
                    hasNotch = hasOppoNotch(activity)
                } else if (manufacturer.equals("vivo", true)) {
                    hasNotch = hasVivoNotch(activity)
                }
            }
            return hasNotch
        }
    }

    /**
     * The inverse of dpToPx, rounded the same way, with 0 when no context is available.
     */
    fun pxToDp(px: Float): Int =
        ActivityUtils2.currentContext()?.resources?.displayMetrics?.let { metrics ->
            (px / metrics.density + 0.5f).toInt()
        } ?: 0

    fun setLandscape(activity: Activity) {
        // Sets the activity's requested orientation to landscape.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun setPortrait(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

}
