/*
 * Persists one boolean in a private SharedPreferences file of the application. It is set to true
 * when a request starts, set back to false after success or failure, and read with false as the
 * default. getInstance builds a new wrapper on each call, but all of them read and write the same
 * file through the application context.
 */
package com.sybelio.library.yqpensdk.common.permission;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 权限管理器配置
 * 用于记录是否使用三方权限管理器
 */
public class PermissionConfig {

    private static final String PREF_NAME = "robot_permission_config";
    private static final String KEY_USE_THREE_MANAGER = "use_three_permission_manager";

    private final SharedPreferences preferences;

    private PermissionConfig(Context context) {
        this.preferences = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PermissionConfig getInstance(Context context) {
        return new PermissionConfig(context);
    }

    /**
     * 判断是否使用三方权限管理器
     *
     * @return true=使用三方权限管理器，false=不使用
     */
    public boolean isUseThreeManager() {
        try {
            // Any error while reading is printed and treated as false.
            return preferences.getBoolean(KEY_USE_THREE_MANAGER, false);
        } catch (Throwable e) {
            e.printStackTrace();
            // 出错时默认不使用三方权限管理器
            return false;
        }
    }

    /**
     * 记录请求开始（标记为使用三方权限管理器）
     */
    public void recordRequestStart() {
        try {
            // apply updates the in-memory value at once and writes to disk in the background, so a
            // process death right after may lose the change.
            preferences.edit()
                    .putBoolean(KEY_USE_THREE_MANAGER, true)
                    .apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录请求成功（标记为不使用三方权限管理器）
     */
    public void recordRequestSuccess() {
        try {
            preferences.edit()
                    .putBoolean(KEY_USE_THREE_MANAGER, false)
                    .apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录三方权限请求失败（标记为不使用三方权限管理器）
     */
    public void recordXXPermissionFail() {
        try {
            preferences.edit()
                    .putBoolean(KEY_USE_THREE_MANAGER, false)
                    .apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
