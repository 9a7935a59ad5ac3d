/*
 * Drives the notification permission flow and opens device settings screens. showPermissionDialog
 * shows a first dialog. Confirming it goes to app settings through PermissionHelper, and its
 * onConfirm callback, like the cancel button, runs checkNotificationPermission. That check either
 * ends loading at once when notifications are enabled, or shows a second dialog whose OK opens the
 * notification settings and whose cancel ends loading. Ending loading flags a MainActivity and
 * calls the optional Finishable. Separate helpers open listener settings, test listener access,
 * and choose a settings screen by manufacturer.
 */
package com.sybenor.sybenor.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.main.MainActivity;
import com.sybenor.sybenor.permission.PermissionHelper;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment;
import com.sybenor.sybenor.widget.dialogfragment.PermissionDialogFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class NotificationSettingsHelper {
    /**
     * Request codes passed to startActivityForResult, so the calling activity can tell the
     * notification-settings result from the listener-settings result.
     */
    public static final int REQUEST_CODE_NOTIFICATION = 820;
    public static final int REQUEST_CODE_LISTENER = 821;
    private Context context;
    /**
     * Optional; finishLoading calls it only when it has been set.
     */
    private MainActivity.Finishable loadListener;
    /**
     * Captured once in the constructor; the LG, Sony, Meizu and Xiaomi screens use it.
     */
    private String packageName;

    public NotificationSettingsHelper(Context context) {
        this.packageName = context.getPackageName();
        this.context = context;
    }

    /**
     * Resolves the package's launcher activity and starts it, using only the first match. It
     * returns silently when the package is not installed or has no launcher activity. Any
     * exception while resolving or starting falls back to the app details screen.
     */
    private void openPackageLauncher(String packagename) {

        PackageInfo packageinfo = null;
        try {
            // NameNotFoundException leaves packageinfo null, which the next check turns into a
            // silent return.
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (packageinfo == null) {
            return;
        }

        try {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageinfo.packageName);

            List<ResolveInfo> resolveinfoList = context.getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);

            ResolveInfo resolveinfo = null;
            if (resolveinfoList != null && resolveinfoList.size() > 0) {
                Iterator<ResolveInfo> iterator = resolveinfoList.iterator();
                if (iterator.hasNext()) {
                    resolveinfo = iterator.next();
                }
            }
            if (resolveinfo == null) {
                return;
            }

            String packageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            ComponentName componentName = new ComponentName(packageName, className);

            intent.setComponent(componentName);

            context.startActivity(intent);
        } catch (Exception e) {
            openAppDetailsSettings();
        }
    }

    /**
     * Runs getprop for the MIUI version property and returns the first line of its output. It
     * returns null at the end of the output or on IOException.
     */
    private static String getMiuiVersionName() {
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String version = reader.readLine();
            // The reader is closed here and again in finally. A second close on a BufferedReader
            // does nothing.
            reader.close();
            return version;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void openCoolpadSecurity() {
        // Goes through openPackageLauncher, so when the package cannot be found no screen opens at
        // all.
        openPackageLauncher("com.yulong.android.security:remote");
    }

    /**
     * 华为设置(默认)
     */
    private void openDefaultSettings() {
        // Opens the app details screen, as several of the manufacturer cases below also do.
        openAppDetailsSettings();
    }

    /**
     * 应用信息界面
     */
    private void openAppDetailsSettings() {
        // Opens the system app details page for this package. A failed start is printed and
        // swallowed, so helpers that fall back to it get no further fallback.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LG
     */
    private void openLgAccessSettings() {
        try {
            // The package name is used as the intent action, and an explicit component names the
            // settings activity. Any exception, including a missing activity, falls back to app
            // details.
            Intent intent = new Intent(packageName);
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            openAppDetailsSettings();
        }
    }

    /**
     * 魅族
     */
    private void openMeizuSecurity() {
        try {
            // Only ActivityNotFoundException falls back to app details; other exceptions reach the
            // caller.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openAppDetailsSettings();
        }
    }

    /**
     * oppo
     */
    private void openOppoSettings() {
        openAppDetailsSettings();
    }

    private void openSamsungSettings() {
        openAppDetailsSettings();
    }

    /**
     * 索尼
     */
    private void openSonyCta() {
        try {
            // Same pattern as the LG screen: the package name as action, an explicit component,
            // and app details on any exception.
            Intent intent = new Intent(packageName);
            ComponentName comp = new ComponentName("com.sonymobile.cta",
                    "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            openAppDetailsSettings();
        }
    }

    /**
     * vivo
     */
    private void openVivoSettings() {
        openAppDetailsSettings();
    }

    /**
     * 小米
     */
    private void openMiuiPermissionEditor() {
        // Only V5, V6 and V7 open the MIUI permission editor. Any other value, including null from
        // a failed getprop, opens app details.
        String version = NotificationSettingsHelper.getMiuiVersionName();
        Intent intent = new Intent();
        if ("V5".equals(version) || "V6".equals(version) || "V7".equals(version)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
            context.startActivity(intent);
        } else {
            openAppDetailsSettings();
        }
    }

    /**
     * Sets MainActivity's dialog-over flag when the context is a MainActivity, then notifies the
     * load listener if one is set.
     */
    private void finishLoading(Context context) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).setMainPageDialogOver(true);
        }
        if (loadListener != null) {
            loadListener.finish();
        }
    }

    /**
     * Returns whether notifications are enabled, as they stood before any dialog. When enabled,
     * loading finishes at once. When not, a dialog appears: cancel finishes loading, while OK
     * opens the notification settings without finishing.
     */
    public boolean checkNotificationPermission(final Context context) {
        boolean isOpen;
        isOpen = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // 未开启权限
        if (!isOpen) {
            CommonConfirmDialogFragment dialogFragment = CommonConfirmDialogFragment.newInstanceWithButtons(SybeNorApp.getInstance().getResources().getString(R.string.splash_permission_to_open), SybeNorApp.getInstance().getResources().getString(R.string.button_cancel), SybeNorApp.getInstance().getResources().getString(R.string.splash_permission_notify_tip));

            // The API annotation sits only on this callback. openAppNotificationSettings itself
            // branches on SDK_INT and builds a different intent below Android O.
            dialogFragment.setOkListener(new CommonConfirmDialogFragment.OkClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onOk() {
                    openAppNotificationSettings(context);
                }
            });

            dialogFragment.setCancelListener(new CommonConfirmDialogFragment.CancelClickListener() {
                @Override
                public void onCancel() {
                    NotificationSettingsHelper.this.finishLoading(context);
                }
            });

            dialogFragment.setOutsideListener(new BaseCenterDialogFragment.OutsideTouchListener() {
                @Override
                public boolean onOutsideTouch() {
                    return false;
                }
            });
            // If the context is not a FragmentActivity, no dialog is shown and finishLoading is
            // not reached on this path.
            if (context instanceof FragmentActivity) {
                dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "permissionTag");
            }
        } else {
            finishLoading(context);
        }
        return isOpen;
    }

    /**
     * Tries the public listener-settings action first, then an explicit Settings activity with a
     * fragment extra, only if the first throws ActivityNotFoundException. Returns true once either
     * starts, and false for a null context or when both fail.
     */
    public boolean openNotificationListenerSettings(Activity context) {
        if (context == null) {
            return false;
        }
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            context.startActivityForResult(intent, REQUEST_CODE_LISTENER);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivityForResult(intent, REQUEST_CODE_LISTENER);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads the secure setting that lists enabled listener components and looks for this package
     * name as a substring. For example, an entry pkg/pkg.Listener matches package pkg. A null
     * context or a missing setting returns false.
     */
    public boolean isNotificationListenerEnabled(Context context) {
        if (context == null) {
            return false;
        }
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }

    public void openNotificationSettingsByManufacturer() {
        // Build.MANUFACTURER is compared exactly and case-sensitively, so a value that differs
        // only in case from a listed name, such as lower-case xiaomi, falls to the default app
        // details screen.
        switch (Build.MANUFACTURER) {
            case "HUAWEI":
                openDefaultSettings();
                break;
            case "Xiaomi":
                openMiuiPermissionEditor();
                break;
            case "vivo":
                openVivoSettings();
                break;
            case "OPPO":
                openOppoSettings();
                break;
            case "LG":
                openLgAccessSettings();
                break;
            case "Sony":
                openSonyCta();
                break;
            case "Meizu":
                openMeizuSecurity();
                break;
            case "Coolpad":
                openCoolpadSecurity();
                break;
            case "samsung":
                openSamsungSettings();
                break;
            default:
                openAppDetailsSettings();
                break;
        }
    }

    /**
     * Shows the first permission dialog. Confirm opens app settings through PermissionHelper,
     * whose onConfirm callback runs the notification check again. Cancel runs the check directly.
     * Either path continues into checkNotificationPermission.
     */
    public void showPermissionDialog(final Context context) {
        PermissionDialogFragment dialogFragment = PermissionDialogFragment.newInstance(SybeNorApp.getInstance().getResources().getString(R.string.splash_permission_allow), SybeNorApp.getInstance().getResources().getString(R.string.splash_permission_deny), SybeNorApp.getInstance().getResources().getString(R.string.splash_permission_tip));

        dialogFragment.setOnConfirmClickListener(new PermissionDialogListener(this, context));

        dialogFragment.setOnCancelClickListener(new PermissionDialogFragment.CancelClickListener() {
            @Override
            public void onCancelClick() {
                NotificationSettingsHelper.this.checkNotificationPermission(context);
            }
        });

        dialogFragment.setOutsideListener(new BaseCenterDialogFragment.OutsideTouchListener() {
            @Override
            public boolean onOutsideTouch() {
                return false;
            }
        });
        if (context instanceof FragmentActivity) {
            dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "permissionTag");
        }
    }

    /**
     * Must be set before the flow reaches finishLoading for the listener to be called.
     */
    public void setLoadListener(MainActivity.Finishable loadListener) {
        this.loadListener = loadListener;
    }

    //跳转到到设置通知页面
    public void openAppNotificationSettings(Context context) {
        // On Android O and later this uses the app notification settings action with package and
        // uid extras. On the MI 6 model the action and data are switched to the app details page.
        // Any exception falls back to app details. A context that is not an Activity starts
        // nothing.
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
                if ("MI 6".equals(Build.MODEL)) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                }
            } else {
                // Below O the intent gets extras but no action or component, so it has nothing to
                // resolve to. The start throws, and the catch block opens app details instead.
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_NOTIFICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context != null) {
                // 出现异常则跳转到应用设置界面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, REQUEST_CODE_NOTIFICATION);
                }
            }
        }
    }

    /**
     * Keeps the helper and the context together, so confirming the first dialog can open app
     * settings and later pass the same pair to PermissionGrantCallback.
     */
    static class PermissionDialogListener implements PermissionDialogFragment.ConfirmClickListener {
        final NotificationSettingsHelper helper;
        final Context context;

        PermissionDialogListener(final NotificationSettingsHelper helper, final Context context) {
            this.helper = helper;
            this.context = context;
        }

        @Override
        public void onConfirmClick() {
            PermissionHelper.openAppSettings(context, new PermissionGrantCallback(this));
        }
    }

    /**
     * When PermissionHelper invokes onConfirm, this re-runs checkNotificationPermission with the
     * context the dialog listener captured.
     */
    static class PermissionGrantCallback implements PermissionHelper.SettingsCallback {
        final PermissionDialogListener dialogListener;

        PermissionGrantCallback(final PermissionDialogListener dialogListener) {
            this.dialogListener = dialogListener;
        }

        @Override
        public void onConfirm() {
            dialogListener.helper.checkNotificationPermission(dialogListener.context);
        }
    }
}
