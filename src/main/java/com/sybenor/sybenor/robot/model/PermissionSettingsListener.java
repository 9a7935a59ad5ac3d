/*
 * Listener with three hooks: granted, denied and open settings.
 */
package com.sybenor.sybenor.robot.model;

public interface PermissionSettingsListener {
    void onGranted();

    void onDenied();

    void openSetting();

}
