/*
 * Runs the runtime-permission flow an Android app needs before scanning for Bluetooth devices or
 * WiFi networks, and offers read-only probes of Bluetooth, location and power-save state plus a
 * text diagnostic report. A public check method first asks XXPermissions whether every required
 * permission is held; if so it calls the listener's onGranted at once, otherwise it shows a
 * rationale dialog whose confirm button starts the request through PermissionRequestAdapter2. That
 * request's callback routes the result to onGranted, onDenied or openSetting, sometimes through a
 * follow-up location-service, power-save or settings dialog. Dialogs appear only on a live
 * Activity; when a listener-carrying dialog cannot be shown, the listener gets onDenied instead.
 * The probes read PackageManager features, system services and Settings keys, fall back to a fixed
 * answer when something throws, and are reused by collectDeviceInfo; no mutable state is kept and
 * every member is static.
 */
package com.sybenor.sybenor.robot.model;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.hjq.permissions.XXPermissions;
import com.sybelio.logger.YrLogger;
import com.sybelio.view.toast.YQZYToast;
import com.sybenor.sybenor.robot.permission.PermissionCallback2;
import com.sybenor.sybenor.robot.permission.PermissionRequestAdapter2;
import com.sybenor.sybenor.robot.permission.PermissionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance state: the only fields are the log tag and constant permission arrays, so every
 * method depends only on its arguments and on live system state read at call time. The three
 * public check methods are the only callers of showPermissionRationale, which begins the dialog
 * chain.
 */
public class BluetoothTools {

    /**
     * Passed to every YrLogger call here, so all output from this class can be filtered by one
     * tag.
     */
    private static final String TAG = "BBTools_PG";

    /**
     * 蓝牙相关权限
     */
    public static final String[] BLUETOOTH_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    /**
     * 仅位置权限（用于 Android 11 及以下）
     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * WiFi 附近设备权限
     */
    public static final String[] NEARBY_WIFI_PERMISSIONS = {
            Manifest.permission.NEARBY_WIFI_DEVICES
    };

    /**
     * WiFi 扫描所需的定位权限
     */
    public static final String[] WIFI_SCAN_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 检查并请求蓝牙相关权限
     * 
     * @param context 应用上下文，用于权限检查、显示弹窗和跳转设置页面
     * @param listener 权限设置监听器，用于接收权限授予、拒绝等回调事件
     * @return true 表示所有必要权限已授予，可以继续后续操作
     * @return false 表示权限未授予，已触发权限请求流程
     */
    public static boolean checkBluetoothPermissions(Context context, PermissionSettingsListener listener) {
        // A null context ends the call with false and no listener callback, because neither a
        // permission check nor a dialog is possible without it.
        if (context == null) {
            YrLogger.e(TAG, "Context 为 null，无法检查权限");
            return false;
        }

        // With no listener there is nowhere to report a result, so the method stops before any
        // check or dialog.
        if (listener == null) {
            YrLogger.e(TAG, "Callback 为 null，无法回调结果");
            return false;
        }

        // The outer try turns any unexpected throwable below into an onDenied call plus false, so
        // the caller always receives some outcome once the listener is known to be non-null.
        try {
            // The array is picked by SDK level: for example on SDK 30 it is the two location
            // permissions, while on SDK 33 it is all four entries of BLUETOOTH_PERMISSIONS.
            String[] permissions;
            
            // 根据系统版本选择需要检查的权限
            if (Build.VERSION.SDK_INT >= 31) {
                // Android 12 (API 31) 及以上：需要蓝牙和位置权限
                permissions = BLUETOOTH_PERMISSIONS;
            } else {
                // Android 12 以下：只需要定位权限
                permissions = LOCATION_PERMISSIONS;
            }

            // 检查所有必要权限是否已授予
            boolean allGranted;
            // XXPermissions.isGranted with an array answers true only when every listed permission
            // is granted, so one missing entry sends the flow to the rationale dialog.
            try {
                allGranted = XXPermissions.isGranted(context, permissions);
            } catch (Throwable e) {
                // A failed check is reported the same way as a refusal, and the method returns at
                // once without showing any dialog.
                YrLogger.e(TAG, "检查权限时异常: " + e.getMessage());
                // 权限检查异常时，直接通知拒绝
                listener.onDenied();
                return false;
            }

            // onGranted runs synchronously before true is returned, so the listener has already
            // fired by the time the caller sees the return value.
            if (allGranted) {
                YrLogger.i(TAG, "已拥有所有必要权限");
                listener.onGranted();
                return true;
            } else {
                YrLogger.i(TAG, "需要请求权限");
                // The hint is built from the current grant state and the Bluetooth and location
                // switches before the dialog opens; false here only means the outcome will arrive
                // later through the listener.
                showPermissionRationale(context, permissions, buildPermissionHint(context, permissions), listener);
                return false;
            }
        } catch (Throwable e) {
            // Reached for throwables outside the inner isGranted check, for example from building
            // the hint or showing the dialog.
            YrLogger.e(TAG, "检查权限过程中发生异常: " + e.getMessage());
            e.printStackTrace();
            
            // 异常发生时，尝试调用 onDenied 回调，避免调用者一直等待
            try {
                // onDenied gets its own try so an exception thrown by the listener is logged here
                // instead of escaping to the caller.
                listener.onDenied();
            } catch (Throwable callbackEx) {
                YrLogger.e(TAG, "回调 onDenied 时异常: " + callbackEx.getMessage());
            }
            
            return false;
        }
    }

    /**
     * 显示权限说明对话框
     */
    private static void showPermissionRationale(Context context, String[] permissions, String hint, PermissionSettingsListener listener) {
        // 检查 Context 是否有效
        if (!canShowDialog(context)) {
            // canShowDialog rejects a null context, any non-Activity context, and an Activity that
            // is finishing or destroyed; an application context always ends up here.
            YrLogger.e(TAG, "Context 无效或 Activity 已销毁，无法显示权限弹窗");
            // 直接通知拒绝，避免一直等待
            runSafely(() -> notifyDenied(listener));
            return;
        }

        // 检查回调是否有效
        if (listener == null) {
            // Without a listener, the dialog would have no one to report to, so the method returns
            // without showing anything.
            YrLogger.e(TAG, "Callback 为 null，无法显示权限弹窗");
            return;
        }

        // 检查权限列表是否有效
        if (permissions == null || permissions.length == 0) {
            // An empty or null permission list leaves nothing to request, so the flow ends with
            // onDenied instead of an empty dialog.
            YrLogger.e(TAG, "权限列表为空，无法显示权限弹窗");
            runSafely(() -> notifyDeniedDirect(listener));
            return;
        }

        // The dialog is the only step between the rationale and the real request: nothing is
        // requested until the user confirms.
        try {
            // The confirm button calls requestPermissionsWithXX and the ignore button calls
            // postDenied; both lambdas capture the same context, permissions and listener passed
            // in here.
            DialogHelper.createAlertDialog(context, "权限提醒", hint,
                    // 点击"去开启"：立即请求权限弹窗
                    () -> {
                        // The hint is forwarded so that a later settings dialog, reached after a
                        // permanent denial, receives the same permissions and hint.
                        requestPermissionsWithXX(context, permissions, listener, hint);
                    },
                    // 点击"本次忽略"：直接通知拒绝权限
                    () -> postDenied(listener),
                    false, "去开启", "本次忽略").show();
        } catch (Throwable e) {
            // If building or showing the dialog throws, the request is never started and the
            // listener is told onDenied instead.
            YrLogger.e(TAG, "显示权限弹窗异常: " + e.getMessage());
            // 弹窗失败时，直接通知拒绝权限
            runSafely(() -> notifyDeniedOnError(listener));
        }
    }

