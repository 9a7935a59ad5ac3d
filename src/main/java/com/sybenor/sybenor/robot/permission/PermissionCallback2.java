/*
 * Receives the outcome of a permission request: all granted, denied, or denied with no rationale
 * to show.
 */
package com.sybenor.sybenor.robot.permission;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionCallback2 {

    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    void onDenied(@NonNull List<String> deniedPermissions);

    void onPermanentlyDenied(@NonNull List<String> permanentlyDeniedPermissions);

}
