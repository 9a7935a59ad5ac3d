/*
 * Tracks the created activities, the currently resumed one, and whether the app is in the
 * background, fed by lifecycle calls from BaseActivity. Pause and resume are passed on to
 * registered callbacks, but a resume is passed on only when it is the first after the app was
 * marked background. For example, resuming A, pausing A and then resuming B sends one resume and
 * one pause. All state is static behind one shared instance, and only the callback list is guarded
 * by a lock.
 */
package com.sybelio.activity;

import android.app.Activity;
import android.content.Context;

import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityManager {
    private static ActivityManager sInstance = new ActivityManager();
    private static Activity sTopActivity = null;
    private static List<Activity> sActivities = new LinkedList<>();
    private static List<Callback> mCallbacks = new LinkedList<>();
    private static final Object sCallbackLock = new Object();

    /**
     * Starts true so the first resume counts as coming to the foreground; only onStop sets it back
     * to true.
     */
    private boolean isBackground = true;

    private ActivityManager() {

    }
    /**
     * Copying under the lock lets callbacks register or unregister during dispatch without
     * changing the list being iterated.
     */
    private List<Callback> getCallbackSnapshot() {
        synchronized (sCallbackLock) {
            return new ArrayList<>(mCallbacks);
        }
    }
    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void finishAllActivities() {
        // Swapping in a fresh list first means the removals made while finishing
        // (BaseActivity.finish calls onFinishOrDestroy) land on the new list, not on the one being
        // iterated.
        List<Activity> activities = sActivities;
        sActivities = new LinkedList<Activity>();
        for (Activity act : activities) {
            if (!act.isFinishing())
                act.finish();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Activity> getActivities() {
        return sActivities;
    }

    public Activity getTopActivity() {
        return sTopActivity;
    }

    public boolean isAppOnForeground(Context context) {
        // The context argument is not consulted; the answer comes only from the flag kept by
        // onResume and onStop.
        return !this.isBackground;
    }

    public void onCreate(Activity activity) {
        sActivities.add(activity);
    }

    public void onFinishOrDestroy(Activity activity) {
        sActivities.remove(activity);
    }

    public void onPause(Activity activity) {
        sTopActivity = null;
        for (Callback mCallback : getCallbackSnapshot()) {
            mCallback.onActivityPause(activity);
        }
    }

    public void onResume(Activity activity) {
        sTopActivity = activity;
        if (isBackground) {
            isBackground = false;
            for (Callback mCallback : getCallbackSnapshot()) {
                mCallback.onActivityResume(activity);
            }
        }
    }

    public void onStop(Activity activity) {
        // When log upload is off, every stop marks the app as background without querying whether
        // it is still running in the foreground.
        if (!LogHandlerManager.mCanUploadLog){
            this.isBackground = true;
            return;
        }
        if (!Utils.isRunningForeground(activity.getApplicationContext())){
            this.isBackground = true;
        }

    }

    public void registerCallback(Callback callback) {
        synchronized (sCallbackLock) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        synchronized (sCallbackLock) {
            mCallbacks.remove(callback);
        }
    }

    public interface Callback {

        void onActivityPause(Activity activity);

        void onActivityResume(Activity activity);
    }
}
