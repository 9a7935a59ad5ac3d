// Stand-in for XXPermissions' OnPermissionCallback, written for this app: told which of the asked permissions
// the system granted and which it denied (doNotAskAgain when it will no longer ask the user).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
