/*
 * Requests Android runtime permissions from an Activity and reports the outcome through a
 * PermissionCallback2. requestPermissions decides per call whether to use PermissionManager or the
 * XXPermissions library. That choice depends on PermissionManager.debugEnabled, the PermissionType
 * and the PermissionConfig read from the context. The XXPermissions path turns a PermissionConfig
 * flag on before asking and turns it off or resets it in each callback. requestSplitPermissions
 * sends the whole array through requestPermissionGroup, which posts the final answer to the main
 * thread 300 ms later. The delayed grant and deny answers are dropped if the Activity is finishing
 * or destroyed by then.
 */
package com.sybenor.sybenor.robot.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.sybelio.logger.YrLogger;
import com.sybenor.sybenor.helper.StatsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 权限请求适配器
 */
public class PermissionRequestAdapter2 {

    private static final String TAG = "PermissionRequestAdapter";

    /**
     * Shared main-looper handler for every delayed result, so those callbacks always run on the UI
     * thread, 300 ms after the inner request answers.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * When the Activity is finishing or destroyed, the callback is not called at all, so the
     * caller gets no result. When isAllGranted is true, the grant state is checked again rather
     * than trusted. Example: with [ACCESS_FINE_LOCATION, BLUETOOTH_SCAN] and only location
     * granted, onGranted gets both names with all = false.
     */
    private static void notifyResult(Context context, String[] permission, PermissionCallback2 result, boolean isAllGranted) {
        // 检查 Activity 是否已销毁
        if (!isActivityAlive(context)) {
            YrLogger.w(TAG, "Activity 已销毁或正在销毁，跳过权限结果处理");
            return;
        }

        try {
            if (isAllGranted) {
                if (XXPermissions.isGranted(context, permission)) {
                    YrLogger.i(TAG, "所有权限已授予");
                    result.onGranted(toPermissionList(permission), true);
                } else {
                    YrLogger.w(TAG, "部分权限未授予");
                    result.onGranted(toPermissionList(permission), false);
                }
            } else {
                YrLogger.w(TAG, "权限请求失败");
                result.onDenied(toPermissionList(permission));
            }
        } catch (Throwable e) {
            // Any throwable from the check or from the caller's own onGranted ends up here, so one
            // request can reach onGranted and then onDenied.
            YrLogger.e(TAG, "处理权限结果异常: " + e.getMessage());
            // 异常情况视为拒绝
            result.onDenied(toPermissionList(permission));
        }
    }

