/*
 * Runs live-room runtime permission requests against the activity from LiveRoomLibraryConfig and
 * sends the outcomes to callbacks. checkPermissions reports success at once when every permission
 * is already held. Otherwise it records the request under its code and asks the system, and calls
 * with the same code within 30 seconds are merged into the pending request. The activity must
 * forward its system result to onRequestPermissionsResult, which updates the shared
 * devicePermissions state first. It then resolves the request through the installed
 * LiveRoomPermissonConfig and notifies the callbacks on the object the config returns.
 */
package com.sybelio.library.liveroom.support.permission.v2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.support.permission.OpenClassActivityCheckPermissionRequest;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionRequestResult;
import com.sybelio.library.liveroom.support.permission.PermissionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoomPermissionsChecker {
    /**
     * Pending requests keyed by the request code as a decimal string, e.g. 1001 becomes "1001".
     * Every access is guarded by the class lock.
     */
    private final static Map<String, LiveRoomPermission> permissionsKeys = new HashMap<>();
    /**
     * Shared camera, microphone and storage grant state, updated both by direct checks and by
     * system results.
     */
    private final static LiveRoomDevicePermissions devicePermissions = new LiveRoomDevicePermissions();


    /**
     * Maps a result's request code back to its LiveRoomPermission. It is null until initConfig and
     * again after releaseConfig, and while it is null every result is dropped.
     */
    private static LiveRoomPermissonConfig permissonConfig = null;

    public static void checkPermissions(final LiveRoomPermission permission) {
        checkPermissions(permission, null);
    }

    public static LiveRoomDevicePermissions getMediaDevicePermissions() {
        return devicePermissions;
    }

    public static boolean hasSelfPermissions(LiveRoomPermission permission) {
        return hasSelfPermissions(permission.getPermission());
    }

    public static void init() {
        devicePermissions.init();
        synchronized (LiveRoomPermissionsChecker.class) {
            permissionsKeys.clear();
        }
    }

    public static void initConfig(LiveRoomPermissonConfig config) {
        permissonConfig = config;
    }

    public final static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            String permission = permissions[i];
            // If grantResults is shorter than permissions, each missing entry counts as -1, which
            // is not PERMISSION_GRANTED, so that device is marked unauthorised.
            int grantResult = grantResults.length > i ? grantResults[i] : -1;
            if (Manifest.permission.CAMERA.equals(permission)) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    devicePermissions.authCamera();
                } else {
                    devicePermissions.unAuthCamera();
                }
            }
            if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    devicePermissions.authMicPhone();
                } else {
                    devicePermissions.unAuthMicPhone();
                }
            }
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    devicePermissions.authStorageWrite();
                } else {
                    devicePermissions.unAuthStorageWrite();
                }
            }
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    devicePermissions.authStorageRead();
                } else {
                    devicePermissions.unAuthStorageRead();
                }
            }
        }
        // Device state is updated before any callback runs, so callbacks already see the new
        // grants.
        onRequestPermissionsResult(activity, requestCode, grantResults);
    }

    /**
     * Returns null when no config is installed or when the config does not know the code.
     */
    public static LiveRoomPermission permission(int requestCode) {
        return null != permissonConfig ? permissonConfig.loadPermission(requestCode) : null;
    }

    public static void releaseConfig() {
        permissonConfig = null;
    }

    /**
     * Uses the same mapping as the result handler, but applies one result to every listed
     * permission. Names other than the four handled here are ignored.
     */
    private static final void check(String[] permissions, int result) {
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            String permission = permissions[i];
            if (Manifest.permission.CAMERA.equals(permission)) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    devicePermissions.authCamera();
                } else {
                    devicePermissions.unAuthCamera();
                }
            }
            if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    devicePermissions.authMicPhone();
                } else {
                    devicePermissions.unAuthMicPhone();
                }
            }
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    devicePermissions.authStorageWrite();
                } else {
                    devicePermissions.unAuthStorageWrite();
                }
            }
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    devicePermissions.authStorageRead();
                } else {
                    devicePermissions.unAuthStorageRead();
                }
            }
        }
    }

    public static void checkPermissions(final LiveRoomPermission permission, LiveRoomPermissionCallback callback) {
        final Activity activity = LiveRoomLibraryConfig.getActivity();
        // With no usable activity nothing happens, and neither callback fires.
        if (ContextUtil.isActivityInviladate(activity)) {
            return;
        }
        // Everything is already granted: device state is synced and success is reported
        // synchronously, and the request is never stored.
        if (hasSelfPermissions(permission)) {
            check(permission.getPermission(), PackageManager.PERMISSION_GRANTED);
            if (activity instanceof OpenClassPermissionRequestResult) {
                ((OpenClassPermissionRequestResult) activity).premissionSuccess(permission);
            }
            if (null != callback) {
                callback.premissionSuccess();
            }
        } else {
            synchronized (LiveRoomPermissionsChecker.class) {
                LiveRoomPermission live = permissionsKeys.get(permission.getRequestCode()+"");
                // a request with the same code made within the last 30 seconds is still pending
                if (null != live && System.currentTimeMillis() - live.getRequestTime() < 30 * 1000) {
                    // A request with this code is still pending, so the callback joins that
                    // request's list and the system is not asked again.
                    live.setCallback(callback);
                    return;
                }
                // Reached when there is no entry, or the entry is 30 seconds old or more. This
                // object replaces it and the 30-second window restarts.
                permission.setCallback(callback);
                permission.setRequestTime(System.currentTimeMillis());
                permissionsKeys.put(permission.getRequestCode()+"", permission);
            }
            // When a rationale should be shown, OpenClassActivityCheckPermissionRequest handles
            // the request instead of a direct system prompt.
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permission.getPermission())) {
                new OpenClassActivityCheckPermissionRequest(activity).proceed(permission);
            } else {
                ActivityCompat.requestPermissions(activity, permission.getPermission(), permission.getRequestCode());
            }
        }
    }

    /**
     * Returns false, instead of checking, when the activity is invalid by either utility's test.
     * PermissionUtils does the actual grant check.
     */
    public static boolean hasSelfPermissions(String... permissions) {
        Activity activity = LiveRoomLibraryConfig.getActivity();
        if (ContextUtil.isActivityInviladate(activity)) {
            return false;
        }
        if (SystemUtil.isActivityInviladate(activity)) {
            return false;
        }
        return PermissionUtils.hasSelfPermissions(activity, permissions);
    }

    /**
     * Resolves the request through the config, not through permissionsKeys. An unknown code drops
     * the result before the pending entry is removed, so later calls with that code still merge
     * into it until 30 seconds have passed.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        LiveRoomPermission permission = permission(requestCode);
        if (permission == null) {
            return;
        }
        synchronized (LiveRoomPermissionsChecker.class) {
            permissionsKeys.remove(requestCode + "");
        }
        List<LiveRoomPermissionCallback> callbacks = permission.getCallbacks();
        // The list is taken and then cleared before any callback runs, so a callback that checks
        // again with the same object starts with an empty list.
        permission.clearCallback();
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (activity instanceof OpenClassPermissionRequestResult) {
                ((OpenClassPermissionRequestResult) activity).premissionSuccess(permission);
            }
            if (null != callbacks) {
                for(LiveRoomPermissionCallback callba:callbacks){
                    if(null!=callba){
                        callba.premissionSuccess();
                    }
                }
            }
        } else {
            boolean fail = false;
            if (null != callbacks) {
                for(LiveRoomPermissionCallback callba:callbacks){
                    if(null!=callba){
                        // Every non-null callback is called, and any one returning true
                        // suppresses the dialog.
                        fail |= callba.premissionFail();
                    }
                }
            }
            // With no callbacks, or only null ones, fail stays false and the dialog is shown.
            if(!fail){
                OpenClassActivityCheckPermissionRequest.showMissingPermissionDialog(activity, permission);
            }
        }
    }
}
