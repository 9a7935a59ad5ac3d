/*
 * Selects which backend PermissionRequestAdapter.request uses for a permission request.
 */
package com.sybelio.library.yqpensdk.common.permission;

public enum PermissionType {
    /** 自动模式 - 根据配置自动选择 */
    AUTO,

    /** 强制使用三方库（XXPermissions） */
    THREE,

    /** 强制使用自定义管理器（PermissionManager） */
    CUSTOM
}
