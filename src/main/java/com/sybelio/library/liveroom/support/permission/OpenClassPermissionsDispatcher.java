/*
 * Deprecated static facade where every method only forwards to LiveRoomPermissionsChecker. The
 * Activity arguments are accepted for the callers' sake but never passed on, except to
 * `onRequestPermissionsResult`.
 */
package com.sybelio.library.liveroom.support.permission;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermission;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker;

/**
 * Permission管理类，{@link #init()}中初始化
 * <p>
 * Fragment:直接调用{@link #onRequestPermissionsResult(Activity, int, int[])}，可传入Fragment的Activity
 */
@Deprecated
public class OpenClassPermissionsDispatcher {

    @Deprecated
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        LiveRoomPermissionsChecker.onRequestPermissionsResult(activity, requestCode, grantResults);
    }

    /**
     * 检查一个或多个权限
     *
     * @param context     上下文
     * @param permissions 权限
     * @return 是否有权限
     */
    @Deprecated
    public static boolean hasSelfPermissions(Activity context, @NonNull String... permissions) {
        // The context is ignored; only the permission strings reach the checker.
        return LiveRoomPermissionsChecker.hasSelfPermissions(permissions);
    }

    /**
     * 初始化回调接口
     */
    @Deprecated
    public static void init() {
        LiveRoomPermissionsChecker.init();
    }

    @Deprecated
    public static boolean hasSelfPermissions(Activity context, @NonNull LiveRoomPermission permission){
        // Unwraps the LiveRoomPermission to its string array, so it answers the same as the
        // varargs overload.
        return LiveRoomPermissionsChecker.hasSelfPermissions(permission.getPermission());
    }

    @Deprecated
    public static void checkWithPermission(Activity context, @NonNull LiveRoomPermission permission) {
        // The Activity is not forwarded; the checker receives the permission and null as its
        // second argument.
        LiveRoomPermissionsChecker.checkPermissions(permission,null);
    }


}
