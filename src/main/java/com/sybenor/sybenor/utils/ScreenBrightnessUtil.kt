package com.sybenor.sybenor.utils

import android.provider.Settings
import com.sybelio.utils.ContextProvider

/**
 * The system screen brightness (0-255). Setting it needs the user's "modify system settings"
 * permission; without it the brightness stays as it is.
 */
object ScreenBrightnessUtil {

    @JvmStatic
    fun getSystemBrightness(): Int =
        Settings.System.getInt(ContextProvider.getApplicationContext().contentResolver, Settings.System.SCREEN_BRIGHTNESS, 125)

    @JvmStatic
    fun setSystemBrightness(brightness: Int) {
        val context = ContextProvider.getApplicationContext()
        if (!Settings.System.canWrite(context)) return
        val resolver = context.contentResolver
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness.coerceIn(0, 255))
    }
}
