// Stand-in for the in-house com.cloud.permission library's MixPermission, written for this app. A runtime
// request asks the system for the permissions not yet granted (through a headless fragment on the activity)
// and reports the grant state the system gives: onGranted with all of them when all are granted, otherwise
// onDenied with those denied. With setManagerStorage(true) on Android 11+, storage permissions count as
// granted only with all-files access, whose settings page is opened when it is missing. setting() opens the
// app's system settings page.
package com.cloud.permission.library;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MixPermission {
    private final Context context;

    private MixPermission(Context context) {
        this.context = context;
    }

    public static MixPermission with(Context context) {
        return new MixPermission(context);
    }

    public static MixPermission with(androidx.fragment.app.Fragment fragment) {
        return new MixPermission(fragment.getActivity());
    }

    public Runtime runtime() {
        return new Runtime(context);
    }

    /** True when any of the denied permissions is denied for good (the system will not ask again). */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        Activity activity = findActivity(context);
        if (activity == null) return false;
        for (String p : deniedPermissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static final class Runtime {
        private final Context context;
        private boolean managerStorage = true;

        Runtime(Context context) {
            this.context = context;
        }

        public Runtime setManagerStorage(boolean managerStorage) {
            this.managerStorage = managerStorage;
            return this;
        }

        public Request permission(String... permissions) {
            return new Request(context, managerStorage, permissions);
        }

        public Setting setting() {
            return new Setting(context);
        }
    }

    public static final class Setting {
        private final Context context;

        Setting(Context context) {
            this.context = context;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
            Activity activity = findActivity(context);
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    public static final class Request {
        private final Context context;
        private final boolean managerStorage;
        private final List<String> permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Context context, boolean managerStorage, String[] permissions) {
            this.context = context;
            this.managerStorage = managerStorage;
            this.permissions = permissions == null ? new ArrayList<>() : Arrays.asList(permissions);
        }

        public Request onGranted(Action<List<String>> action) {
            granted = action;
            return this;
        }

        public Request onDenied(Action<List<String>> action) {
            denied = action;
            return this;
        }

        private boolean isStorage(String p) {
            return managerStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && (Manifest.permission.READ_EXTERNAL_STORAGE.equals(p) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p));
        }

        public void start() {
            List<String> ask = new ArrayList<>();
            boolean storageMissing = false;
            for (String p : permissions) {
                if (isStorage(p)) {
                    if (!Environment.isExternalStorageManager()) storageMissing = true;
                } else if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    ask.add(p);
                }
            }
            if (storageMissing) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.fromParts("package", context.getPackageName(), null));
                if (findActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            Activity activity = findActivity(context);
            if (ask.isEmpty() || activity == null) {
                report();
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = ask.toArray(new String[0]);
            fragment.request = this;
            activity.getFragmentManager().beginTransaction()
                    .add(fragment, "MixPermission" + System.identityHashCode(fragment)).commitAllowingStateLoss();
        }

        /** Reads the grant state now and calls onGranted or onDenied. */
        void report() {
            List<String> deniedList = new ArrayList<>();
            for (String p : permissions) {
                boolean ok = isStorage(p) ? Environment.isExternalStorageManager()
                        : context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
                if (!ok) deniedList.add(p);
            }
            if (deniedList.isEmpty()) {
                if (granted != null) granted.onAction(new ArrayList<>(permissions));
            } else if (denied != null) {
                denied.onAction(deniedList);
            }
        }
    }

    /** Asks for the permissions once added, then reports and removes itself. */
    public static final class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x3C1D;
        String[] permissions;
        Request request;
        private boolean requested;

        @Override
        public void onResume() {
            super.onResume();
            if (permissions != null && !requested) {
                requested = true;
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE) return;
            Request r = request;
            request = null;
            permissions = null;
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (r != null) r.report();
        }
    }
}
