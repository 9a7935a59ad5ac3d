/*
 * Detects whether the device is in a power-saving mode by reading several manufacturer-specific
 * keys from Settings.System, and opens a manufacturer's power settings screen. Each check returns
 * false when its key is absent, because SettingNotFoundException is caught and ignored.
 * isPowerSavingActive combines the four checks, and openPowerSettings picks one screen by matching
 * the device manufacturer.
 */
package com.sybenor.sybenor.robot.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class PowerSaverUtil {

    /**
     * 是否开启省电模式
     *
     * @return true已开启  false未开启
     */
    public static boolean isPowerSaveModeOpen(Context context) {
        try {
            // Only the exact value 1 counts as open; any other stored value, or a missing key,
            // gives false.
            if (Settings.System.getInt(context.getContentResolver(), "POWER_SAVE_MODE_OPEN") == 1) {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
        }
        return false;
    }

    private static boolean isXiaomi() {
        // toLowerCase uses the default locale, and contains matches a substring, so any
        // manufacturer string holding "xiaomi" matches.
        return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
    }

    private static boolean isHuawei() {
        return Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    private static boolean isOppo() {
        return Build.MANUFACTURER.toLowerCase().contains("oppo");
    }

    private static boolean isVivo() {
        return Build.MANUFACTURER.toLowerCase().contains("vivo");
    }

    public static boolean isSmartModeOn(Context context) {
        boolean isSmartModeOn = false;
        try {
            int mode = Settings.System.getInt(context.getContentResolver(), "smart_mode_status");
            // Both 1 and 2 count as on; 0 or any other value leaves the result false.
            if (mode == 1 || mode == 2) {
                isSmartModeOn = true;
            }
        } catch (Settings.SettingNotFoundException ignored) {
        }
        return isSmartModeOn;
    }

    public static boolean isPowerSaveModeEnabled(Context context) {
        boolean isPowerSaveModeEnabled = false;
        try {
            if (Settings.System.getInt(context.getContentResolver(), "power_save_mode") == 1) {
                isPowerSaveModeEnabled = true;
            }
        } catch (Settings.SettingNotFoundException ignored) {
        }
        return isPowerSaveModeEnabled;
    }

    public static boolean isUltraPowerSaving(Context context) {
        boolean isUltraPowerSaving = false;
        try {
            // The first key is compared before the second is read, so a missing second key does not
            // hide a first key of 1.
            int psm_switch = Settings.System.getInt(context.getContentResolver(), "psm_switch");
            if (psm_switch == 1) {
                return true;
            }
            // This read happens only when psm_switch exists and is not 1. If psm_switch is absent,
            // the exception skips this read as well, so the method returns false.
            int ultra_powersaving_mode = Settings.System.getInt(context.getContentResolver(), "ultra_powersaving_mode");
            if (ultra_powersaving_mode == 1) {
                isUltraPowerSaving = true;
            }
        } catch (Settings.SettingNotFoundException ignored) {
        }
        return isUltraPowerSaving;
    }

    public static boolean isPowerSavingActive(Context context) {
        // The || operator stops at the first true check, so later settings are not read once an
        // earlier one reports a mode. For example, smart_mode_status = 2 returns true without
        // reading the other three keys.
        return isSmartModeOn(context) ||
                isPowerSaveModeOpen(context) ||
                isUltraPowerSaving(context) ||
                isPowerSaveModeEnabled(context);
    }

    /**
     * Matches by substring of the lowercased manufacturer name. Returns true once an activity is
     * started, and false with nothing started when no manufacturer matches or its activity is
     * missing.
     */
    public static boolean openPowerSettings(Context context) {

        try {
        // The checks run in a fixed order and the first match wins, so a manufacturer string that
        // matched two names would open the Xiaomi screen before any other.
        if (isXiaomi()) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.miui.securitycenter",
                    "com.miui.powercenter.PowerMainActivity");
            intent.setComponent(componentName);

            // Starting an activity from a non-Activity context such as the application context
            // needs FLAG_ACTIVITY_NEW_TASK. Without it, the start fails with an exception that is
            // not caught here.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } else if (isHuawei()) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.power.ui.HwPowerManagerActivity");
            intent.setComponent(componentName);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } else if (isOppo()) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.coloros.phonemanager",
                    "com.coloros.phonemanager.view.PowerSavingModeActivity");
            intent.setComponent(componentName);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } else if (isVivo()) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.vivo.abe",
                    "com.vivo.abe.power.PowerSavingSettingActivity");
            intent.setComponent(componentName);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return false;
    }
}
