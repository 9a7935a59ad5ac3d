/*
 * Immutable record of one pending permission request: its code, the requested permissions, the
 * callback to notify and the creation time in milliseconds.
 */
package com.sybelio.library.yqpensdk.common.permission;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

/**
 * 权限请求记录（内部使用）
 * 用于存储单个 Activity 的权限请求信息
 */
class PermissionRequest {
    private final int requestCode;
    private final List<String> permissions;
    private final PermissionCallback callback;
    private final long timestamp;

    public PermissionRequest(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull PermissionCallback callback
    ) {
        this.requestCode = requestCode;
        // Arrays.asList wraps the given array rather than copying it, so the list is fixed-size
        // and reflects later changes to that array.
        this.permissions = Arrays.asList(permissions);
        this.callback = callback;
        // This is wall-clock time, so it shifts if the device clock is changed.
        this.timestamp = System.currentTimeMillis();
    }

    public PermissionCallback getCallback() {
        return callback;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @SuppressWarnings("unused")
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "PermissionRequest{" +
                "requestCode=" + requestCode +
                ", permissions=" + permissions +
                ", timestamp=" + timestamp +
                '}';
    }
}
