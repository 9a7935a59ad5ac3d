/*
 * Reads vendor-specific Settings.System keys to tell whether the phone is in a battery-saving
 * mode. It can also open the brand's own power-management screen. Each check reads its own key,
 * and a missing key counts as off. isPowerSaveEnabled ORs the four checks. openPowerSettings picks
 * one hard-coded component by manufacturer and reports whether it could be started.
 */
package com.sybenor.sybenor.robot.wifi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class PowerSaveSettings {

    /**
     * Each brand check is a substring match on the lower-cased Build.MANUFACTURER, so for example
     * "Xiaomi" and "XIAOMI" both match.
     */
    private static boolean isXiaomi() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toLowerCase().contains("xiaomi");
    }


    private static boolean isHuawei() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toLowerCase().contains("huawei");
    }


    private static boolean isOppo() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toLowerCase().contains("oppo");
    }


    private static boolean isVivo() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toLowerCase().contains("vivo");
    }


    /**
     * Settings.System.getInt throws SettingNotFoundException when the key is absent, and that is
     * mapped to false, so devices without this key always report off.
     */
    public static boolean isPowerSaveModeOpen(Context context) {
        try {
            int isPowerSaveModeOpen = Settings.System.getInt(context.getContentResolver(),
                    "POWER_SAVE_MODE_OPEN");
            return isPowerSaveModeOpen == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }


    public static boolean isSmartModeOn(Context context) {
        try {
            int smartMode = Settings.System.getInt(context.getContentResolver(),
                    "smart_mode_status");
            // Both 1 and 2 count as on; 0 or any other value counts as off.
            return smartMode == 1 || smartMode == 2;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }


    public static boolean isPowerSaveModeSet(Context context) {
        try {
            int isPowerSave = Settings.System.getInt(context.getContentResolver(),
                    "power_save_mode");
            return isPowerSave == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }


    public static boolean isUltraPowerSaving(Context context) {
        try {
            // The first key is compared before the second is read, so a missing second key does
            // not hide a first key of 1.
            int psmSwitch = Settings.System.getInt(context.getContentResolver(),
                    "psm_switch");
            // If psm_switch is absent the exception is thrown before ultra_powersaving_mode is
            // read, so the method returns false even when the second key is 1.
            if (psmSwitch == 1) {
                return true;
            }
            int ultraPowerSavingMode = Settings.System.getInt(context.getContentResolver(),
                    "ultra_powersaving_mode");
            // 任一开关为1即视为开启
            return ultraPowerSavingMode == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }



    public static boolean isPowerSaveEnabled(Context context) {
        // Short-circuits in the order shown, so later keys are read only when the earlier checks
        // return false.
        return isSmartModeOn(context) ||
                isPowerSaveModeOpen(context) ||
                isUltraPowerSaving(context) ||
                isPowerSaveModeSet(context);
    }


    /**
     * Brands are checked in the order Xiaomi, Huawei, Oppo, Vivo, and only the first match's
     * component is opened. Other brands, and a brand whose screen is missing on the device, return
     * false without starting anything.
     */
    public static boolean openPowerSettings(Context context) {
        // Only ActivityNotFoundException is caught. Any other exception from startActivity, such
        // as a SecurityException, reaches the caller.
        try {
        if (isXiaomi()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.powercenter.PowerMainActivity"));
            // 如果不是Activity上下文，需要添加NEW_TASK flag
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // True means startActivity returned without throwing, not that the user changed
            // anything.
            return true;
        } else if (isHuawei()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"));
            // 如果不是Activity上下文，需要添加NEW_TASK flag
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } else if (isOppo()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.coloros.phonemanager",
                    "com.coloros.phonemanager.view.PowerSavingModeActivity"));
            // 如果不是Activity上下文，需要添加NEW_TASK flag
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } else if (isVivo()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.vivo.abe",
                    "com.vivo.abe.power.PowerSavingSettingActivity"));
            // 如果不是Activity上下文，需要添加NEW_TASK flag
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } else {
            // 其他品牌不支持跳转
            return false;
        }
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

}
