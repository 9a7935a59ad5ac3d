package com.sybenor.sybenor.utils

import android.app.Activity
import android.provider.Settings
import androidx.annotation.IntRange
import androidx.annotation.RequiresPermission
import com.sybenor.sybenor.SybeNorApp

/**
 * 获取系统亮度
 * 范围：0~255
 */
fun getSystemBrightness(): Int {
    var systemBrightness = -1
    systemBrightness = try {
        Settings.System.getInt(
            SybeNorApp.getInstance().contentResolver,
            Settings.System.SCREEN_BRIGHTNESS
        )
    } catch (e: Settings.SettingNotFoundException) {
        e.printStackTrace()
        // -1 signals that the setting is missing; it lies outside the 0..255 range.
        return -1
    }
    return systemBrightness
}

/**
 * 获取Window亮度
 * 范围：0~1
 */
fun Activity.getWindowBrightness(): Float {
    // The value can be negative (-1) when the window follows the system brightness.
    return this.window.attributes.screenBrightness
}

/**
 * 是否开启自动亮度
 * @return <code>true</code> 开启 <code>false</code> 关闭
 */
fun isAutoBrightness(): Boolean {
    var autoBrightness = false
    try {
        val isAutoMode = Settings.System.getInt(
            SybeNorApp.getInstance().contentResolver,
            Settings.System.SCREEN_BRIGHTNESS_MODE
        )
        autoBrightness = isAutoMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
    } catch (e: Exception) {
        // Any read failure is reported as manual mode (false).
        e.printStackTrace()
    }
    return autoBrightness
}

/**
 * 设置是否开启自动亮度
 * @param enable <code>true</code> 开启自动亮度 <code>false</code> 关闭自动亮度
 */
fun setAutoBrightness(enable: Boolean): Boolean {
    // Returns whether the write succeeded.
    return Settings.System.putInt(
        SybeNorApp.getInstance().contentResolver,
        Settings.System.SCREEN_BRIGHTNESS_MODE,
        if (enable) Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC else Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
    )
}

/**
 * 设置系统亮度
 */
@RequiresPermission("android.permission.WRITE_SETTINGS")
fun setSystemBrightness(@IntRange(from = 0, to = 255) brightness: Int) {
    // 有权限的情况下
    // 当前是否为自动亮度模式
    if (isAutoBrightness()) {
        // 关闭自动亮度模式
        setAutoBrightness(false)
    }
    // 使设置的亮度值生效
    val uri = Settings.System.getUriFor("screen_brightness")
    // Auto mode was switched off above, so the manual value written here is the one that takes
    // effect.
    Settings.System.putInt(SybeNorApp.getInstance().contentResolver, "screen_brightness", brightness)
    SybeNorApp.getInstance().contentResolver.notifyChange(uri, null)
}

/**
 * 设置Window亮度
 */
fun Activity.setWindowBrightness(brightness: Float) {
    val window = this.window
    val lp = this.window.attributes
    // Values outside 0..1 become -1, which hands control back to the system, e.g. 1.5 becomes -1
    // while 0.4 is kept.
    lp.screenBrightness = if (brightness > 1 || brightness < 0) -1F else brightness
    // The attributes must be assigned back to the window for the change to apply.
    window.attributes = lp
}