    /**
     * 请求蓝牙相关权限
     * 通过监听器回调处理权限授予、拒绝等场景
     */
    private static void requestPermissionsWithXX(Context context, String[] permissions, PermissionSettingsListener listener, String hint) {
        // Any throwable raised while starting the request lands in the outer catch and becomes
        // onDenied.
        try {
            YrLogger.i(TAG, "使用 XXPermissions 请求权限");
            
            // The anonymous PermissionCallback2 is the single point that turns the request result
            // into listener calls; each of its three methods handles one outcome.
            PermissionRequestAdapter2.requestSplitPermissions(PermissionType.AUTO, context, permissions, new PermissionCallback2() {
                // allGranted distinguishes a full grant from a partial one; grantedPermissions
                // lists only what was granted.
                @Override
                public void onGranted(@NonNull List<String> grantedPermissions, boolean allGranted) {
                    try {
                        // A full grant calls onGranted directly, with no further dialogs.
                        if (allGranted) {
                            YrLogger.i(TAG, "所有权限已授予");
                            // 权限授予成功，通过监听器通知调用者
                            listener.onGranted();
                        } else {
                            // 部分权限未授予
                            YrLogger.w(TAG, "部分权限未授予: " + grantedPermissions);
                            
                            // Android 12 以下：检查定位开关和省电模式，提供针对性的帮助
                            if (Build.VERSION.SDK_INT < 31) {
                                // 检查是否有定位权限需求
                                boolean needsLocation = containsLocationPermission(permissions);
                                
                                // Below SDK 31 the Bluetooth flow requests only location
                                // permissions, so this test is true for it and for both WiFi flows
                                // as well.
                                if (needsLocation) {
                                    // 检查系统定位开关
                                    boolean locationEnabled = isLocationEnabled(context);
                                    // When the location switch is off, the location-service dialog
                                    // takes over: its buttons send the listener openSetting or
                                    // onDenied, and the return keeps the power-save check from
                                    // also opening a dialog.
                                    if (!locationEnabled) {
                                        YrLogger.w(TAG, "设备有GPS，但系统定位开关未打开");
                                        showLocationServiceDialog(context, listener);
                                        return;
                                    }
                                }
                                
                                // 检查是否开启了省电模式
                                if (isPowerSaveEnabled(context)) {
                                    // Only checked when the location switch is on or no location
                                    // permission was requested; the power-save dialog carries no
                                    // listener.
                                    showPowerSaveDialog(context, permissions);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // An exception while inspecting the partial grant is reported as onDenied;
                        // that call is wrapped again so a throwing listener cannot escape the
                        // callback.
                        YrLogger.e(TAG, "权限授予回调异常: " + e.getMessage());
                        // 回调异常时，也要通知权限被拒绝，避免调用者一直等待
                        try {
                            listener.onDenied();
                        } catch (Throwable callbackEx) {
                            YrLogger.e(TAG, "权限授予回调异常: " + callbackEx.getMessage());
                        }
                    }
                }

                // Handles a refusal that can still be asked again; on SDK 31 and above it goes
                // straight to onDenied.
                @Override
                public void onDenied(@NonNull List<String> deniedPermissions) {
                    try {
                        // The log text always reports doNotAskAgain as false; permanent denials
                        // arrive in onPermanentlyDenied instead.
                        YrLogger.w(TAG, "权限被拒绝: " + deniedPermissions + ", doNotAskAgain: false");
                        
                        // Android 12 以下：检查定位开关和省电模式，提供针对性的帮助
                        if (Build.VERSION.SDK_INT < 31) {
                            // 检查是否有定位权限需求
                            boolean needsLocation = containsLocationPermission(permissions);
                            
                            // Same ordering as the partial-grant branch: the location switch is
                            // checked before power-save mode, and at most one follow-up dialog
                            // opens.
                            if (needsLocation) {
                                // 检查系统定位开关
                                boolean locationEnabled = isLocationEnabled(context);
                                // The location dialog becomes responsible for the listener, so the
                                // method returns before the final onDenied.
                                if (!locationEnabled) {
                                    YrLogger.w(TAG, "设备有GPS，但系统定位开关未打开");
                                    showLocationServiceDialog(context, listener);
                                    return;
                                }
                            }
                            
                            // 检查是否开启了省电模式
                            if (isPowerSaveEnabled(context)) {
                                // When power-save mode is on, the power-save dialog is shown and
                                // the method returns before the final onDenied below.
                                showPowerSaveDialog(context, permissions);
                                return;
                            }
                        }
                        
                        // 不传递拒绝权限的信息，让使用方统一处理错误
                        listener.onDenied();
                    } catch (Throwable e) {
                        // A failure in the checks above still ends with onDenied so the caller is
                        // not left waiting.
                        YrLogger.e(TAG, "权限拒绝回调异常: " + e.getMessage());
                        listener.onDenied();
                    }
                }

                // Handles permissions the system will no longer prompt for, which can only be
                // granted from the app's settings page.
                @Override
                public void onPermanentlyDenied(@NonNull List<String> permanentlyDeniedPermissions) {
                    // openSetting is sent to the listener before the dialog opens, so it fires
                    // even if the dialog cannot be shown.
                    try {
                        // 不传递拒绝权限的信息，让使用方统一处理错误
                        // 先调用 openSetting，然后显示权限设置引导弹窗
                        listener.openSetting();
                        // Passes the original permission array, so the dialog text is built from
                        // the current grant state of each permission requested.
                        showPermissionSettingsDialog(context, permissions, hint, listener);
                    } catch (Throwable e) {
                        // The log text here reuses the onGranted wording; an exception in this
                        // branch is logged and no further listener call is made.
                        YrLogger.e(TAG, "权限授予回调异常: " + e.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            // Reached when requestSplitPermissions itself throws, before any callback could run.
            YrLogger.e(TAG, "权限请求异常: " + e.getMessage());
            e.printStackTrace();
            // 权限请求异常时，通知权限被拒绝，避免调用者一直等待
            listener.onDenied();
        }
    }

    /**
     * 显示权限设置引导对话框
     * 用于权限被永久拒绝后的情况
     */
    private static void showPermissionSettingsDialog(Context context, String[] permissions, String hint, PermissionSettingsListener listener) {
        // 检查 Context 是否有效
        if (!canShowDialog(context)) {
            // The same context rule as the rationale dialog applies; an invalid context ends the
            // chain with onDenied.
            YrLogger.e(TAG, "Context 无效或 Activity 已销毁，无法显示权限设置弹窗");
            // 直接通知拒绝，避免一直等待
            runSafely(() -> notifyDeniedNoContext(listener));
            return;
        }

        // 检查回调是否有效
        if (listener == null) {
            // No listener means no one to notify, so the method returns silently.
            YrLogger.e(TAG, "Callback 为 null，无法显示权限设置弹窗");
            return;
        }

        // 检查权限列表是否有效
        if (permissions == null || permissions.length == 0) {
            // Without permissions there is nothing to describe or open settings for, so onDenied
            // is sent instead.
            YrLogger.e(TAG, "权限列表为空，无法显示权限设置弹窗");
            runSafely(() -> notifyDeniedEmpty(listener));
            return;
        }

        // The message is built at show time, so it reflects grants that changed after the request
        // returned.
        try {
            // 根据实际拒绝的权限生成提示文本
            String deniedMsg = buildBluetoothDeniedMessage(context, permissions);
            
            // The go-to-settings button calls jumpToPermissionSettings, which sends openSetting
            // and opens the permission page; the ignore button sends onDenied.
            DialogHelper.createAlertDialog(context, "权限授权失败", deniedMsg,
                    // 点击"去设置"：通知监听器并跳转到应用权限设置页面
                    () -> {
                        jumpToPermissionSettings(listener, context, permissions);
                    },
                    // 点击"本次忽略"：直接通知拒绝权限
                    () -> postDeniedAfterSettings(listener),
                    false, "去设置", "本次忽略").show();
        } catch (Throwable e) {
            // If the dialog cannot be built or shown, the listener still receives onDenied through
            // runSafely.
            YrLogger.e(TAG, "显示权限设置弹窗异常: " + e.getMessage());
            
            // 弹窗显示异常时，也要通知权限被拒绝，避免调用者一直等待
            runSafely(() -> notifyDeniedAfterError(listener));
        }
    }

    /**
     * 显示系统定位服务未开启的对话框
     */
    private static void showLocationServiceDialog(Context context, PermissionSettingsListener listener) {
        // 检查 Context 是否有效
        if (!canShowDialog(context)) {
            // An invalid context here means the user cannot be guided to the location switch, so
            // the flow ends with onDenied.
            YrLogger.e(TAG, "Context 无效或 Activity 已销毁，无法显示系统权限弹窗");
            // 直接通知拒绝，避免一直等待
            runSafely(() -> notifyDeniedInvalidContext(listener));
            return;
        }

        // 检查回调是否有效
        if (listener == null) {
            // Returns without notifying anyone when there is no listener.
            YrLogger.e(TAG, "Callback 为 null，无法显示系统权限弹窗");
            return;
        }

        // Failures while building the message or showing the dialog are caught below and turned
        // into onDenied.
        try {
            // 根据当前手机型号添加针对性的提示信息
            String brand = Build.MANUFACTURER.toLowerCase();
            // Build.MANUFACTURER is lowercased because getVendorSettingsTip matches brands with
            // contains on lowercase strings.
            String brandSpecificTip = getVendorSettingsTip(brand, "定位");
            
            // The vendor tip is appended after a blank line; for an unmatched manufacturer it is
            // the generic settings hint naming "定位".
            String message = "检测到系统定位服务未开启，需要开启定位服务才能搜索附近的蓝牙设备。\n\n" + brandSpecificTip;
            // The go-to-settings button sends openSetting then opens the system location page; the
            // ignore button sends onDenied.
            DialogHelper.createAlertDialog(context, "定位服务未开启", message,
                    // 点击"去开启"：通知监听器并打开定位设置页面
                    () -> openSettingsAndLocation(listener, context),
                    // 点击"本次忽略"：直接通知拒绝权限
                    () -> postDeniedFallback(listener),
                    false, "去开启", "本次忽略").show();
        } catch (Throwable e) {
            YrLogger.e(TAG, "显示系统权限弹窗异常: " + e.getMessage());
            
            // 弹窗显示异常时，也要通知权限被拒绝，避免调用者一直等待
            runSafely(() -> notifyDeniedOnFailure(listener));
        }
    }

    /**
     * 显示省电模式对话框
     */
    private static void showPowerSaveDialog(Context context, String[] permissions) {
        // 检查 Context 是否有效
        if (!canShowDialog(context)) {
            // Fails quietly: the power-save dialog is advisory and holds no listener, so there is
            // nothing to notify.
            YrLogger.e(TAG, "Context 无效或 Activity 已销毁，无法显示省电模式弹窗");
            return;
        }
        
        try {
            // 添加针对性的提示信息
            String brand = Build.MANUFACTURER.toLowerCase();
            // Looks up the vendor path for power-save mode using the lowercased manufacturer name.
            String brandSpecificTip = getVendorSettingsTip(brand, "省电模式");
            
            // The vendor tip follows the fixed warning and the advice line; an unmatched
            // manufacturer gets the generic hint naming "省电模式".
            String message = "检测到手机已开启省电模式，省电模式可能会限制蓝牙扫描功能，导致无法搜索到附近的智慧笔设备。\n\n建议关闭省电模式以确保设备连接稳定：\n" + brandSpecificTip;
            
            // The close button opens battery settings through openPowerSettings; the ignore button
            // runs doNothing.
            DialogHelper.createAlertDialog(context, "省电模式已开启", message,
                    // 点击"去关闭"：打开电池设置页面
                    () -> openPowerSettingsFromDialog(context),
                    // 点击"本次忽略"：不执行任何操作
                    () -> doNothing(),
                    false, "去关闭", "本次忽略").show();
        } catch (Throwable e) {
            // A failure here is only logged, because no caller is waiting on this dialog.
            YrLogger.e(TAG, "显示省电模式弹窗异常: " + e.getMessage());
            // 弹窗显示异常时，不影响用户继续操作
        }
    }

    /**
     * 从对话框中打开电池设置页面
     */
    private static void openPowerSettingsFromDialog(Context context) {
        // Thin wrapper so the dialog lambda has a named target; all the fallback logic lives in
        // openPowerSettings.
        openPowerSettings(context);
    }

    /**
     * 检测设备是否支持蓝牙硬件
     * 
     * @param context 应用上下文
     * @return true 表示设备支持蓝牙，false 表示不支持
     */
    public static boolean hasBluetoothHardware(Context context) {
        // 检查 Context 是否有效
        if (context == null) {
            // Answers false for a null context, unlike the exception path below, which answers
            // true.
            YrLogger.w(TAG, "Context 为 null，无法检查蓝牙硬件");
            return false;
        }

        try {
            // getPackageManager is checked for null so the feature queries below cannot fail on a
            // missing manager.
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                YrLogger.w(TAG, "PackageManager 为 null，无法检查蓝牙硬件");
                return false;
            }

            // 检查经典蓝牙硬件支持
            boolean hasBluetooth = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
            
            // 检查 BLE 硬件支持
            boolean hasBleBluetooth = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            
            // Either feature counts: for example a device reporting only FEATURE_BLUETOOTH_LE
            // still yields true.
            boolean hasHardware = hasBluetooth || hasBleBluetooth;
            
            YrLogger.i(TAG, "设备" + (hasHardware ? "有" : "没有") + "蓝牙硬件 (经典蓝牙:" + hasBluetooth + ", BLE:" + hasBleBluetooth + ")");
            
            return hasHardware;
        } catch (Throwable e) {
            // A failed query is treated as hardware present, so an error never blocks Bluetooth
            // features on its own.
            YrLogger.e(TAG, "检查蓝牙硬件异常: " + e.getMessage());
            // 异常情况下，默认认为有硬件，避免误判
            return true;
        }
    }

    /**
     * 检测设备是否支持 GPS 硬件
     * 
     * @param context 应用上下文
     * @return true 表示设备支持 GPS 硬件，false 表示不支持
     */
    public static boolean hasGpsHardware(Context context) {
        // 检查 Context 是否有效
        if (context == null) {
            // A null context answers false without querying anything.
            YrLogger.w(TAG, "Context 为 null，无法检查GPS硬件");
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                YrLogger.w(TAG, "PackageManager 为 null，无法检查GPS硬件");
                return false;
            }

            // Checks only the GPS feature flag; network-based location is not considered here.
            boolean hasGps = pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
            YrLogger.i(TAG, "设备" + (hasGps ? "有" : "没有") + "GPS硬件");
            return hasGps;
        } catch (Throwable e) {
            // Errors resolve to true, the same policy as hasBluetoothHardware.
            YrLogger.e(TAG, "检查GPS硬件异常: " + e.getMessage());
            // 异常情况下，默认认为有硬件，避免误判
            return true;
        }
    }

    /**
     * 检测手机蓝牙是否已开启
     * 
     * @param context 应用上下文
     * @return true 表示蓝牙已开启，false 表示蓝牙未开启
     */
    public static boolean isBluetoothEnabled(Context context) {
        // 检查 Context 是否有效
        if (context == null) {
            // With no context the adapter cannot be reached, so Bluetooth is reported as off.
            YrLogger.w(TAG, "Context 为 null，无法检查蓝牙状态");
            return false;
        }

        try {
            // The adapter is obtained through BluetoothManager; either the manager or the adapter
            // can be null on a device without Bluetooth.
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter != null) {
                    // isEnabled reflects the adapter's current state at the moment of the call;
                    // the value is not cached.
                    boolean enabled = bluetoothAdapter.isEnabled();
                    YrLogger.i(TAG, "蓝牙" + (enabled ? "已开启" : "未开启"));
                    return enabled;
                } else {
                    YrLogger.w(TAG, "BluetoothAdapter 为 null，设备可能不支持蓝牙");
                }
            } else {
                YrLogger.w(TAG, "BluetoothManager 为 null，无法检查蓝牙状态");
            }
        } catch (Throwable e) {
            YrLogger.e(TAG, "检查蓝牙状态异常: " + e.getMessage());
        }
        // Every path that did not read the adapter, including the catch, reports Bluetooth as off.
        return false;
    }

    /**
     * 检测手机定位开关是否已打开
     * 
     * @param context 应用上下文
     * @return true 表示定位开关已打开，false 表示定位开关未打开
     */
    public static boolean isLocationEnabled(Context context) {
        // 检查 Context 是否有效
        if (context == null) {
            // A null context is reported as location off, which the dialog flow treats like a
            // disabled switch.
            YrLogger.w(TAG, "Context 为 null，无法检查定位状态");
            return false;
        }

        try {
            int locationMode;
            try {
                // Reads the global location mode from Settings.Secure; a missing setting or a
                // security error is reported as location off.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), 
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                YrLogger.e(TAG, "未找到定位模式设置: " + e.getMessage());
                return false;
            } catch (SecurityException e) {
                YrLogger.e(TAG, "检查定位模式权限异常: " + e.getMessage());
                return false;
            }
            // 定位模式不为 LOCATION_MODE_OFF 时，定位开关已打开
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Throwable e) {
            // Any other throwable also falls through to false.
            YrLogger.e(TAG, "检查定位状态异常: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测手机省电模式是否已开启
     * 
     * @param context 应用上下文
     * @return true 表示省电模式已开启，false 表示省电模式未开启
     */
    public static boolean isPowerSaveEnabled(Context context) {
        // 检查 Context 是否有效
        if (context == null) {
            // Returns false early so the vendor checks below never see a null context.
            YrLogger.w(TAG, "Context 为 null，无法检查省电模式");
            return false;
        }

        // 先尝试系统标准检测
        try {
            // The platform power-save flag is checked first; a true answer skips every
            // vendor-specific probe.
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && powerManager.isPowerSaveMode()) {
                YrLogger.i(TAG, "系统省电模式已开启");
                return true;
            }
        } catch (SecurityException e) {
            YrLogger.e(TAG, "检查系统省电模式权限异常: " + e.getMessage());
        } catch (Throwable e) {
            YrLogger.e(TAG, "检查系统省电模式异常: " + e.getMessage());
        }
        
        // 如果系统标准检测未开启，尝试厂商特定检测
        try {
            // The lowercased manufacturer is matched with contains in a fixed order and only the
            // first matching branch runs; an unmatched manufacturer leaves result false.
            String brand = Build.MANUFACTURER.toLowerCase();
            boolean result = false;
            
            if (brand.contains("xiaomi") || brand.contains("redmi")) {
                // 小米/红米省电模式检测
                if (isXiaomiPowerSaveOn(context)) {
                    result = true;
                    YrLogger.i(TAG, "小米省电模式已开启");
                }
            }
            else if (brand.contains("huawei")) {
                // 华为省电模式检测
                if (isHuaweiPowerSaveOn(context)) {
                    result = true;
                    YrLogger.i(TAG, "华为省电模式已开启");
                }
            }
            else if (brand.contains("honor")) {
                // 荣耀省电模式检测
                if (isHonorPowerSaveOn(context)) {
                    result = true;
                    YrLogger.i(TAG, "荣耀省电模式已开启");
                }
            }
            else if (brand.contains("oppo")) {
                // OPPO省电模式检测
                if (isOppoPowerSaveOn(context)) {
                    result = true;
                    YrLogger.i(TAG, "OPPO省电模式已开启");
                }
            }
            else if (brand.contains("vivo")) {
                // vivo省电模式检测
                if (isVivoPowerSaveOn(context)) {
                    result = true;
                    YrLogger.i(TAG, "vivo省电模式已开启");
                }
            }
            else if (brand.contains("oneplus")) {
                // 一加省电模式检测
                if (isOnePlusPowerSaveOn(context)) {
                    result = true;
                    YrLogger.i(TAG, "一加省电模式已开启");
                }
            }
            else if (brand.contains("samsung")) {
                // 三星省电模式检测
                if (isSamsungPowerSaveOn(context)) {
                    result = true;
                    YrLogger.i(TAG, "三星省电模式已开启");
                }
            }
            else if (brand.contains("meizu")) {
                // 魅族省电模式检测
                if (isMeizuPowerSaveOn(context)) {
                    result = true;
                    YrLogger.i(TAG, "魅族省电模式已开启");
                }
            }
            
            // A true vendor result returns before the PowerSaverUtil fallback is consulted.
            if (result) {
                return true;
            }
            
            // 使用SDK检测厂商省电模式（兜底方案）
            try {
                // The fallback runs for matched manufacturers whose probe said false and for
                // unmatched ones; its failure is logged and ignored.
                if (PowerSaverUtil.isPowerSavingActive(context)) {
                    YrLogger.i(TAG, "SDK检测到厂商省电模式已开启");
                    return true;
                }
            } catch (Throwable e) {
                YrLogger.e(TAG, "SDK检查厂商省电模式异常: " + e.getMessage());
                // SDK检测异常不影响主流程
            }
        } catch (Throwable e) {
            // Any failure in the vendor section leaves the answer at false.
            YrLogger.e(TAG, "检查厂商省电模式异常: " + e.getMessage());
        }
        
        return false;
    }

    /**
     * 小米/红米省电模式检测
     */
    private static boolean isXiaomiPowerSaveOn(Context context) {
        // Reads one System setting with default 0, so a missing key counts as off; only the value
        // 1 means on.
        try {
            return Settings.System.getInt(context.getContentResolver(), "POWER_SAVE_MODE_OPEN", 0) == 1;
        } catch (Throwable e) {
            YrLogger.d(TAG, "检查小米省电模式异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 华为省电模式检测
     */
    private static boolean isHuaweiPowerSaveOn(Context context) {
        try {
            // Two keys are tried in turn: SmartModeStatus equal to 4 returns true at once,
            // otherwise power_mode must equal 1; the detail report labels SmartModeStatus 4 as
            // power-save mode.
            if (Settings.System.getInt(context.getContentResolver(), "SmartModeStatus", 0) == 4) {
                return true;
            }
            return Settings.System.getInt(context.getContentResolver(), "power_mode", 0) == 1;
        } catch (Throwable e) {
            YrLogger.d(TAG, "检查华为省电模式异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 荣耀省电模式检测
     */
    private static boolean isHonorPowerSaveOn(Context context) {
        try {
            // Uses exactly the same two keys and values as isHuaweiPowerSaveOn.
            if (Settings.System.getInt(context.getContentResolver(), "SmartModeStatus", 0) == 4) {
                return true;
            }
            return Settings.System.getInt(context.getContentResolver(), "power_mode", 0) == 1;
        } catch (Throwable e) {
            YrLogger.d(TAG, "检查荣耀省电模式异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * OPPO省电模式检测
     */
    private static boolean isOppoPowerSaveOn(Context context) {
        try {
            // Reads from Settings.Global rather than Settings.System; a missing key counts as off.
            return Settings.Global.getInt(context.getContentResolver(), "low_power_mode", 0) == 1;
        } catch (Throwable e) {
            YrLogger.d(TAG, "检查OPPO省电模式异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * vivo省电模式检测
     */
    private static boolean isVivoPowerSaveOn(Context context) {
        try {
            // Only the value 1 counts as on; the vivo detail report also reads low_power, which
            // this probe does not consult.
            return Settings.System.getInt(context.getContentResolver(), "power_supersave_mode_open", 0) == 1;
        } catch (Throwable e) {
            YrLogger.d(TAG, "检查vivo省电模式异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 一加省电模式检测
     */
    private static boolean isOnePlusPowerSaveOn(Context context) {
        try {
            // Same Global key and rule as isOppoPowerSaveOn.
            return Settings.Global.getInt(context.getContentResolver(), "low_power_mode", 0) == 1;
        } catch (Throwable e) {
            YrLogger.d(TAG, "检查一加省电模式异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 三星省电模式检测
     */
    private static boolean isSamsungPowerSaveOn(Context context) {
        try {
            // Either Global key set to 1 counts as on; emergency_mode, shown in the detail report,
            // is not consulted here.
            if (Settings.Global.getInt(context.getContentResolver(), "low_power", 0) == 1) {
                return true;
            }
            return Settings.Global.getInt(context.getContentResolver(), "psm_switch", 0) == 1;
        } catch (Throwable e) {
            YrLogger.d(TAG, "检查三星省电模式异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 魅族省电模式检测
     */
    private static boolean isMeizuPowerSaveOn(Context context) {
        try {
            // Meizu power-save detection reads the System power_mode key; only the value 1 counts
            // as on.
            return Settings.System.getInt(context.getContentResolver(), "power_mode", 0) == 1;
        } catch (Throwable e) {
            YrLogger.d(TAG, "检查魅族省电模式异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 打开手机蓝牙设置页面，失败时尝试打开通用设置页面
     * 
     * @param context 应用上下文
     */
    public static void openBluetoothSettings(Context context) {
        // A toast is shown even with no context, so the user still gets feedback.
        if (context == null) {
            YrLogger.e(TAG, "Context 为 null，无法打开蓝牙设置");
            YQZYToast.getCustomToast("无法打开设置页面").show();
            return;
        }

        try {
            // Opens the system Bluetooth page; the catch covers devices that lack it.
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            YrLogger.i(TAG, "成功打开蓝牙设置页面");
        } catch (Throwable e) {
            YrLogger.e(TAG, "打开蓝牙设置页面失败: " + e.getMessage());
            // 如果打开蓝牙设置失败，尝试打开通用设置页面并提示操作路径
            try {
                // The fallback opens the top-level settings page with the same flag rule, then
                // shows a toast naming the vendor path to the Bluetooth switch.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                YrLogger.i(TAG, "成功打开通用设置页面");
                YQZYToast.getCustomToast(getVendorSettingsTip(Build.MANUFACTURER.toLowerCase(), "蓝牙")).show();
            } catch (Throwable fallbackException) {
                // Both launches failed, so the user is told to open settings manually.
                YrLogger.e(TAG, "打开设置页面完全失败: " + fallbackException.getMessage());
                YQZYToast.getCustomToast("无法打开设置页面，请手动在系统设置中开启蓝牙").show();
            }
        }
    }

    /**
     * 打开手机定位设置页面
     * 
     * @param context 应用上下文
     */
    private static void openLocationSettings(Context context) {
        // Has no null check; it is reached only from the location dialog, which is shown only
        // after canShowDialog accepted the context.
        try {
            // 直接打开系统定位设置页面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // setFlags replaces any existing flags and always sets FLAG_ACTIVITY_NEW_TASK, even
            // when the context is an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            YrLogger.i(TAG, "成功打开系统定位设置页面");
        } catch (Throwable e) {
            YrLogger.e(TAG, "打开定位设置页面失败，尝试打开通用设置页面: " + e.getMessage());
            // 如果打开定位设置失败，尝试打开通用设置页面
            try {
                // The general settings page is the fallback; unlike openBluetoothSettings, no
                // toast is shown here.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                YrLogger.i(TAG, "成功打开通用设置页面");
            } catch (Throwable fallbackException) {
                YrLogger.e(TAG, "打开设置页面完全失败: " + fallbackException.getMessage());
            }
        }
    }

    /**
     * 打开省电设置页面
     * 优先跳转到厂商省电设置页面，跳转失败后使用系统标准设置页面
     * 
     * @param context 应用上下文，用于启动设置页面和显示提示信息
     */
    public static void openPowerSettings(Context context) {
        // 检查 Context 是否有效
        if (context == null) {
            // A null context still produces a toast so the user sees something happen.
            YrLogger.e(TAG, "Context 为 null，无法打开省电设置");
            YQZYToast.getCustomToast("无法打开设置页面").show();
            return;
        }

        // Launch order: PowerSaverUtil first, then the platform battery-saver page, then a toast
        // with manual steps.
        try {
            // 先尝试使用厂商SDK跳转
            try {
                // A true result means the launch succeeded and the method stops; false or an
                // exception moves on to the platform page.
                if (PowerSaverUtil.openPowerSettings(context)) {
                    YrLogger.i(TAG, "成功跳转到厂商省电设置");
                    return;
                }
            } catch (Exception e) {
                // 厂商省电设置跳转异常，继续尝试系统标准设置
                YrLogger.e(TAG, "跳转厂商省电设置异常: " + e.getMessage());
            }
            
            // 如果厂商省电设置跳转失败，尝试跳转到系统标准省电设置
            try {
                // The platform battery-saver page is used when PowerSaverUtil reports failure or
                // throws.
                Intent powerIntent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, as Android
                // requires.
                if (!(context instanceof Activity)) {
                    powerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(powerIntent);
                YrLogger.i(TAG, "成功打开系统省电设置");
            } catch (Exception e) {
                // 系统省电设置也无法打开，提示用户手动查找
                YrLogger.e(TAG, "打开系统省电设置失败: " + e.getMessage());
                // Lists the common names of the battery menu so the user can find power-save mode
                // manually.
                YQZYToast.getCustomToast("请在系统设置里面:\"电池\"或\"电量与性能\"或\"电量管理\"中查找省电模式")
                    .show();
            }
        } catch (Throwable e) {
            // 捕获所有其他异常，避免调用者崩溃
            YrLogger.e(TAG, "打开省电设置时发生异常: " + e.getMessage());
            // Errors not of type Exception, which the inner catches skip, land here and show a
            // generic toast.
            YQZYToast.getCustomToast("无法打开设置页面").show();
        }
    }

    /**
     * 收集设备信息（蓝牙、定位相关）
     * 
     * @param context 应用上下文
     * @return 设备信息字符串，包含系统定位、系统蓝牙、App权限、省电模式、设备型号等信息
     */
    public static String collectDeviceInfo(Context context) {
        // A null context returns a bare message without the header and footer used below.
        if (context == null) {
            YrLogger.w(TAG, "Context 为 null，无法收集设备信息");
            return "Context 为 null";
        }

        // Each entry becomes one line of the report, in the order added; the list is joined only
        // at the end so partial results survive an exception.
        List<String> deviceInfo = new ArrayList<>();

        // The outer catch keeps whatever lines were already added and appends one error line.
        try {
            // 1. 系统蓝牙开关
            boolean bluetoothEnabled = isBluetoothEnabled(context);
            deviceInfo.add("系统蓝牙开关: " + (bluetoothEnabled ? "已开启" : "未开启"));

            // 2. 系统定位开关
            boolean locationEnabled = isLocationEnabled(context);
            deviceInfo.add("系统定位开关: " + (locationEnabled ? "已开启" : "未开启"));

            // 3. GPS硬件及定位服务详情
            try {
                // The GPS section has its own try so a failure here does not stop the SDK,
                // permission and power-save sections.
                boolean hasGpsHardware = hasGpsHardware(context);
                
                deviceInfo.add("GPS硬件支持: " + (hasGpsHardware ? "支持" : "不支持"));
                
                // 详细检查定位服务的开启情况
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // When LocationManager is null, three placeholder lines keep the report shape the
                // same as the normal case.
                if (locationManager != null) {
                    boolean gpsEnabled;
                    try {
                        // Each provider is queried in its own try, so a failure on one leaves the
                        // other's result intact.
                        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Throwable e) {
                        YrLogger.d(TAG, "检查GPS提供者异常: " + e.getMessage());
                        gpsEnabled = false;
                    }
                    
                    boolean networkEnabled;
                    try {
                        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Throwable e) {
                        YrLogger.d(TAG, "检查网络定位提供者异常: " + e.getMessage());
                        networkEnabled = false;
                    }
                    
                    // These two lines report the providers separately from the single location
                    // switch line added above.
                    deviceInfo.add("GPS定位服务: " + (gpsEnabled ? "已开启" : "未开启"));
                    deviceInfo.add("网络定位服务(WiFi/基站): " + (networkEnabled ? "已开启" : "未开启"));
                    
                    // 检查定位模式
                    try {
                        // The raw LOCATION_MODE value is mapped to a label; any unexpected value
                        // shows the number, for example "未知模式(7)".
                        int locationMode = Settings.Secure.getInt(context.getContentResolver(), 
                                Settings.Secure.LOCATION_MODE);
                        
                        String locationModeStr;
                        switch (locationMode) {
                            case Settings.Secure.LOCATION_MODE_OFF:
                                locationModeStr = "定位已关闭";
                                break;
                            case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                                locationModeStr = "仅设备模式(仅GPS)";
                                break;
                            case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                                locationModeStr = "省电模式(仅WiFi+基站)";
                                break;
                            case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                                locationModeStr = "高精度模式(GPS+WiFi+基站)";
                                break;
                            default:
                                locationModeStr = "未知模式(" + locationMode + ")";
                                break;
                        }
                        deviceInfo.add("定位模式: " + locationModeStr);
                    } catch (Settings.SettingNotFoundException e) {
                        // A missing setting and any other error get different labels, so the
                        // report tells them apart.
                        YrLogger.d(TAG, "未找到定位模式设置: " + e.getMessage());
                        deviceInfo.add("定位模式: 无法获取");
                    } catch (Throwable e) {
                        YrLogger.d(TAG, "获取定位模式异常: " + e.getMessage());
                        deviceInfo.add("定位模式: 检查异常");
                    }
                } else {
                    deviceInfo.add("GPS定位服务: 无法获取(LocationManager为null)");
                    deviceInfo.add("网络定位服务(WiFi/基站): 无法获取(LocationManager为null)");
                    deviceInfo.add("定位模式: 无法获取(LocationManager为null)");
                }
            } catch (Throwable e) {
                YrLogger.e(TAG, "检查定位硬件和服务异常: " + e.getMessage());
                // The exception message goes into the report itself, not only the log.
                deviceInfo.add("定位系统检查异常: " + e.getMessage());
            }

            // 4. Android版本
            int sdkVersion = Build.VERSION.SDK_INT;
            // Shows the numeric SDK level followed by the release string in parentheses.
            deviceInfo.add("Android SDK版本: " + sdkVersion + " (" + Build.VERSION.RELEASE + ")");

            // 5. 检查系统支持的权限
            String[] systemSupportedPermissions = {
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            };
            
            // 判断SDK版本支持的权限
            if (sdkVersion >= 31) {
                // Android 12+ 支持所有4个权限
                deviceInfo.add("系统支持权限: BLUETOOTH_SCAN, BLUETOOTH_CONNECT, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION");
            } else {
                // Android 12 以下只支持定位权限
                deviceInfo.add("系统支持权限: ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION (Android 12 以下无 BLUETOOTH_SCAN/CONNECT)");
            }
            
            // 检查App当前已授予的权限
            PackageManager pm = context.getPackageManager();
            // Without PackageManager no grant can be checked, so one placeholder line replaces the
            // whole section.
            if (pm != null) {
                int grantedCount = 0;
                int totalCount = 0;
                // Only permissions that exist on this SDK level are counted: on SDK 30 the total
                // is 2, on SDK 33 it is 4, so all four granted reads "4/4".
                for (String permission : systemSupportedPermissions) {
                    // 检查权限是否被系统支持
                    boolean systemSupported = true;
                    // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are skipped below SDK 31, while the
                    // location permissions are counted on every level.
                    if (permission.equals(Manifest.permission.BLUETOOTH_SCAN) || 
                        permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                        // 蓝牙权限仅在 Android 12 及以上支持
                        systemSupported = (sdkVersion >= 31);
                    }
                    
                    if (systemSupported) {
                        totalCount++;
                        boolean granted;
                        try {
                            // The grant is checked for this app's own package name; a check that
                            // throws is reported as not granted.
                            granted = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                            if (granted) {
                                grantedCount++;
                            }
                        } catch (Throwable e) {
                            YrLogger.e(TAG, "检查权限异常: " + permission + " - " + e.getMessage());
                            // 权限检查异常时，按未授予处理
                            granted = false;
                        }
                        
                        // Keeps the text after the last dot, for example
                        // "android.permission.BLUETOOTH_SCAN" becomes "BLUETOOTH_SCAN".
                        String shortName = permission.substring(permission.lastIndexOf('.') + 1);
                        deviceInfo.add("权限 " + shortName + ": " + (granted ? "已授予" : "未授予"));
                    }
                }
                // Shows granted over counted, such as "1/2" on a pre-31 device holding only coarse
                // location.
                deviceInfo.add("App权限授予数: " + grantedCount + "/" + totalCount);
            } else {
                deviceInfo.add("App权限授予数: 无法获取（PackageManager 为 null）");
            }

            // 6. 省电模式
            appendSystemPowerInfo(context, deviceInfo);

            // 7. 设备型号
            deviceInfo.add("设备制造商: " + Build.MANUFACTURER);
            // Manufacturer and model close the list, after the power-save lines added by
            // appendSystemPowerInfo.
            deviceInfo.add("设备型号: " + Build.MODEL);

        } catch (Throwable e) {
            // The stack trace is printed as well as logged; the report is still returned.
            YrLogger.e(TAG, "收集设备信息异常: " + e.getMessage());
            e.printStackTrace();
            // 即使出现异常，也尝试返回已收集的部分信息
            deviceInfo.add("收集信息异常: " + e.getMessage());
        }

        // 构建最终的信息字符串
        StringBuilder result = new StringBuilder();
        // The header ends with a newline, entries are separated by single newlines with none after
        // the last, and the footer adds its own leading newline.
        result.append("=== 设备蓝牙和定位信息 ===\n");
        // Inserting the separator only between entries avoids an empty line before the footer.
        for (int i = 0; i < deviceInfo.size(); i++) {
            result.append(deviceInfo.get(i));
            if (i < deviceInfo.size() - 1) {
                result.append("\n");
            }
        }
        result.append("\n=========================");

        String infoString = result.toString();
        // The whole report is logged in one call, then returned unchanged.
        YrLogger.i(TAG, "收集到的设备信息:\n" + infoString);
        return infoString;
    }

    /**
     * 添加系统省电模式详情信息
     */
    private static void appendSystemPowerInfo(Context context, List<String> deviceInfo) {
        // Any failure in this section adds one error line to the report instead of abandoning it.
        try {
            // 检查系统标准省电模式
            try {
                // The platform flag is reported on its own line before any vendor-specific line,
                // whatever its value.
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    boolean systemPowerSave = powerManager.isPowerSaveMode();
                    deviceInfo.add("系统标准省电模式: " + (systemPowerSave ? "已开启" : "未开启"));
                } else {
                    deviceInfo.add("系统标准省电模式: 无法检测(PowerManager为null)");
                }
            } catch (Throwable e) {
                YrLogger.e(TAG, "检查系统标准省电模式异常: " + e.getMessage());
                deviceInfo.add("系统标准省电模式: 检查异常");
            }
            
            // 检查厂商特定省电模式
            String brand = Build.MANUFACTURER.toLowerCase();
            // The unmodified manufacturer name is shown, while matching uses the lowercased copy.
            deviceInfo.add("省电模式详情检查 - 厂商: " + Build.MANUFACTURER);
            
            // 小米/红米省电模式 - 尝试多种方式检测
            if (brand.contains("xiaomi") || brand.contains("redmi")) {
                // Branch order matches isPowerSaveEnabled, so a device reaches the same vendor
                // branch in both the detector and this report.
                appendXiaomiPowerInfo(context, deviceInfo);
            }
            // 华为省电模式
            else if (brand.contains("huawei")) {
                appendHuaweiPowerInfo(context, deviceInfo);
            }
            // 荣耀省电模式
            else if (brand.contains("honor")) {
                appendHonorPowerInfo(context, deviceInfo);
            }
            // OPPO省电模式
            else if (brand.contains("oppo")) {
                appendOppoPowerInfo(context, deviceInfo);
            }
            // vivo省电模式
            else if (brand.contains("vivo")) {
                appendVivoPowerInfo(context, deviceInfo);
            }
            // 一加省电模式
            else if (brand.contains("oneplus")) {
                appendOnePlusPowerInfo(context, deviceInfo);
            }
            // 三星省电模式
            else if (brand.contains("samsung")) {
                appendSamsungPowerInfo(context, deviceInfo);
            }
            // 魅族省电模式
            else if (brand.contains("meizu")) {
                appendMeizuPowerInfo(context, deviceInfo);
            }
            // 其他厂商
            else {
                // Unmatched manufacturers get one line and no vendor keys are read.
                deviceInfo.add("厂商省电模式: 未适配该厂商");
            }
            
        } catch (Throwable e) {
            YrLogger.e(TAG, "收集省电模式详情异常: " + e.getMessage());
            deviceInfo.add("省电模式检查异常: " + e.getMessage());
        }
    }
    
    /**
     * 添加小米省电模式详情
     */
    private static void appendXiaomiPowerInfo(Context context, List<String> deviceInfo) {
        // Detail readers use -1 as the default so a missing key shows "无法读取" instead of looking
        // like off.
        try {
            // 方式1: POWER_SAVE_MODE_OPEN
            int powerSaveMode = Settings.System.getInt(context.getContentResolver(), "POWER_SAVE_MODE_OPEN", -1);
            // Stays "无法读取" when the key is absent; otherwise 0 and 1 map to off and on, and any
            // other value is shown raw.
            String modeStatus = "无法读取";
            if (powerSaveMode != -1) {
                switch (powerSaveMode) {
                    case 0:
                        modeStatus = "未开启";
                        break;
                    case 1:
                        modeStatus = "已开启";
                        break;
                    default:
                        // An unexpected value is shown with its number, for example "未知(2)".
                        modeStatus = "未知(" + powerSaveMode + ")";
                        break;
                }
            }
            deviceInfo.add("小米省电模式: " + modeStatus);
            
            // 方式2: POWER_SUPER_SAVE_MODE_OPEN (小米超级省电模式)
            int superSaveMode = Settings.System.getInt(context.getContentResolver(), "POWER_SUPER_SAVE_MODE_OPEN", -1);
            String superModeStatus = "无法读取";
            if (superSaveMode != -1) {
                switch (superSaveMode) {
                    case 0:
                        superModeStatus = "未开启";
                        break;
                    case 1:
                        superModeStatus = "已开启";
                        break;
                    default:
                        superModeStatus = "未知(" + superSaveMode + ")";
                        break;
                }
            }
            deviceInfo.add("小米超级省电模式: " + superModeStatus);
            
        } catch (Throwable e) {
            YrLogger.d(TAG, "收集小米省电模式详情异常: " + e.getMessage());
            deviceInfo.add("小米省电模式: 检查异常");
        }
    }
    
    /**
     * 添加华为省电模式详情
     */
    private static void appendHuaweiPowerInfo(Context context, List<String> deviceInfo) {
        // A failure while reading any key replaces the remaining Huawei lines with one error line.
        try {
            // 方式1: SmartModeStatus
            int smartMode = Settings.System.getInt(context.getContentResolver(), "SmartModeStatus", -1);
            String modeStatus = "无法读取";
            if (smartMode != -1) {
                // Only 1 and 4 have labels; any other value is shown raw.
                switch (smartMode) {
                    case 1:
                        modeStatus = "性能模式";
                        break;
                    case 4:
                        modeStatus = "省电模式";
                        break;
                    default:
                        modeStatus = "未知模式(" + smartMode + ")";
                        break;
                }
            }
            deviceInfo.add("华为智能模式: " + modeStatus);
            
            // 方式2: power_mode
            int powerMode = Settings.System.getInt(context.getContentResolver(), "power_mode", -1);
            String powerModeStatus = "无法读取";
            if (powerMode != -1) {
                switch (powerMode) {
                    case 0:
                        powerModeStatus = "未开启";
                        break;
                    case 1:
                        powerModeStatus = "已开启";
                        break;
                    default:
                        powerModeStatus = "未知(" + powerMode + ")";
                        break;
                }
            }
            deviceInfo.add("华为省电模式: " + powerModeStatus);
            
            // 方式3: huawei_ultra_power_mode (华为超级省电模式)
            int ultraPowerMode = Settings.Global.getInt(context.getContentResolver(), "huawei_ultra_power_mode", -1);
            if (ultraPowerMode != -1) {
                // Any value other than 1, including 0, is shown as off.
                deviceInfo.add("华为超级省电模式: " + (ultraPowerMode == 1 ? "已开启" : "未开启"));
            }
            
        } catch (Throwable e) {
            YrLogger.d(TAG, "收集华为省电模式详情异常: " + e.getMessage());
            deviceInfo.add("华为省电模式: 检查异常");
        }
    }
    
    /**
     * 添加荣耀省电模式详情
     */
    private static void appendHonorPowerInfo(Context context, List<String> deviceInfo) {
        // Honor uses the same keys and labels as the Huawei report, without the Global super-save
        // key.
        try {
            // 荣耀与华为使用相同的检测方式
            int smartMode = Settings.System.getInt(context.getContentResolver(), "SmartModeStatus", -1);
            String modeStatus = "无法读取";
            if (smartMode != -1) {
                switch (smartMode) {
                    case 1:
                        modeStatus = "性能模式";
                        break;
                    case 4:
                        modeStatus = "省电模式";
                        break;
                    default:
                        modeStatus = "未知模式(" + smartMode + ")";
                        break;
                }
            }
            deviceInfo.add("荣耀智能模式: " + modeStatus);
            
            // 方式2: power_mode
            int powerMode = Settings.System.getInt(context.getContentResolver(), "power_mode", -1);
            String powerModeStatus = "无法读取";
            if (powerMode != -1) {
                switch (powerMode) {
                    case 0:
                        powerModeStatus = "未开启";
                        break;
                    case 1:
                        powerModeStatus = "已开启";
                        break;
                    default:
                        powerModeStatus = "未知(" + powerMode + ")";
                        break;
                }
            }
            deviceInfo.add("荣耀省电模式: " + powerModeStatus);
            
        } catch (Throwable e) {
            YrLogger.d(TAG, "收集荣耀省电模式详情异常: " + e.getMessage());
            deviceInfo.add("荣耀省电模式: 检查异常");
        }
    }
    
    /**
     * 添加OPPO省电模式详情
     */
    private static void appendOppoPowerInfo(Context context, List<String> deviceInfo) {
        // Reads the same Global key as isOppoPowerSaveOn, but distinguishes missing from 0.
        try {
            // 方式1: low_power_mode (Global Settings)
            int powerMode = Settings.Global.getInt(context.getContentResolver(), "low_power_mode", -1);
            String modeStatus = "无法读取";
            if (powerMode != -1) {
                switch (powerMode) {
                    case 0:
                        modeStatus = "未开启";
                        break;
                    case 1:
                        modeStatus = "已开启";
                        break;
                    default:
                        modeStatus = "未知(" + powerMode + ")";
                        break;
                }
            }
            deviceInfo.add("OPPO省电模式: " + modeStatus);
            
            // 方式2: super_power_save (OPPO超级省电模式)
            int superPowerSave = Settings.Global.getInt(context.getContentResolver(), "super_power_save", -1);
            // The super-save line appears only when the key exists.
            if (superPowerSave != -1) {
                deviceInfo.add("OPPO超级省电模式: " + (superPowerSave == 1 ? "已开启" : "未开启"));
            }
            
        } catch (Throwable e) {
            YrLogger.d(TAG, "收集OPPO省电模式详情异常: " + e.getMessage());
            deviceInfo.add("OPPO省电模式: 检查异常");
        }
    }
    
    /**
     * 添加vivo省电模式详情
     */
    private static void appendVivoPowerInfo(Context context, List<String> deviceInfo) {
        // Both reads are in one try, so a failure on the second loses only the low-power line plus
        // adds an error line.
        try {
            // 方式1: power_supersave_mode_open (vivo超级省电)
            int superSaveMode = Settings.System.getInt(context.getContentResolver(), "power_supersave_mode_open", -1);
            String modeStatus = "无法读取";
            if (superSaveMode != -1) {
                switch (superSaveMode) {
                    case 0:
                        modeStatus = "未开启";
                        break;
                    case 1:
                        modeStatus = "已开启";
                        break;
                    default:
                        modeStatus = "未知(" + superSaveMode + ")";
                        break;
                }
            }
            deviceInfo.add("vivo超级省电模式: " + modeStatus);
            
            // 方式2: low_power (vivo低电量模式)
            int lowPower = Settings.Global.getInt(context.getContentResolver(), "low_power", -1);
            // low_power is read from Settings.Global; its line is omitted when the key is absent.
            if (lowPower != -1) {
                deviceInfo.add("vivo低电量模式: " + (lowPower == 1 ? "已开启" : "未开启"));
            }
            
        } catch (Throwable e) {
            YrLogger.d(TAG, "收集vivo省电模式详情异常: " + e.getMessage());
            deviceInfo.add("vivo省电模式: 检查异常");
        }
    }
    
    /**
     * 添加一加省电模式详情
     */
    private static void appendOnePlusPowerInfo(Context context, List<String> deviceInfo) {
        // OnePlus detail reads the same Global key as the OPPO report, with only one line
        // produced.
        try {
            // 一加与OPPO使用相同的检测方式
            int powerMode = Settings.Global.getInt(context.getContentResolver(), "low_power_mode", -1);
            String modeStatus = "无法读取";
            if (powerMode != -1) {
                switch (powerMode) {
                    case 0:
                        modeStatus = "未开启";
                        break;
                    case 1:
                        modeStatus = "已开启";
                        break;
                    default:
                        modeStatus = "未知(" + powerMode + ")";
                        break;
                }
            }
            deviceInfo.add("一加省电模式: " + modeStatus);
            
        } catch (Throwable e) {
            YrLogger.d(TAG, "收集一加省电模式详情异常: " + e.getMessage());
            deviceInfo.add("一加省电模式: 检查异常");
        }
    }
    
    /**
     * 添加三星省电模式详情
     */
    private static void appendSamsungPowerInfo(Context context, List<String> deviceInfo) {
        // Reports three keys; the third comes from Settings.System while the first two come from
        // Settings.Global.
        try {
            // 方式1: low_power (Global Settings)
            int lowPower = Settings.Global.getInt(context.getContentResolver(), "low_power", -1);
            String modeStatus = "无法读取";
            if (lowPower != -1) {
                switch (lowPower) {
                    case 0:
                        modeStatus = "未开启";
                        break;
                    case 1:
                        modeStatus = "已开启";
                        break;
                    default:
                        modeStatus = "未知(" + lowPower + ")";
                        break;
                }
            }
            deviceInfo.add("三星省电模式: " + modeStatus);
            
            // 方式2: psm_switch (省电模式开关)
            int psmSwitch = Settings.Global.getInt(context.getContentResolver(), "psm_switch", -1);
            // Added only when the key is present; any value other than 1 reads as off.
            if (psmSwitch != -1) {
                deviceInfo.add("三星PSM开关: " + (psmSwitch == 1 ? "已开启" : "未开启"));
            }
            
            // 方式3: emergency_mode (三星超级省电模式)
            int emergencyMode = Settings.System.getInt(context.getContentResolver(), "emergency_mode", -1);
            // emergency_mode is reported but not consulted by isSamsungPowerSaveOn.
            if (emergencyMode != -1) {
                deviceInfo.add("三星超级省电模式: " + (emergencyMode == 1 ? "已开启" : "未开启"));
            }
            
        } catch (Throwable e) {
            YrLogger.d(TAG, "收集三星省电模式详情异常: " + e.getMessage());
            deviceInfo.add("三星省电模式: 检查异常");
        }
    }
    
    /**
     * 添加魅族省电模式详情
     */
    private static void appendMeizuPowerInfo(Context context, List<String> deviceInfo) {
        // Meizu detail uses the System power_mode key, the same one isMeizuPowerSaveOn reads.
        try {
            // 魅族使用 power_mode
            int powerMode = Settings.System.getInt(context.getContentResolver(), "power_mode", -1);
            String modeStatus = "无法读取";
            if (powerMode != -1) {
                switch (powerMode) {
                    case 0:
                        modeStatus = "未开启";
                        break;
                    case 1:
                        modeStatus = "已开启";
                        break;
                    default:
                        modeStatus = "未知(" + powerMode + ")";
                        break;
                }
            }
            deviceInfo.add("魅族省电模式: " + modeStatus);
            
        } catch (Throwable e) {
            YrLogger.d(TAG, "收集魅族省电模式详情异常: " + e.getMessage());
            deviceInfo.add("魅族省电模式: 检查异常");
        }
    }

    /**
     * 判断当前上下文是否可以显示弹窗
     */
    private static boolean canShowDialog(Context context) {
        // 检查 Context 是否为 null
        if (context == null) {
            // A null context is rejected without logging.
            return false;
        }
        
        // 检查 Context 是否为 Activity 实例
        if (!(context instanceof Activity)) {
            // Dialogs need an Activity window, so application and service contexts are rejected.
            YrLogger.e(TAG, "Context 不是 Activity 实例，无法显示弹窗");
            return false;
        }

        // The cast is safe here because the instanceof check above passed.
        Activity activity = (Activity) context;
        
        // 检查 Activity 是否正在销毁
        if (activity.isFinishing()) {
            // A finishing Activity is rejected before the destroyed check, as both states would
            // leave a dialog with no usable window.
            YrLogger.e(TAG, "Activity 正在销毁，无法显示弹窗");
            return false;
        }
        
        // 检查 Activity 是否已销毁
        if (activity.isDestroyed()) {
            YrLogger.e(TAG, "Activity 已销毁，无法显示弹窗");
            return false;
        }
        
        // Only a live, non-finishing Activity reaches this line.
        return true;
    }

    /**
     * 构建权限提示文本
     * Android 12+: 蓝牙相关权限（BLUETOOTH_SCAN, BLUETOOTH_CONNECT）和位置权限（ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION）都是必须的
     * Android 12-: 只有位置权限是必须的，蓝牙权限无效
     */
    private static String buildPermissionHint(Context context, String[] permissions) {
        // 检查 Context 是否有效
        if (context == null) {
            // All three early exits return the same generic hint, so the rationale dialog always
            // has text.
            return "请开启应用所需权限，用于连接蓝牙设备";
        }

        // 检查权限数组是否有效
        if (permissions == null || permissions.length == 0) {
            return "请开启应用所需权限，用于连接蓝牙设备";
        }

        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return "请开启应用所需权限，用于连接蓝牙设备";
            }
            
            // 需要开启的权限：
            // - Android 12-: 只需要定位权限
            // - Android 12+: 需要蓝牙权限 + 定位权限
            boolean bluetoothScanGranted = true;
            // Flags start as granted, so permissions absent from the array never trigger a hint:
            // below SDK 31 the Bluetooth flags stay true.
            boolean bluetoothConnectGranted = true;
            boolean fineLocationGranted = true;
            boolean coarseLocationGranted = true;
            
            // 检查权限授予情况
            for (String permission : permissions) {
                // The live grant state for this package is read for each entry; unknown permission
                // names are checked but ignored.
                boolean granted = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                if (Manifest.permission.BLUETOOTH_SCAN.equals(permission)) {
                    bluetoothScanGranted = granted;
                } else if (Manifest.permission.BLUETOOTH_CONNECT.equals(permission)) {
                    bluetoothConnectGranted = granted;
                } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                    coarseLocationGranted = granted;
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    fineLocationGranted = granted;
                }
            }

            // 检查蓝牙和定位开关状态
            boolean isBluetoothOn = isBluetoothEnabled(context);
            // The switch states decide whether the hint asks for a system switch or an app
            // permission.
            boolean isLocationOn = isLocationEnabled(context);

            // 构建权限提示文本
            StringBuilder hintBuilder = new StringBuilder();
            // Collects the items the user must turn on, in order Bluetooth then location, joined
            // with "和" below.
            List<String> needSettingsTypes = new ArrayList<>();
            
            // 根据SDK版本添加不同的提示
            if (Build.VERSION.SDK_INT >= 31) {
                // Android 12+ (API 31+)：需要蓝牙权限和定位权限
                // 判断是否需要开启蓝牙
                if (!bluetoothScanGranted || !bluetoothConnectGranted) {
                    // A missing Bluetooth permission asks for the Bluetooth switch when the
                    // adapter is off, otherwise for the permission itself.
                    if (!isBluetoothOn) {
                        needSettingsTypes.add("蓝牙");
                    } else {
                        needSettingsTypes.add("蓝牙权限");
                    }
                }
                
                // 判断是否需要开启定位
                if (!coarseLocationGranted || !fineLocationGranted) {
                    // For example on SDK 33 with fine location denied and the switch on, the list
                    // gets "定位权限".
                    if (!isLocationOn) {
                        needSettingsTypes.add("定位服务");
                    } else {
                        needSettingsTypes.add("定位权限");
                    }
                }
                
                // 构建最终提示文本
                if (needSettingsTypes.isEmpty()) {
                    // All listed permissions granted yields the generic text.
                    hintBuilder.append("请开启应用蓝牙和定位权限，用于连接蓝牙设备");
                } else if (needSettingsTypes.size() == 1) {
                    // For example only SCAN denied with Bluetooth on gives "请开启蓝牙权限，用于搜索和连接蓝牙设备".
                    hintBuilder.append("请开启").append(needSettingsTypes.get(0)).append("，用于搜索和连接蓝牙设备");
                } else {
                    // Two items give, for example, "请开启蓝牙和定位服务，用于搜索和连接蓝牙设备" when Bluetooth is off
                    // and location is off with its permission missing.
                    hintBuilder.append("请开启");
                    for (int i = 0; i < needSettingsTypes.size(); i++) {
                        if (i > 0) {
                            hintBuilder.append("和");
                        }
                        hintBuilder.append(needSettingsTypes.get(i));
                    }
                    hintBuilder.append("，用于搜索和连接蓝牙设备");
                }
            } else {
                // Android 12 以下：只需要定位权限
                if (!coarseLocationGranted || !fineLocationGranted) {
                    // Below SDK 31 only location matters; the text asks for the switch when it is
                    // off, otherwise for the permission, and adds a line on the system
                    // requirement.
                    if (!isLocationOn) {
                        hintBuilder.append("请开启定位服务，用于搜索蓝牙设备\n\n");
                        hintBuilder.append("Android系统要求：搜索蓝牙设备需要开启定位服务");
                    } else {
                        hintBuilder.append("请开启应用定位权限，用于搜索蓝牙设备\n\n");
                        hintBuilder.append("Android系统要求：搜索蓝牙设备需要定位权限");
                    }
                } else {
                    // Reached when both location permissions are already granted, yet the same
                    // short request is returned.
                    hintBuilder.append("请开启应用定位权限，用于搜索蓝牙设备");
                }
            }
            
            String hint = hintBuilder.toString();
            YrLogger.i(TAG, "生成的权限提示: " + hint);
            return hint;
        } catch (Throwable e) {
            // On error the fallback text is still chosen by SDK level.
            YrLogger.e(TAG, "生成权限提示文本异常: " + e.getMessage());
            // 异常时返回默认提示文本
            return Build.VERSION.SDK_INT >= 31 ? "请开启应用蓝牙和定位权限，用于连接蓝牙设备" : "请开启应用定位权限，用于搜索蓝牙设备";
        }
    }

    /**
     * 构建蓝牙权限拒绝提示消息
     * 根据实际拒绝的权限生成针对性提示
     */
    private static String buildBluetoothDeniedMessage(Context context, String[] permissions) {
        // 异常处理：检查 Context 和权限数组
        if (context == null || permissions == null || permissions.length == 0) {
            // A missing context or empty list yields the generic failure text, which is also used
            // for a null PackageManager and for errors.
            return "应用权限授权失败，需要手动开启权限才能使用蓝牙功能。\n\n请在权限设置页面中开启相关权限。";
        }

        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return "应用权限授权失败，需要手动开启权限才能使用蓝牙功能。\n\n请在权限设置页面中开启相关权限。";
            }

            // 检查每个权限的授予状态
            List<String> deniedPermissionDescriptions = new ArrayList<>();
            
            // Each permission still not granted adds one label; SCAN and CONNECT share "蓝牙", and
            // both location permissions share "定位".
            for (String permission : permissions) {
                boolean granted = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    // 根据权限类型添加描述（去重，避免重复添加）
                    if (Manifest.permission.BLUETOOTH_SCAN.equals(permission)) {
                        // The contains check keeps one label per group: for example CONNECT and
                        // FINE denied give ["蓝牙", "定位"], so the message reads
                        // "检测到您拒绝了蓝牙和定位权限的授权。".
                        if (!deniedPermissionDescriptions.contains("蓝牙")) {
                            deniedPermissionDescriptions.add("蓝牙");
                        }
                    } else if (Manifest.permission.BLUETOOTH_CONNECT.equals(permission)) {
                        if (!deniedPermissionDescriptions.contains("蓝牙")) {
                            deniedPermissionDescriptions.add("蓝牙");
                        }
                    } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || 
                               Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                        if (!deniedPermissionDescriptions.contains("定位")) {
                            deniedPermissionDescriptions.add("定位");
                        }
                    }
                }
            }

            // 构建消息：检测到您拒绝了"XX"权限的授权
            StringBuilder messageBuilder = new StringBuilder();
            
            // An empty list means every permission is now granted, so only a generic failure line
            // is used.
            if (deniedPermissionDescriptions.isEmpty()) {
                messageBuilder.append("权限授权失败。\n\n");
            } else {
                messageBuilder.append("检测到您拒绝了");
                for (int i = 0; i < deniedPermissionDescriptions.size(); i++) {
                    if (i > 0) {
                        messageBuilder.append("和");
                    }
                    messageBuilder.append(deniedPermissionDescriptions.get(i));
                }
                messageBuilder.append("权限的授权。\n\n");
            }

            // 根据SDK版本添加说明（统一针对蓝牙权限）
            if (Build.VERSION.SDK_INT >= 31) {
                // Android 12+：蓝牙和定位权限都是必须的
                if (deniedPermissionDescriptions.contains("蓝牙") && deniedPermissionDescriptions.contains("定位")) {
                    // On SDK 31 and above the explanation names exactly the denied groups; with no
                    // label nothing is added.
                    messageBuilder.append("蓝牙和定位权限是搜索和连接蓝牙设备的必要权限，");
                } else if (deniedPermissionDescriptions.contains("蓝牙")) {
                    messageBuilder.append("蓝牙权限是搜索和连接蓝牙设备的必要权限，");
                } else if (deniedPermissionDescriptions.contains("定位")) {
                    messageBuilder.append("定位权限是搜索蓝牙设备的必要权限，");
                }
            } else {
                // Android 12-：只有定位权限是必须的
                messageBuilder.append("定位权限是搜索蓝牙设备的必要权限（Android系统要求），");
            }
            
            // 统一针对蓝牙功能拒绝后果
            messageBuilder.append("拒绝后将无法正常使用该功能。\n\n");
            
            // 统一针对蓝牙功能
            messageBuilder.append("请点击\"去设置\"，在应用权限页面中手动开启相关权限。");
            
            String deniedMessage = messageBuilder.toString();
            YrLogger.i(TAG, "生成的权限设置提示: " + deniedMessage);
            
            // The message always ends with the consequence and the instruction to press "去设置",
            // whatever was denied.
            return deniedMessage;
        } catch (Throwable e) {
            // 异常处理：返回默认提示
            YrLogger.e(TAG, "生成权限设置提示文本异常: " + e.getMessage());
            return "应用权限授权失败，需要手动开启权限才能使用蓝牙功能。\n\n请在权限设置页面中开启相关权限。";
        }
    }

    /**
     * 判断权限列表中是否包含定位权限
     */
    private static boolean containsLocationPermission(String[] permissions) {
        // Null or empty arrays hold no location permission.
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        
        // Fine and coarse location both count; the first match returns true.
        for (String permission : permissions) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * 安全执行回调，捕获并记录异常
     */
    private static void runSafely(Runnable r) {
        // A null Runnable is ignored so callers need not check.
        if (r == null) return;
        try {
            // Throwables from the Runnable, such as a listener failing, are logged here and never
            // reach the dialog or callback that called it.
            r.run();
        } catch (Throwable e) {
            YrLogger.e(TAG, "回调执行异常: " + e.getMessage());
        }
    }

    /**
     * The notify helpers call onDenied with no protection of their own; every call site wraps them
     * in runSafely.
     */
    private static void notifyDenied(PermissionSettingsListener listener) {
        listener.onDenied();
    }

    private static void notifyDeniedDirect(PermissionSettingsListener listener) {
        listener.onDenied();
    }

    /**
     * The post helpers wrap onDenied in runSafely themselves, because dialog button lambdas call
     * them directly.
     */
    private static void postDenied(PermissionSettingsListener listener) {
        runSafely(() -> listener.onDenied());
    }

    private static void notifyDeniedOnError(PermissionSettingsListener listener) {
        listener.onDenied();
    }

    private static void postDeniedAfterSettings(PermissionSettingsListener listener) {
        runSafely(() -> listener.onDenied());
    }

    private static void notifyDeniedAfterError(PermissionSettingsListener listener) {
        listener.onDenied();
    }

    private static void notifyDeniedNoContext(PermissionSettingsListener listener) {
        listener.onDenied();
    }

    private static void notifyDeniedEmpty(PermissionSettingsListener listener) {
        listener.onDenied();
    }

    /**
     * 通知监听器后跳转到应用权限设置页面
     */
    private static void jumpToPermissionSettings(PermissionSettingsListener listener, Context context, String[] permissions) {
        // openSetting is sent before the page opens; if the launch then fails, the listener has
        // already been told.
        runSafely(() -> listener.openSetting());
        try {
            // XXPermissions opens this app's permission settings page for the given permissions; a
            // failure is only logged.
            XXPermissions.startPermissionActivity(context, permissions);
        } catch (Throwable e) {
            YrLogger.e(TAG, "跳转权限设置页面异常: " + e.getMessage());
        }
    }

    /**
     * Used as the ignore action of the power-save dialog, where dismissing changes nothing and no
     * listener is involved.
     */
    private static void doNothing() {
    }

    private static void notifyDeniedInvalidContext(PermissionSettingsListener listener) {
        listener.onDenied();
    }

    /**
     * 通知监听器后打开系统定位设置页面
     */
    private static void openSettingsAndLocation(PermissionSettingsListener listener, Context context) {
        // The listener learns the user went to settings before the location page starts, matching
        // jumpToPermissionSettings.
        runSafely(() -> listener.openSetting());
        openLocationSettings(context);
    }

    /**
     * Ignore action of the location dialog; ends the flow with onDenied.
     */
    private static void postDeniedFallback(PermissionSettingsListener listener) {
        runSafely(() -> listener.onDenied());
    }

    private static void notifyDeniedOnFailure(PermissionSettingsListener listener) {
        listener.onDenied();
    }

    /**
     * 检查并请求 WiFi 扫描所需的定位权限
     * 
     * @param context 应用上下文，用于权限检查、显示弹窗和跳转设置页面
     * @param listener 权限设置监听器，用于接收权限授予、拒绝等回调事件
     * @return true 表示所有必要权限已授予，可以继续后续操作
     * @return false 表示权限未授予，已触发权限请求流程
     */
    public static boolean checkNearbyWifiPermission(Context context, PermissionSettingsListener listener) {
        // Uses the same precondition checks as checkBluetoothPermissions: a null context or
        // listener returns false without any callback.
        if (context == null) {
            YrLogger.e(TAG, "Context 为 null，无法检查权限");
            return false;
        }

        if (listener == null) {
            YrLogger.e(TAG, "Callback 为 null，无法回调结果");
            return false;
        }

        try {
            // Uses the two location permissions on every SDK level; the choice does not depend on
            // Build.VERSION.
            String[] permissions = WIFI_SCAN_PERMISSIONS;
            
            YrLogger.i(TAG, "Android 12 及以下，WiFi 扫描需要定位权限（与 GPS 硬件无关）");
            
            // 检查权限是否已授予
            boolean allGranted;
            try {
                // A failed check reports onDenied and false without opening a dialog.
                allGranted = XXPermissions.isGranted(context, permissions);
            } catch (Throwable e) {
                YrLogger.e(TAG, "检查WiFi权限时异常: " + e.getMessage());
                listener.onDenied();
                return false;
            }
            
            // Already granted: onGranted fires synchronously and true is returned.
            if (allGranted) {
                YrLogger.i(TAG, "已拥有WiFi扫描权限");
                listener.onGranted();
                return true;
            }
            
            YrLogger.i(TAG, "需要请求WiFi扫描权限");
            // 构建权限提示文本
            String hint = "扫描WiFi需要位置权限，用于获取附近的WiFi网络列表";
            // A fixed hint is used instead of buildPermissionHint, so the text does not change
            // with switch states.
            showPermissionRationale(context, permissions, hint, listener);
            return false;
        } catch (Throwable e) {
            // Any other failure ends the flow with a protected onDenied call and false.
            YrLogger.e(TAG, "WiFi权限检查异常: " + e.getMessage());
            e.printStackTrace();
            
            // 异常发生时，尝试调用 onDenied 回调，避免调用者一直等待
            try {
                listener.onDenied();
            } catch (Throwable callbackEx) {
                YrLogger.e(TAG, "回调 onDenied 时异常: " + callbackEx.getMessage());
            }
            
            return false;
        }
    }

    /**
     * 检查并请求 WiFi 扫描所需的定位权限
     * 
     * @param context 应用上下文，用于权限检查、显示弹窗和跳转设置页面
     * @param listener 权限设置监听器，用于接收权限授予、拒绝等回调事件
     * @return true 表示所有必要权限已授予，可以继续后续操作
     * @return false 表示权限未授予，已触发权限请求流程
     */
    public static boolean checkWifiScanPermission(Context context, PermissionSettingsListener listener) {
        // Follows the same steps and permission array as checkNearbyWifiPermission.
        if (context == null) {
            YrLogger.e(TAG, "Context 为 null，无法检查权限");
            return false;
        }

        if (listener == null) {
            YrLogger.e(TAG, "Callback 为 null，无法回调结果");
            return false;
        }

        try {
            String[] permissions = WIFI_SCAN_PERMISSIONS;

            YrLogger.i(TAG, "Android 12 及以下，WiFi 扫描需要定位权限（与 GPS 硬件无关）");

            boolean allGranted;
            try {
                // isGranted needs every location permission in the array; one missing sends the
                // flow to the rationale dialog.
                allGranted = XXPermissions.isGranted(context, permissions);
            } catch (Throwable e) {
                YrLogger.e(TAG, "检查WiFi权限时异常: " + e.getMessage());
                listener.onDenied();
                return false;
            }

            if (allGranted) {
                YrLogger.i(TAG, "已拥有WiFi扫描权限");
                listener.onGranted();
                return true;
            }

            YrLogger.i(TAG, "需要请求WiFi扫描权限");
            String hint = "扫描WiFi需要位置权限，用于获取附近的WiFi网络列表";
            // From here the flow is the shared dialog chain, so later results arrive through the
            // listener.
            showPermissionRationale(context, permissions, hint, listener);
            return false;
        } catch (Throwable e) {
            YrLogger.e(TAG, "WiFi权限检查异常: " + e.getMessage());
            e.printStackTrace();

            try {
                listener.onDenied();
            } catch (Throwable callbackEx) {
                YrLogger.e(TAG, "回调 onDenied 时异常: " + callbackEx.getMessage());
            }

            return false;
        }
    }

    /**
     * 获取特定厂商的设置提示文本
     */
    private static String getVendorSettingsTip(String brand, String tipType) {
        // 小米/红米手机
        if (brand.contains("xiaomi") || brand.contains("redmi")) {
            // Brand must be a lowercased non-null string; the first brand match wins, and a
            // tipType other than the three known ones falls through to the generic line, for
            // example "请在系统设置中找到\"WiFi\"选项并进行相应操作".
            if ("蓝牙".equals(tipType)) {
                return "小米/红米手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(tipType)) {
                return "小米/红米手机：请在 设置 → 隐私保护 → 定位服务 中开启定位功能";
            } else if ("省电模式".equals(tipType)) {
                return "小米/红米手机：请在 设置 → 电池与性能 → 省电模式 中关闭省电模式";
            }
        }
        // 华为手机
        else if (brand.contains("huawei")) {
            // Within each brand, tipType is compared with equals, so the text must match one of
            // the three strings passed by callers exactly.
            if ("蓝牙".equals(tipType)) {
                return "华为手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(tipType)) {
                return "华为手机：请在 设置 → 定位服务 中开启定位功能";
            } else if ("省电模式".equals(tipType)) {
                return "华为手机：请在 设置 → 电池 → 省电模式 中关闭省电模式";
            }
        }
        // 荣耀手机
        else if (brand.contains("honor")) {
            if ("蓝牙".equals(tipType)) {
                return "荣耀手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(tipType)) {
                return "荣耀手机：请在 设置 → 定位服务 中开启定位功能";
            } else if ("省电模式".equals(tipType)) {
                return "荣耀手机：请在 设置 → 电池 → 省电模式 中关闭省电模式";
            }
        }
        // OPPO手机
        else if (brand.contains("oppo")) {
            if ("蓝牙".equals(tipType)) {
                return "OPPO手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(tipType)) {
                return "OPPO手机：请在 设置 → 其他设置 → 设备与隐私 → 位置信息 中开启定位功能";
            } else if ("省电模式".equals(tipType)) {
                return "OPPO手机：请在 设置 → 电池 → 省电模式 中关闭省电模式";
            }
        }
        // vivo手机
        else if (brand.contains("vivo")) {
            if ("蓝牙".equals(tipType)) {
                return "vivo手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(tipType)) {
                return "vivo手机：请在 设置 → 安全与隐私 → 定位服务 中开启定位功能";
            } else if ("省电模式".equals(tipType)) {
                return "vivo手机：请在 设置 → 电池 → 省电模式 中关闭省电模式";
            }
        }
        // 一加手机
        else if (brand.contains("oneplus")) {
            if ("蓝牙".equals(tipType)) {
                return "一加手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(tipType)) {
                return "一加手机：请在 设置 → 位置信息 中开启定位功能";
            } else if ("省电模式".equals(tipType)) {
                return "一加手机：请在 设置 → 电池 → 省电模式 中关闭省电模式";
            }
        }
        // 三星手机
        else if (brand.contains("samsung")) {
            // Paths here differ from the other brands for Bluetooth; an unmatched manufacturer
            // gets the generic line with tipType quoted.
            if ("蓝牙".equals(tipType)) {
                return "三星手机：请在 设置 → 连接 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(tipType)) {
                return "三星手机：请在 设置 → 位置信息 中开启定位功能";
            } else if ("省电模式".equals(tipType)) {
                return "三星手机：请在 设置 → 电池和设备维护 → 省电模式 中关闭省电模式";
            }
        }
        // 魅族手机
        else if (brand.contains("meizu")) {
            if ("蓝牙".equals(tipType)) {
                return "魅族手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(tipType)) {
                return "魅族手机：请在 设置 → 位置 中开启定位功能";
            } else if ("省电模式".equals(tipType)) {
                return "魅族手机：请在 设置 → 电量管理 → 省电模式 中关闭省电模式";
            }
        }
        // 默认提示
        return "请在系统设置中找到\"" + tipType + "\"选项并进行相应操作";
    }

}
