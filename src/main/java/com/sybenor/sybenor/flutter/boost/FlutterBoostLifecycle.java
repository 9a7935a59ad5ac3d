/*
 * Static hooks that a Flutter container activity calls at each lifecycle step, keeping the app's
 * ActivityManager and ActivityStack in step with native activities. Create notifies the manager,
 * pushes the activity onto the stack and locks orientation. Finish removes it from the stack
 * again. Pause also closes page-time stats and flushes logs.
 */
package com.sybenor.sybenor.flutter.boost;

import android.app.Activity;

import com.sybelio.activity.ActivityManager;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.helper.ActivityStack;
import com.sybenor.sybenor.helper.StatsHelper;
import com.sybenor.sybenor.utils.AppLogger;

/**
 * Forwards activity lifecycle events to the app's activity managers.
 */
public final class FlutterBoostLifecycle {

    public static void dispatchCreate(Activity activity) {
        ActivityManager.getInstance().onCreate(activity);
        ActivityStack.getInstance().push(activity);
        // Tablets are forced to landscape and phones to portrait on every create.
        if (DisplayUtils.isPad(activity)) {
            DisplayUtils.setLandscape(activity);
        } else {
            DisplayUtils.setPortrait(activity);
        }
    }

    public static void dispatchPause(Activity activity) {
        ActivityManager.getInstance().onPause(activity);
        StatsHelper.INSTANCE.reportPageTimeEnd();
        // An Error thrown while flushing is swallowed so that pause still completes.
        try {
            AppLogger.flush();
        } catch (Error ignored) {
        }
    }

    public static void dispatchResume(Activity activity) {
        ActivityManager.getInstance().onResume(activity);
    }

    public static void dispatchStop(Activity activity) {
        ActivityManager.getInstance().onStop(activity);
    }

    public static void dispatchFinish(Activity activity) {
        // Undoes the push made in dispatchCreate before the manager is told the activity is
        // finishing.
        ActivityStack.getInstance().removeActivity(activity);
        ActivityManager.getInstance().onFinishOrDestroy(activity);
    }
}
