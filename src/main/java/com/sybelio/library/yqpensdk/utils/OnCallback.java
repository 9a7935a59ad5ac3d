/*
 * Callback interface with three no-argument notifications: openSetting, onGranted and onDenied.
 */
package com.sybelio.library.yqpensdk.utils;

public interface OnCallback {
    void openSetting();

    void onGranted();

    void onDenied();
}
