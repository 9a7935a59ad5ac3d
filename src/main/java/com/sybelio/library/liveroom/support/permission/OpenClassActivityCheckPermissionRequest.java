/*
 * Wraps an Activity as an OpenClassPermissionRequest. `proceed` asks the system for the
 * permissions in a LiveRoomPermission. `cancel` shows a dialog naming the disabled features. The
 * dialog's "去设置" button opens this app's system details page under the request's code, and its
 * "取消" button reports failure back to the same Activity. Each path first checks
 * `ContextUtil.isActivityInviladate` and does nothing if that check fails.
 */
package com.sybelio.library.liveroom.support.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermission;
import com.sybelio.library.liveroom.support.widget.CourseAuthDialog;

import java.lang.ref.WeakReference;

public class OpenClassActivityCheckPermissionRequest implements OpenClassPermissionRequest {

    /**
     * Held weakly so a pending request does not keep a closed Activity alive; `get()` can return
     * null once the Activity is collected.
     */
    private final WeakReference<Activity> weakTarget;

    public OpenClassActivityCheckPermissionRequest(Activity activity) {
        this.weakTarget = new WeakReference<>(activity);
    }

    @Override
    public void cancel(LiveRoomPermission request) {
        Activity activity = weakTarget.get();
        // The Activity may be gone by the time the request is refused, so the dialog is skipped
        // rather than shown on it.
        if (ContextUtil.isActivityInviladate(activity)) {
            return;
        }
        showMissingPermissionDialog(activity, request);
    }

    @Override
    public void proceed(LiveRoomPermission request) {
        Activity activity = weakTarget.get();
        if (ContextUtil.isActivityInviladate(activity)) {
            return;
        }

        // The system answers in the Activity's `onRequestPermissionsResult`, tagged with this same
        // request code.
        ActivityCompat.requestPermissions(activity, request.getPermission(), request.getRequestCode());
    }

    /**
     * 没有获取到权限，提示并跳转到应用程序信息界面，引导用户手动授权
     * @param activity
     * @param permissionState
     */
    public static void showMissingPermissionDialog(Activity activity, LiveRoomPermission permissionState) {
        // The label comes from the permission array, e.g. an array holding only CAMERA gives
        // "照相机权限", so the text reads "您的照相机权限功能被禁用。…".
        String desc = OpenClassPermissionConfig.getDesc(permissionState.getPermission());
        showMissingPermissionDialog(activity,permissionState,desc);
    }

    public static void showMissingPermissionDialog(final Activity target, final LiveRoomPermission permissionState, String desc) {
        final CourseAuthDialog.Builder builder = new CourseAuthDialog.Builder(target);
        builder.setTitle("提示")
                .setContent("您的" + desc + "功能被禁用。\n开启请点击 \"去设置\"-\"权限\"-打开所需权限。")
                .setLeftButtopTxt("取消")
                .setRightButtopTxt("去设置")
                .setHasCancelButtopn(true);
        final CourseAuthDialog dialog = builder.create();
        // Both handlers clear the listener and dismiss only while the dialog is still showing,
        // then check the Activity again before touching it.
        dialog.setOnButtonClickListener(new CourseAuthDialog.OnButtonClickListener() {
            @Override
            public void onOkClick() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.setOnButtonClickListener(null);
                    dialog.dismiss();
                }
                if (ContextUtil.isActivityInviladate(target)) {
                    return;
                }
                // Launching settings is posted to the UI thread, so it runs there whichever thread
                // delivers the click.
                target.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startAppSettings(target, permissionState);
                    }
                });
            }

            @Override
            public void onCancelClick() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.setOnButtonClickListener(null);
                    dialog.dismiss();
                }
                // Precondition: the Activity passed in must implement
                // OpenClassPermissionRequestResult, or the cast below throws ClassCastException
                // when cancel is pressed.
                if (ContextUtil.isActivityInviladate(target)) {
                    return;
                }
                ((OpenClassPermissionRequestResult) target).premissionFail(permissionState);
            }
        });
        dialog.show();
    }

    /**
     * 启动应用的设置
     *
     * @param activity
     */
    private static void startAppSettings(Activity activity, LiveRoomPermission permissionState) {
        if (ContextUtil.isActivityInviladate(activity)) {
            return;
        }

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // The settings screen returns under the request's code, so the Activity's onActivityResult
        // can tell which permission to check again.
        activity.startActivityForResult(intent, permissionState.getRequestCode());
    }
}
