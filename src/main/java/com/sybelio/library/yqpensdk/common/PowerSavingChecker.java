/*
 * Reads vendor power-saving flags from Settings.System and opens a vendor's power settings screen
 * through an explicit component intent. Each check method reads one or two integer keys and treats
 * a missing or non-integer key as off, and isManufacturerPowerSavingMode ORs all of them.
 * tryJumpToManufacturerPowerSaving picks a vendor from Build.MANUFACTURER through the private
 * matchers, starts the first matching screen and reports whether it started one.
 */
package com.sybelio.library.yqpensdk.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * 厂商省电模式检测及跳转到厂商省电设置页
 */
public class PowerSavingChecker {

    // ====================== API：是否处于省电 ======================

    public static boolean isManufacturerPowerSavingMode(Context context) {
        // Stops at the first check that reports on. Each check catches its own missing-key
        // exception, so a device that has none of the four vendors' keys gives false instead of
        // throwing.
        return isHuaweiPowerSavingMode(context) || isXiaomiPowerSavingMode(context) || isSamsungPowerSavingMode(context)
                || isOppoVivoPowerSavingMode(context);
    }

    // 获取出错时返回 false
    public static boolean isOppoVivoPowerSavingMode(Context ctx) {
        try {
            // getInt without a default value throws SettingNotFoundException when the key is
            // absent or does not parse as an integer, and the catch below turns that into false.
            int mode = Settings.System.getInt(ctx.getContentResolver(), "power_save_mode");
            return mode == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    // 不一定能获取得到， 获取出错时返回 false
    public static boolean isSamsungPowerSavingMode(Context ctx) {
        // The first key is compared before the second is read, so a missing second key does not
        // hide a first key of 1.
        try {
            int mode = Settings.System.getInt(ctx.getContentResolver(), "psm_switch");
            if (mode == 1) {
                return true;
            }
            // This is read only when the first key exists but is not 1. If this key is missing,
            // the catch returns false even though the first key was found.
            int mode1 = Settings.System.getInt(ctx.getContentResolver(), "ultra_powersaving_mode");
            return mode1 == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static boolean isXiaomiPowerSavingMode(Context ctx) {
        try {
            int mode = Settings.System.getInt(ctx.getContentResolver(), "POWER_SAVE_MODE_OPEN");
            return mode == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static boolean isHuaweiPowerSavingMode(Context ctx) {
        try {
            int mode = Settings.System.getInt(ctx.getContentResolver(), "smart_mode_status");
            // Two values count as on here: 1 or 2 returns true, while 0 or 3 returns false.
            return mode == 1 || mode == 2;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    // ====================== API：跳转厂商省电设置 ======================

    // 按厂商跳转省电设置页，无匹配厂商时返回 false
    public static boolean tryJumpToManufacturerPowerSaving(Context context) {
        // The vendor checks run in a fixed order and the first match wins. Each branch builds an
        // explicit component intent and returns true right after startActivity.
        if (isXiaomi()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.powercenter.PowerMainActivity"));
            // A non-Activity context has no task to put the new screen in, so the platform
            // requires FLAG_ACTIVITY_NEW_TASK there. An Activity context launches into its own
            // task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        if (isHuawei()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        if (isOppo()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.coloros.phonemanager",
                    "com.coloros.phonemanager.view.PowerSavingModeActivity"));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        if (isVivo()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.vivo.abe", "com.vivo.abe.power.PowerSavingSettingActivity"));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Lowercases the manufacturer string and tests for a substring, so mixed case or extra text
     * around the vendor token still matches.
     */
    private static boolean isXiaomi() {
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

}
