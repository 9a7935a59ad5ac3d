/*
 * Runs runtime permission requests per activity through a builder: of(), then setPermissions and
 * setCallback, then request(). request() checks which permissions are missing. If none are
 * missing, it calls onGranted at once. Otherwise it records a PermissionRequest2 under a new code
 * in that activity's ActivityPermissionData, kept in a static WeakHashMap, and asks the system.
 * The activity must pass its onRequestPermissionsResult to the static method of the same name,
 * which finds the request by code, removes it, sorts each permission and calls exactly one
 * callback method. A lifecycle observer drops the activity's data when the activity is destroyed.
 */
package com.sybenor.sybenor.robot.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PermissionManager {

    private static final String TAG = "PermissionManager";
    public static boolean debugEnabled = false;

    /**
     * Keys are weak, so an activity that is no longer reachable elsewhere loses its entry even if
     * its data was never cleared.
     */
    private static final Map<Activity, ActivityPermissionData> activityDataMap = new WeakHashMap<>();
    private Activity activity;
    private String[] permissions;
    private PermissionCallback2 callback;

    private PermissionManager(@NonNull Activity activity) {
        this.activity = activity;
        // Each of() call registers another observer, and each observer clears the same activity's
        // data on destroy.
        registerLifecycleObserver(activity);
    }

    static void onActivityDestroyed(Activity activity) {
        clearActivityData(activity);
    }

    private static synchronized void clearActivityData(@NonNull Activity activity) {
        // remove returns null when the data is already gone, so a second clear for the same
        // activity does nothing.
        ActivityPermissionData data = activityDataMap.remove(activity);
        if (data != null) {
            data.clearRequests();
           new StringBuilder().append("clearActivityData: Cleared data for ").append(data.getActivityName());
        }
    }

    public static synchronized void clearAll() {
        // After this runs, any result still to arrive finds no data, is logged and dropped, and
        // reaches no callback.
        for (ActivityPermissionData data : activityDataMap.values()) {
            data.clearRequests();
        }
        activityDataMap.clear();
    }

    public static int getActivityDataCount() {
        return activityDataMap.size();
    }

    private static synchronized ActivityPermissionData getOrCreateActivityData(@NonNull Activity activity) {
        ActivityPermissionData data = activityDataMap.get(activity);
        if (data == null) {
            // The name is only the simple class name, so two live instances of one activity class
            // show the same name but keep separate data.
            data = new ActivityPermissionData(activity.getClass().getSimpleName());
            activityDataMap.put(activity, data);
           new StringBuilder().append("getOrCreateActivityData: Created new data for ").append(data.getActivityName());
        }
        return data;
    }

    public static void onRequestPermissionsResult(@NonNull Activity activity,
                                                  int requestCode,
                                                  @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
       new StringBuilder().append("onRequestPermissionsResult: requestCode=").append(requestCode);

        // Results for an activity with no data, such as one already cleared, are dropped and reach
        // no callback.
        ActivityPermissionData data = activityDataMap.get(activity);
        if (data == null) {
            Log.w(TAG, "onRequestPermissionsResult: ActivityData not found for " + activity.getClass().getSimpleName());
            return;
        }

        PermissionRequest2 request = data.getRequest(requestCode);
        if (request == null) {
            Log.w(TAG, "onRequestPermissionsResult: PermissionRequest not found for requestCode=" + requestCode);
            return;
        }

        // The request is removed before its callback runs, so a second result with the same code
        // finds nothing and is ignored.
        data.removeRequest(requestCode);

        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        List<String> permanentlyDeniedPermissions = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // A permission with no matching entry in grantResults counts as not granted.
            boolean isGranted = i < grantResults.length &&
                    grantResults[i] == PackageManager.PERMISSION_GRANTED;

            if (isGranted) {
                grantedPermissions.add(permission);
            } else {
                // A denied permission for which the system would show no rationale is counted as
                // permanently denied. One for which it would show a rationale counts as a plain
                // denial.
                boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                if (!shouldShowRationale) {
                    permanentlyDeniedPermissions.add(permission);
                } else {
                    deniedPermissions.add(permission);
                }
            }
        }

        PermissionCallback2 callback = request.getCallback();
        if (callback != null) {
            // The cases are tried in order: all granted, then any permanent denial, then plain
            // denial. For example, CAMERA granted and RECORD_AUDIO denied with a rationale gives
            // onDenied([RECORD_AUDIO]), and the granted list is not reported. Empty arrays leave
            // every list empty and end in onDenied with an empty list.
            if (!grantedPermissions.isEmpty() && deniedPermissions.isEmpty() && permanentlyDeniedPermissions.isEmpty()) {
                callback.onGranted(grantedPermissions, true);
            } else if (!permanentlyDeniedPermissions.isEmpty()) {
               new StringBuilder().append("onRequestPermissionsResult: Permanently denied: ").append(permanentlyDeniedPermissions);
                callback.onPermanentlyDenied(permanentlyDeniedPermissions);
            } else {
               new StringBuilder().append("onRequestPermissionsResult: Denied: ").append(deniedPermissions);
                callback.onDenied(deniedPermissions);
            }
        }
    }

    private void registerLifecycleObserver(@NonNull Activity activity) {
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                   new StringBuilder().append("Activity onDestroy: ").append(activity.getClass().getSimpleName());
                    PermissionManager.onActivityDestroyed(activity);
                }
            });
           new StringBuilder().append("registerLifecycleObserver: Registered for ").append(activity.getClass().getSimpleName());
        } else {
            // Without a lifecycle, this activity's data stays until the weak key is collected or
            // clearAll runs.
            Log.w(TAG, "registerLifecycleObserver: Activity is not LifecycleOwner, cannot auto cleanup");
        }
    }


    /**
     * Every call makes a new builder, so permissions and callback set on one instance do not carry
     * over to another.
     */
    public static PermissionManager of(@NonNull Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager setCallback(@NonNull PermissionCallback2 callback) {
        this.callback = callback;
        return this;
    }

    public PermissionManager setPermissions(@NonNull String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        // Each of these checks returns without calling the callback, so a missing activity,
        // permissions array or callback makes request() do nothing.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "request: Activity is finishing or destroyed");
            return;
        }
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (callback == null) {
            return;
        }

        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            // This filtered list only decides whether the system must be asked. The request below
            // still passes the full permissions array.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        if (permissionsToRequest.isEmpty()) {
            // When nothing is missing, every permission is reported as granted, in the order
            // given.
            List<String> allPermissions = new ArrayList<>();
            for (String permission : permissions) {
                allPermissions.add(permission);
            }
            callback.onGranted(allPermissions, true);
            return;
        }

        ActivityPermissionData data = getOrCreateActivityData(activity);
        int requestCode = data.allocateRequestCode();

        PermissionRequest2 request = new PermissionRequest2(requestCode, permissions, callback);
        // The request is stored before the system is asked, so the result callback can find it by
        // code.
        data.addRequest(request);

        new StringBuilder().append("request: requestCode=").append(requestCode)
                .append(", permissions=").append(Arrays.toString(permissions));

        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

}