    /**
     * 检查 Activity 是否还活着（未销毁）
     */
    private static boolean isActivityAlive(Context context) {
        // An Application or Service context counts as not alive, so notifyResult drops results for
        // it.
        if (!(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;

        // 检查 Activity 是否正在结束
        if (activity.isFinishing()) {
            return false;
        }
        // 检查是否已销毁
        return !activity.isDestroyed();
    }

    /**
     * Unlike the grant path, notifyDenied below skips the Activity liveness check and always calls
     * onDenied.
     */
    private static void notifyGranted(Context context, String[] permission, PermissionCallback2 result) {
        notifyResult(context, permission, result, true);
    }

    private static void notifyDenied(PermissionCallback2 result, String[] permission) {
        result.onDenied(toPermissionList(permission));
    }


    /**
     * Only an Activity context can show the system dialog; any other context is answered at once
     * with onDenied for the full list.
     */
    public static void requestPermissions(PermissionType permissionType, @NonNull Context context, @NonNull String[] permission, @NonNull PermissionCallback2 result) {
        // 检查 Context 是否有效
        if (!(context instanceof Activity)) {
            YrLogger.e(TAG, "Context 不是 Activity，无法请求权限");
            result.onDenied(toPermissionList(permission));
            return;
        }

        Activity activity = (Activity) context;

        // 从 context 获取 PermissionConfig 实例
        PermissionConfig config = PermissionConfig.from(context);

        // 判断是否使用自定义权限管理器
        boolean useThreePermissionManager = false;
        // Without debugEnabled the XXPermissions path is always used, whatever the type. With it,
        // AUTO follows the config flag, CUSTOM forces PermissionManager, and any other type keeps
        // XXPermissions.
        if (PermissionManager.debugEnabled) {
            switch (permissionType) {
                case AUTO:
                    useThreePermissionManager = config.isThreePermissionManagerEnabled();
                    break;
                case CUSTOM:
                    useThreePermissionManager = true;
                    break;
                default:
                    break;
            }
        }

        // 统计自定义权限
        if (useThreePermissionManager) {
            // A failure to report the stats event is printed and swallowed so it cannot block the
            // permission request.
            try {
                StatsHelper.reportJsonEvent("ble_activation", "ble_custom_permission", true, new HashMap<>());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        YrLogger.i(TAG, "权限请求方式: " + (useThreePermissionManager ? "PermissionManager (自定义)" : "XXPermissions (第三方库)"));

        if (useThreePermissionManager) {
            // 使用自定义权限管理器
            requestViaPermissionManager(activity, permission, result);
        } else {
            // 使用第三方库（XXPermissions）
            requestViaXXPermissions(context, permission, result, config);
        }
    }


    /**
     * requestPermissions is the list actually asked for, and permissions is the full array used to
     * build the final answer. An empty list skips the dialog and reports a grant after the delay.
     */
    private static void requestPermissionGroup(PermissionType permissionType, Context context, List<String> requestPermissions, String[] permissions, PermissionCallback2 result) {
        // 请求权限
        if (requestPermissions.size() > 0) {
            YrLogger.i(TAG, "请求权限");
            requestPermissions(permissionType, context, requestPermissions.toArray(new String[0]), new PermissionCallback2() {
                @Override
                public void onGranted(@NonNull List<String> permissions1, boolean all) {
                    // After the 300 ms delay the grant is checked again against the full array by
                    // notifyResult, so partial grants show up as all = false.
                    YrLogger.i(TAG, "权限已授予，延迟300ms后处理最终结果");
                    // 权限已授予，延迟300ms后处理最终结果
                    mainHandler.postDelayed(() -> notifyGrantedResult(context, permissions, result),300);
                }

                @Override
                public void onDenied(@NonNull List<String> permissions2) {
                    YrLogger.w(TAG, "权限被拒绝: " + permissions2);
                    // 权限被拒绝，延迟300ms后处理最终结果
                    mainHandler.postDelayed(() -> notifyDeniedResult(context, permissions, result),300);
                }

                @Override
                public void onPermanentlyDenied(@NonNull List<String> permissions) {
                    YrLogger.w(TAG, "权限被永久拒绝: " + permissions);
                    // This lambda sees the inner callback's own permissions parameter, so
                    // onPermanentlyDenied gets only the names the request reported and not the
                    // full array.
                    mainHandler.postDelayed(() -> notifyPermanentlyDeniedResult(result, permissions),300);
                }
            });
        } else {
            // Nothing asked for, so the answer is a grant, still delayed so callers always get it
            // asynchronously.
            YrLogger.i(TAG, "无权限需要请求，延迟300ms后处理最终结果");
            // 无权限需要请求，也延迟300ms后处理最终结果
            mainHandler.postDelayed(() -> notifyGranted(context, permissions, result),300);
        }
    }

    /**
     * 使用自定义权限管理器请求权限
     */
    private static void requestViaPermissionManager(@NonNull Activity activity, @NonNull String[] permission, @NonNull PermissionCallback2 result) {
        YrLogger.i(TAG, "使用 PermissionManager 请求权限");

        // PermissionManager results go to the caller straight away, without the 300 ms delay or
        // the Activity liveness check used on the split path.
        PermissionManager.of(activity)
                .setPermissions(permission)
                .setCallback(new PermissionCallback2() {
                    @Override
                    public void onDenied(@NonNull List<String> permissions) {
                        YrLogger.w(TAG, "PermissionManager: 权限被拒绝: " + permissions);
                        result.onDenied(permissions);
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        YrLogger.i(TAG, "PermissionManager: 权限已授予");
                        result.onGranted(permissions, all);
                    }

                    @Override
                    public void onPermanentlyDenied(@NonNull List<String> permissions) {
                        YrLogger.w(TAG, "PermissionManager: 权限被永久拒绝: " + permissions);
                        result.onPermanentlyDenied(permissions);
                    }
                })
                .request();
    }


    private static void notifyDeniedResult(Context context, String[] permissions, PermissionCallback2 result) {
        notifyResult(context, permissions, result, false);
    }

    private static void notifyGrantedResult(Context context, String[] permissions, PermissionCallback2 result) {
        notifyResult(context, permissions, result, true);
    }

    /**
     * 通知权限被永久拒绝
     * @param result 响应回调
     * @param denied 被永久拒绝的权限
     */
    private static void notifyPermanentlyDeniedResult(PermissionCallback2 result, List<String> denied) {
        // Passes on the list it is given without checking the Activity.
        result.onPermanentlyDenied(denied);
    }

    /**
     * 拆分授权接口 - 统计定位与蓝牙权限后请求全部权限
     *
     * @param context 上下文，需为 Activity
     * @param permission 多个权限
     * @param result 响应回调
     */
    public static void requestSplitPermissions(PermissionType permissionType,@NonNull Context context, @NonNull String[] permission, @NonNull PermissionCallback2 result) {
        // 检查 Context 是否有效
        if (!(context instanceof Activity)) {
            YrLogger.e(TAG, "Context 不是 Activity，无法请求权限");
            result.onDenied(toPermissionList(permission));
            return;
        }

        // A null or empty array gets a delayed onDenied with an empty list, since toPermissionList
        // turns null into an empty list.
        if (permission == null || permission.length == 0) {
            YrLogger.e(TAG, "权限列表为空，无法请求权限");
            // 权限列表为空，也延迟处理
            mainHandler.postDelayed(() ->notifyDenied(result, permission), 300);
            return;
        }


        List<String> locationPermissions = new ArrayList<>();
        List<String> bluetoothPermissions = new ArrayList<>();

        // Sorts location and Bluetooth entries only for the count in the log line. Any other
        // permission is left out of both lists but still requested below.
        for (String perm : permission) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(perm) ||
                    Manifest.permission.ACCESS_COARSE_LOCATION.equals(perm)) {
                locationPermissions.add(perm);
            } else if (Manifest.permission.BLUETOOTH_SCAN.equals(perm) ||
                    Manifest.permission.BLUETOOTH_CONNECT.equals(perm)) {
                bluetoothPermissions.add(perm);
            }
        }


        YrLogger.i(TAG, "分步请求权限 - 定位: " + locationPermissions.size() + "个, 蓝牙: " + bluetoothPermissions.size() + "个");

        // The request covers every entry of the input array, in order, duplicates included.
        List<String> permissionList = toPermissionList(permission);

        requestPermissionGroup(permissionType, context, permissionList, permission, result);
    }

    /**
     * 使用 XXPermissions 第三方库请求权限
     */
    private static void requestViaXXPermissions(
            @NonNull Context context,
            @NonNull String[] permission,
            @NonNull PermissionCallback2 result,
            @NonNull PermissionConfig config) {

        // The config flag is turned on before the request. Each callback below turns it off
        // (grant) or resets it (deny), and the catch also resets it. AUTO reads this flag on the
        // next requestPermissions call.
        YrLogger.i(TAG, "使用 XXPermissions 请求权限");

        // 请求前启用
        config.enableThreePermissionManager();

        try {
            // 创建封装回调，自动处理状态重置
            PermissionCallback2 wrappedCallback = new PermissionCallback2() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    // 授权成功：关闭并通知原回调
                    YrLogger.i(TAG, "XXPermissions: 权限已授予");
                    // A grant turns the flag off rather than resetting it, unlike both deny paths.
                    config.disableThreePermissionManager();
                    result.onGranted(permissions,all);
                }

                @Override
                public void onDenied(@NonNull List<String> permissions) {
                    // 权限被拒绝：重置状态，并通知原回调
                    YrLogger.w(TAG, "XXPermissions: 权限被拒绝");
                    config.resetThreePermissionManager();
                    result.onDenied(permissions);
                }

                @Override
                public void onPermanentlyDenied(@NonNull List<String> permissions) {
                    // 永久拒绝：重置状态，并通知原回调
                    YrLogger.w(TAG, "XXPermissions: 权限被拒绝");
                    config.resetThreePermissionManager();
                    result.onPermanentlyDenied(permissions);
                }
            };

            // 直接使用第三方库请求权限
            XXPermissions.with(context)
                    .permission(permission)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            wrappedCallback.onGranted(permissions, all);
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                            // XXPermissions reports never = true when the user has ticked
                            // do-not-ask-again. That is routed to onPermanentlyDenied so the
                            // caller can send the user to the settings screen.
                            if (never) {
                                // 永久拒绝
                                wrappedCallback.onPermanentlyDenied(permissions);
                            } else {
                                // 普通拒绝
                                wrappedCallback.onDenied(permissions);
                            }
                        }
                    });

        } catch (Throwable t) {
            // An exception thrown while building or starting the request resets the flag and
            // reports every requested permission as denied.
            YrLogger.e(TAG, "XXPermissions 请求异常: " + t.getMessage(), t);
            // 异常时也要重置状态
            config.resetThreePermissionManager();
            result.onDenied(toPermissionList(permission));
        }
    }

    /**
     * Returns a new mutable list in array order, keeping null entries and duplicates. A null array
     * yields an empty list, never null.
     */
    public static List<String> toPermissionList(String[] permissions) {
        List<String> perms = new ArrayList<>();
        if (permissions == null) {
            return perms;
        }
        for (String perm : permissions) {
            perms.add(perm);
        }
        return perms;
    }
}
