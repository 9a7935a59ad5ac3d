/*
 * Tracks foreground and background transitions and the current top Activity from Application
 * lifecycle callbacks. A static count of started-but-not-stopped activities reaching zero marks
 * going to background, which cancels alarms and logs an event. The next start then dismisses
 * alerts, reschedules alarms and posts events. An ordered list of seen activities backs
 * getTopActivity, and each is moved to the end on create, start and resume. A reflective lookup
 * into ActivityThread is used when the list has no live entry. Nothing is tracked until register
 * has been called.
 */
package com.sybenor.sybenor.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sybelio.manager.EventCenterManager;
import com.sybenor.sybenor.room.ad.AdHelper;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.alarm.AlarmRemindManager;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Map;

/**
 * 监听 Activity 生命周期进行关键字事件打点和闹钟的管理
 */

public final class ActivityTracker {

    /**
     * Set when the started count reaches zero. The next onActivityStarted clears it, so the
     * foreground-return work runs once per return.
     */
    public static boolean returnedFromBackground;

    private static Application application;

    private static final ActivityCallbacks callbacks = new ActivityCallbacks();

    /**
     * Counts activities between onStart and onStop. For example, A starts (1), B starts (2), A
     * stops (1), B stops (0, background).
     */
    private static int startedCount;

    public static Activity getTopActivity() {
        return callbacks.findTopActivity();
    }

    public static void register(Application app) {
        if (app == null) {
            return;
        }
        // Re-registering with a new Application removes the old callbacks and clears the tracked
        // list. startedCount and returnedFromBackground are kept.
        if (application == null) {
            application = app;
            app.registerActivityLifecycleCallbacks(callbacks);
        } else {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            callbacks.activities.clear();
            application = app;
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        static final String CALLBACKS_NAME = "ActivityLifecycleCallbacks";

        /**
         * Ordered oldest to newest, with the top at the end. Entries are removed on destroy, and
         * findTopActivity skips finishing and destroyed entries.
         */
        final LinkedList<Activity> activities = new LinkedList<>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // At cold start no activity has started yet, so the first creation logs StartAPP. A
            // creation while every activity is stopped logs it too.
            if (startedCount == 0) {
                StatsUtil.logKeyEvent("StartAPP");
            }
            trackActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ++startedCount;
            // On a return from background the activity is not tracked here. The onActivityResumed
            // call that follows adds it.
            if (returnedFromBackground) {
                AdHelper.Companion.dismissAlertsOnMain(activity);
                StatsUtil.logKeyEvent("APP_enter_foreground");
                returnedFromBackground = false;
                AlarmRemindManager.Companion.getInstance().scheduleAlarm(false);
                EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(5003));
                EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4034));
            } else {
                trackActivity(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            trackActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            --startedCount;
            // Only the step down to zero counts as going to background. The matching alert
            // dismissal and alarm rescheduling wait for the next start.
            if (startedCount == 0) {
                returnedFromBackground = true;
                AlarmRemindManager.Companion.getInstance().cancelAlarm();
                StatsUtil.logKeyEvent("APP_enter_background");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroyed activities leave the list so it does not keep them. Finishing ones stay
            // until then and are skipped by findTopActivity.
            activities.remove(activity);
        }

        private void trackActivity(final Activity activity) {
            // Moves an existing entry to the end, so the list stays ordered by most recent create,
            // start or resume. For example, [A, B] with A resumed becomes [B, A].
            if (activities.contains(activity)) {
                if (!activities.getLast().equals(activity)) {
                    activities.remove(activity);
                    activities.addLast(activity);
                }
            } else {
                activities.addLast(activity);
            }
        }

        Activity findTopActivity() {
            if (!activities.isEmpty()) {
                Activity activity;
                // Walks from newest to oldest and returns the first entry that is neither
                // finishing nor destroyed.
                for (int i = activities.size() - 1; i >= 0; --i) {
                    activity = activities.get(i);
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        return activity;
                    }
                }
            }
            // Whatever the reflective lookup finds is added to the list so later calls find it
            // without reflection. The result may be null.
            Activity activity = findPausedActivity();
            if (activity != null) {
                trackActivity(activity);
            }
            return activity;
        }

        /**
         * Reads ActivityThread's hidden mActivities and each record's paused and activity
         * fields. Returns the first unpaused record in map order, or null on any failure.
         */
        private Activity findPausedActivity() {
            Activity target = null;
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
                Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
                activitiesField.setAccessible(true);
                // The map values are ActivityThread's per-activity records. If their hidden fields
                // differ or are blocked on a given Android version, the exception is caught and
                // null is returned.
                Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
                if (activities == null) {
                    return null;
                }
                for (Object activityRecord : activities.values()) {
                    Class activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        return (Activity) activityField.get(activityRecord);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return target;
        }
    }

}
