/*
 * Stores one boolean flag in a private SharedPreferences file opened from the application context.
 * Each accessor catches any Throwable and only prints it, so a failed read returns false and a
 * failed write leaves the stored value unchanged. from() builds a new instance on every call, but
 * every instance reads the same preferences file.
 */
package com.sybenor.sybenor.robot.permission;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionConfig {

    private static final String PREF_NAME = "robot_permission_config";
    private static final String KEY_USE_THREE_PERMISSION_MANAGER = "use_three_permission_manager";

    private final SharedPreferences prefs;

    private PermissionConfig(Context context) {
         // Only the application context is kept, so this object never holds the context it was
         // given, which may be an activity.
         prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PermissionConfig from(Context context) {
        return new PermissionConfig(context);
    }

    public boolean isThreePermissionManagerEnabled() {
        try {
            return prefs.getBoolean(KEY_USE_THREE_PERMISSION_MANAGER, false);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public void enableThreePermissionManager() {
        try {
            // apply() updates the in-memory value at once and writes to disk in the background, so
            // a read right after this call already sees true.
            prefs.edit().putBoolean(KEY_USE_THREE_PERMISSION_MANAGER, true).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void disableThreePermissionManager() {
        try {
            prefs.edit().putBoolean(KEY_USE_THREE_PERMISSION_MANAGER, false).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void resetThreePermissionManager() {
        try {
            // Writes the same false value that disableThreePermissionManager writes.
            prefs.edit().putBoolean(KEY_USE_THREE_PERMISSION_MANAGER, false).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
