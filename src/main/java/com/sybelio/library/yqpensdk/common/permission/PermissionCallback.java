package com.sybelio.library.yqpensdk.common.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 权限请求回调接口
 */
public interface PermissionCallback {

    /**
     * 权限被拒绝时调用（包括临时拒绝）
     * 在此回调中可以显示说明或执行其他逻辑
     *
     * @param deniedList 被拒绝的权限列表
     */
    void onDenied(@NonNull List<String> deniedList);

    /**
     * 权限被最终拒绝时调用（用户勾选了"不再提醒"）
     * 需要引导用户到设置页面手动开启权限
     *
     * @param permanentlyDeniedList 被最终拒绝的权限列表
     */
    void onPermanentlyDenied(@NonNull List<String> permanentlyDeniedList);

    /**
     * 权限授予成功时调用
     *
     * @param grantedList 已授予的权限列表
     * @param allGranted  是否所有请求的权限都已授予
     */
    void onGranted(@NonNull List<String> grantedList, boolean allGranted);
}
