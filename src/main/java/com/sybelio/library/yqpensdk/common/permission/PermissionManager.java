/*
 * Requests Android runtime permissions for an activity and routes the result back to a callback. A
 * caller builds a request with with(activity), permissions(...) and callback(...), then calls
 * request(), which stores the pending request under a fresh code in the activity's
 * ActivityPermissionData inside a static map. The activity must forward its
 * onRequestPermissionsResult to the static method here. That method finds the stored request by
 * code, removes it, sorts each permission into granted, denied or permanently denied, and calls
 * one callback method. Entries leave the map on the activity's ON_DESTROY event.
 */
package com.sybelio.library.yqpensdk.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 机器人权限管理中心
 * 用于统一处理 Robot 所有 UI Activity 的运行时权限请求
 */
public class PermissionManager {

    private static final String TAG = "PermissionManager";

    // 存储每个 Activity 的权限请求数据
    private static final Map<Activity, ActivityPermissionData> activityDataMap = new WeakHashMap<>();

    // 是否支持自定义权限管理
    public static boolean isSupportCustomPermission;

    private PermissionCallback callback;

    private String[] permissions;

    private Activity activity;

    /**
     * 私有构造函数
     */
    private PermissionManager(@NonNull Activity activity) {
        this.activity = activity;
        // Each instance adds its own observer; several observers for the same activity all clear
        // the same entry, and later removals find nothing.
        registerLifecycleObserver(activity);
    }

    /**
     * 清理指定 Activity 的权限数据
     */
    synchronized private static void clearActivityData(@NonNull Activity activity) {
        ActivityPermissionData data = activityDataMap.remove(activity);
        if (data != null) {
            data.clear();
        }
    }

    /**
     * 清空所有 Activity 的权限数据（谨慎使用）
     */
    synchronized public static void clearAll() {
        for (ActivityPermissionData data : activityDataMap.values()) {
            data.clear();
        }
        activityDataMap.clear();
    }

    /**
     * 获取当前管理的 Activity 数量
     */
    public static int getActivityCount() {
        return activityDataMap.size();
    }

    /**
     * 获取或创建 Activity 的权限数据
     */
    synchronized private static ActivityPermissionData getOrCreateActivityData(@NonNull Activity activity) {
        // Data is created lazily, only when a request needs the system dialog, and is named after
        // the activity's simple class name. Weak keys let an activity that was never cleaned up
        // drop out once nothing else references it.
        ActivityPermissionData data = activityDataMap.get(activity);
        if (data == null) {
            data = new ActivityPermissionData(activity.getClass().getSimpleName());
            activityDataMap.put(activity, data);
        }
        return data;
    }

    /**
     * Activity 的 onRequestPermissionsResult 回调
     * 需要在每个 Activity 中调用此方法以分发权限结果
     */
    public static void onRequestPermissionsResult(
            @NonNull Activity activity,
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        // 获取该 Activity 的权限数据
        ActivityPermissionData data = activityDataMap.get(activity);

        // A result for an activity that stored no request here, or whose data was cleared, is
        // logged and ignored.
        if (data == null) {
            Log.w(TAG, "onRequestPermissionsResult: ActivityData not found for " + activity.getClass().getSimpleName());
            return;
        }

        // 查找对应的权限请求
        PermissionRequest request = data.getRequest(requestCode);
        // The request is removed right after this lookup, so a repeated result for the same code
        // ends up here and is ignored.
        if (request == null) {
            Log.w(TAG, "onRequestPermissionsResult: PermissionRequest not found for requestCode=" + requestCode);
            return;
        }

        // 移除已处理的请求
        data.removeRequest(requestCode);

        // 分析权限结果
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        List<String> permanentlyDeniedList = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // A permission with no matching grant result counts as not granted.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;

            if (granted) {
                grantedList.add(permission);
            } else {
                // 检查是否永久拒绝
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // A refusal with a false rationale flag is read as permanent; a true flag
                    // means the dialog can still be shown again.
                    permanentlyDeniedList.add(permission);
                } else {
                    deniedList.add(permission);
                }
            }
        }

        // 根据结果触发回调
        PermissionCallback callback = request.getCallback();
        if (callback == null) {
            return;
        }

        // Permanent denials take precedence over ordinary ones, and only that list is passed.
        // Empty result arrays leave all lists empty and end in onDenied with an empty list.
        if (!grantedList.isEmpty() && deniedList.isEmpty() && permanentlyDeniedList.isEmpty()) {
            // 所有权限已授予
            callback.onGranted(grantedList, true);
        } else if (!permanentlyDeniedList.isEmpty()) {
            // 有权限被永久拒绝
            callback.onPermanentlyDenied(permanentlyDeniedList);
        } else {
            // 权限被拒绝
            callback.onDenied(deniedList);
        }
    }

    /**
     * 注册 Activity 生命周期监听器
     */
    private void registerLifecycleObserver(@NonNull Activity activity) {
        // 检查 Activity 是否实现了 LifecycleOwner 接口
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    clearActivityData(activity);
                }
            });
        } else {
            Log.w(TAG, "registerLifecycleObserver: Activity is not LifecycleOwner, cannot auto cleanup");
        }
    }

    /**
     * 获取权限管理器实例
     */
    public static PermissionManager with(@NonNull Activity activity) {
        return new PermissionManager(activity);
    }

    /**
     * 设置权限请求回调
     */
    public PermissionManager callback(@NonNull PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置要请求的权限
     */
    public PermissionManager permissions(@NonNull String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 发起权限请求
     */
    public void request() {
        // Any missing input, or a finishing or destroyed activity, makes the call return silently
        // without invoking the callback.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "request: Activity is finishing or destroyed");
            return;
        }
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (callback == null) {
            return;
        }
        // 过滤出未授予的权限
        List<String> requestList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestList.add(permission);
            }
        }

        // When nothing is missing, the callback fires synchronously with every requested
        // permission and no request code is used.
        if (requestList.isEmpty()) {
            // 所有权限都已授予
            List<String> allGranted = new ArrayList<>();
            for (String perm : permissions) {
                allGranted.add(perm);
            }
            callback.onGranted(allGranted, true);
            return;
        }

        // 生成请求码
        ActivityPermissionData data = getOrCreateActivityData(activity);
        int requestCode = data.generateRequestCode();

        // 保存请求到管理器
        PermissionRequest permissionRequest = new PermissionRequest(
                requestCode,
                permissions,
                callback
        );
        // The request is stored before the system call so the result can find it. The full
        // permissions array is then sent, including ones already granted.
        data.addRequest(permissionRequest);

        // 发起系统权限请求
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

}
