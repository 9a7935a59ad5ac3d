/*
 * Routes Android runtime permission requests either to the XXPermissions library or to
 * PermissionManager, and reports the outcome through one PermissionCallback. request picks the
 * backend. When PermissionManager.isSupportCustomPermission is false it always uses XXPermissions;
 * otherwise the PermissionType decides, and for AUTO the PermissionConfig decides.
 * requestWithDelay wraps request so that outcomes arrive 300 ms later through a shared main-looper
 * Handler. Granted and denied outcomes first pass through handleFinalResult, which checks the
 * Activity and rechecks the grant state. The XXPermissions path also records request start,
 * success and failure in PermissionConfig.
 */
package com.sybelio.library.yqpensdk.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.sybelio.logger.YrLogger;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequestAdapter {

    private static final String TAG = "PermissionRequestAdapter";
    /**
     * Bound to the main looper, so every delayed result posted by requestWithDelay and
     * requestBluetoothStep runs on the UI thread; one instance is shared by all calls.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 处理最终回调
     */
    private static void handleFinalResult(Context context, String[] permissions,
                                          PermissionCallback callback, boolean isPartialGranted) {
        // If the context is not a live Activity, the method returns without calling the callback
        // at all, so the caller receives no result for that request.
        if (!isActivityValid(context)) {
            YrLogger.w(TAG, "Activity 已销毁或正在销毁，跳过权限结果处理");
            return;
        }

        try {
            // True means the backend reported a grant, which may cover only part of the array, so
            // the state is rechecked. Example: FINE and COARSE location are requested and only
            // COARSE is held; isGranted returns false and onGranted fires with false. Both
            // branches pass the full original array, not the granted subset.
            if (isPartialGranted) {
                // 再次确认权限状态
                boolean allGranted = XXPermissions.isGranted(context, permissions);

                if (allGranted) {
                    YrLogger.i(TAG, "所有权限已授予");
                    callback.onGranted(toList(permissions), true);  // true表示全部授予
                } else {
                    YrLogger.w(TAG, "部分权限未授予");
                    callback.onGranted(toList(permissions), false);
                }
            } else {
                YrLogger.w(TAG, "权限请求失败");
                callback.onDenied(toList(permissions));
            }
        } catch (Throwable e) {
            YrLogger.e(TAG, "处理权限结果异常: " + e.getMessage());
            callback.onDenied(toList(permissions));
        }
    }

    /**
     * Valid means the context is an Activity that is neither finishing nor destroyed; any other
     * Context counts as invalid.
     */
    private static boolean isActivityValid(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;

        if (activity.isFinishing()) {
            return false;
        }

        if (activity.isDestroyed()) {
            return false;
        }

        return true;
    }

    /**
     * 统一权限请求入口
     */
    public static void request(PermissionType type,
                               @NonNull Context context,
                               @NonNull String[] permissions,
                               @NonNull PermissionCallback callback) {
        // A non-Activity context fails at once and synchronously with the full list, before any
        // backend or config is consulted.
        if (!(context instanceof Activity)) {
            YrLogger.e(TAG, "Context 不是 Activity，无法请求权限");
            callback.onDenied(toList(permissions));
            return;
        }

        Activity activity = (Activity) context;
        PermissionConfig config = PermissionConfig.getInstance(context);

        // Stays false when custom support is off, so the type is ignored and XXPermissions handles
        // the request.
        boolean useCustom = false;
        if (PermissionManager.isSupportCustomPermission) {
            switch (type) {
                case AUTO:
                    // 根据配置决定：三方库 或 自定义
                    useCustom = config.isUseThreeManager();
                    break;
                case THREE:
                    // 强制使用 XXPermissions
                    useCustom = false;
                    break;
                case CUSTOM:
                    // 强制使用 PermissionManager
                    useCustom = true;
                    break;
            }
        }


        YrLogger.i(TAG, "权限请求方式: " + (useCustom ? "PermissionManager (自定义)" : "XXPermissions (第三方库)"));

        if (useCustom) {
            requestWithCustomManager(activity, permissions, callback);
        } else {
            requestWithXXPermissions(context, permissions, callback, config);
        }
    }

    // ===============================
    // 蓝牙权限请求，延迟300ms处理结果
    // ===============================
    private static void requestBluetoothStep(PermissionType type,Context context, List<String> toRequestBlue,
                                                    String[] originalPermissions,
                                                    PermissionCallback callback) {

        // A non-empty list is asked for through request with the same type. Granted and denied
        // outcomes reach handleFinalResult after 300 ms with the original array, so the final
        // allGranted flag comes from the recheck and not from the backend's own flag.
        if (toRequestBlue.size() > 0) {
            YrLogger.i(TAG, "请求权限");

            String[] permissionsToRequest = toRequestBlue.toArray(new String[0]);

            request(type,
                    context,
                    permissionsToRequest,
                    new com.sybelio.library.yqpensdk.common.permission.PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            YrLogger.i(TAG, "权限已授予，延迟300ms后处理最终结果");
                            handler.postDelayed(() -> {
                                handleFinalResult(context, originalPermissions,callback, true);
                            }, 300);
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions) {
                            YrLogger.w(TAG, "权限被拒绝: " + permissions);
                            // 被拒绝，也要回调失败
                            handler.postDelayed(() -> {
                                handleFinalResult(context, originalPermissions,callback, false);
                            }, 300);
                        }

                        @Override
                        public void onPermanentlyDenied(@NonNull List<String> permissions) {
                            YrLogger.w(TAG, "权限被永久拒绝: " + permissions);
                            // 被永久拒绝，回调永久拒绝
                            handler.postDelayed(() -> {
                                // Permanent denial skips handleFinalResult and its Activity check,
                                // and forwards the backend's list rather than the original array.
                                callback.onPermanentlyDenied(permissions);
                            }, 300);
                        }
                    });
        } else {
            // 无需请求 → 直接处理结果, 延迟300ms
            YrLogger.i(TAG, "无权限需要请求，延迟300ms后处理最终结果");

            // With an empty list nothing is requested and the outcome is treated as granted, so
            // handleFinalResult reports allGranted only if every original permission is already
            // held.
            handler.postDelayed(() -> {
                handleFinalResult(context, originalPermissions,callback, true);
            }, 300);

        }
    }


    // ===============================
    // 自定义权限管理器实现
    // ===============================
    private static void requestWithCustomManager(@NonNull Activity activity,
                                                 @NonNull String[] permissions,
                                                 @NonNull PermissionCallback callback) {
        YrLogger.i(TAG, "使用 PermissionManager 请求权限");

        // Forwards each PermissionManager outcome unchanged, adding only logging; no
        // PermissionConfig bookkeeping happens on this path.
        PermissionManager.with(activity)
                .permissions(permissions)
                .callback(new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean isAll) {
                        YrLogger.i(TAG, "PermissionManager: 权限已授予");
                        callback.onGranted(permissions, isAll);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions) {
                        YrLogger.w(TAG, "PermissionManager: 权限被拒绝: " + permissions);
                        callback.onDenied(permissions);
                    }

                    @Override
                    public void onPermanentlyDenied(@NonNull List<String> permissions) {
                        YrLogger.w(TAG, "PermissionManager: 权限被永久拒绝: " + permissions);
                        callback.onPermanentlyDenied(permissions);
                    }
                })
                .request();
    }

    /**
     * Adds the delayed, rechecked result on top of request. The steps run in order: Activity
     * check, empty check, grouping for the log line, then requestBluetoothStep with the whole
     * permission array.
     */
    public static void requestWithDelay(
            PermissionType type,
            @NonNull Context context,
            @NonNull String[] permissions,
            @NonNull PermissionCallback callback) {

        if (!(context instanceof Activity)) {
            YrLogger.e(TAG, "Context 不是 Activity，无法请求权限");
            callback.onDenied(toList(permissions));
            return;
        }

        // A null or empty array reports onDenied with an empty list after 300 ms, because toList
        // returns an empty list for null.
        if (permissions == null || permissions.length == 0) {
            YrLogger.e(TAG, "权限列表为空，无法请求权限");
            handler.postDelayed(() -> callback.onDenied(toList(permissions)), 300);  // 延迟300ms回调
            return;
        }

        // ----------------------------
        // 1. 分类权限
        // ----------------------------
        List<String> locationList = new ArrayList<>();
        List<String> bluetoothList = new ArrayList<>();

        // Only fine and coarse location and BLUETOOTH_SCAN and BLUETOOTH_CONNECT are counted;
        // other permissions go to neither list. For {FINE_LOCATION, BLUETOOTH_SCAN, CAMERA}, the
        // log shows 1 and 1.
        for (String p : permissions) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(p)
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(p)) {
                locationList.add(p);
            } else if (Manifest.permission.BLUETOOTH_SCAN.equals(p)
                    || Manifest.permission.BLUETOOTH_CONNECT.equals(p)) {
                bluetoothList.add(p);
            }
        }

        YrLogger.i(TAG, "请求权限 - 定位: " + locationList.size() + "个, 蓝牙: " + bluetoothList.size() + "个");

        List<String> allList = toList(permissions);
        // The whole list is passed on, so permissions outside both groups, such as CAMERA above,
        // are requested too.
        List<String> toRequestLoc = allList;

        // 启动授权流程
        requestBluetoothStep(type,context, toRequestLoc,permissions, callback);
    }


    // ===============================
    // XXPermissions 实现
    // ===============================
    private static void requestWithXXPermissions(@NonNull Context context,
                                                 @NonNull String[] permissions,
                                                 @NonNull PermissionCallback callback,
                                                 @NonNull PermissionConfig config) {
        YrLogger.i(TAG, "使用 XXPermissions 请求权限");

        // 记录请求开始
        config.recordRequestStart();

        // The start is recorded before the try, so it counts even when XXPermissions throws. Every
        // outcome then records either success or a failure, and permanent denial also counts as a
        // failure.
        try {
            // 创建内部回调以记录结果
            PermissionCallback innerCallback = new PermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean isAll) {
                    YrLogger.i(TAG, "XXPermissions: 权限已授予");
                    config.recordRequestSuccess();
                    callback.onGranted(permissions, isAll);
                }

                @Override
                public void onDenied(@NonNull List<String> permissions) {
                    YrLogger.w(TAG, "XXPermissions: 权限被拒绝");
                    config.recordXXPermissionFail();
                    callback.onDenied(permissions);
                }

                @Override
                public void onPermanentlyDenied(@NonNull List<String> permissions) {
                    YrLogger.w(TAG, "XXPermissions: 权限被拒绝");
                    config.recordXXPermissionFail();
                    callback.onPermanentlyDenied(permissions);
                }
            };

            // 使用 XXPermissions 请求权限
            XXPermissions.with(context)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissionList, boolean allGranted) {
                            innerCallback.onGranted(permissionList, allGranted);
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissionList, boolean doNotAskAgain) {
                            // doNotAskAgain maps to onPermanentlyDenied; otherwise the outcome is
                            // a plain denial.
                            if (doNotAskAgain) {
                                innerCallback.onPermanentlyDenied(permissionList);
                            } else {
                                innerCallback.onDenied(permissionList);
                            }
                        }
                    });

        } catch (Throwable e) {
            // A throwable raised while building or starting the request records a failure and
            // denies the whole original array.
            YrLogger.e(TAG, "XXPermissions 请求异常: " + e.getMessage(), e);
            config.recordXXPermissionFail();
            callback.onDenied(toList(permissions));
        }
    }

    /**
     * 工具：String[] 转 List<String>
     */
    public static List<String> toList(String[] arr) {
        // Returns a new mutable list, empty for null input; null elements are copied as they are.
        List<String> list = new ArrayList<>();
        if (arr == null) return list;
        for (String s : arr) {
            list.add(s);
        }
        return list;
    }

}
