/*
 * Writes lesson reminders into the device calendar. On the main thread it first records when the
 * check happened, then either goes straight to the calendar permission request or shows an
 * explanation dialog whose OK button makes that request. Once permission is granted, a background
 * task finds the first calendar account. It deletes the events this class tagged through the
 * description column, then updates or inserts one event per lesson, each with a 15-minute alert
 * reminder. The class is a lazily created singleton with no per-instance state.
 */
package com.sybenor.sybenor.utils.calendar;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.annotation.MainThread;
import androidx.fragment.app.FragmentActivity;

import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.permission.PermissionHelper;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.study.model.StudyCalendarLessonEventInfo;
import com.sybenor.sybenor.utils.TaskExecutor;
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment;

import app.callback.Task;
import app.prefs.AppConfigStore;

import java.util.List;
import java.util.TimeZone;

public class CalendarReminderManager {

    /**
     * Preference key under which addLessonsToCalendar stores the current time in milliseconds on
     * each run with a non-empty lesson list.
     */
    public static final String CHECK_TIME_KEY = "calendar_check_time";
    /**
     * One week in milliseconds. The product 1000*60*60*24 = 86,400,000 is computed as an int and
     * fits, then the final 7L widens it to long, giving 604,800,000.
     */
    public static final long WEEK_MILLIS = 1000*60*60*24*7L;

    private static CalendarReminderManager instance;

    private CalendarReminderManager() {
    }

    /**
     * Synchronized so that two threads racing on the first call still get one shared instance.
     */
    public static synchronized CalendarReminderManager getInstance() {
        if (instance == null) {
            instance = new CalendarReminderManager();
        }
        return instance;
    }

    @MainThread
    public void addLessonsToCalendar(final Context context, final List<StudyCalendarLessonEventInfo.Lesson> lessons) {
        if (lessons == null || lessons.isEmpty()) {
            return;
        }
        // 记录检查日历权限的时间
        SharedPreferencesManager.putLong("shared_preferences_set", CHECK_TIME_KEY, System.currentTimeMillis());
        // Both read and write are required. With both already held, the flow still goes through
        // the same request path that the dialog's OK button uses.
        if (PermissionHelper.hasPermissions(Manifest.permission.WRITE_CALENDAR) && PermissionHelper.hasPermissions(Manifest.permission.READ_CALENDAR)) {
            requestCalendarPermission(context, lessons, false);
        } else {
            CommonConfirmDialogFragment dialogFragment = CommonConfirmDialogFragment.newInstanceWithButtons(
                    SybeNorApp.getInstance().getString(R.string.permission_guide_tip_granted),
                    SybeNorApp.getInstance().getString(R.string.permission_guide_tip_deny),
                    SybeNorApp.getInstance().getString(R.string.permission_guide_tip_calendar)
            );
            dialogFragment.setOkListener(new CommonConfirmDialogFragment.OkClickListener() {
                @Override
                public void onOk() {
                    requestCalendarPermission(context, lessons, false);
                }
            });
            dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialogFragment");
            // 曝光
            reportExposure();
        }
    }

    /**
     * Logs the dialog exposure with the student id, and with the device id only when the licence
     * has been shown. Any exception from stats is swallowed so that it cannot break the reminder
     * flow.
     */
    private static void reportExposure() {
        try {
            StatsUtil.logRealTimeStats("Study_CalendarAlarm_Expose", LoginUtils.INSTANCE.getStudentId() + "",
                    AppConfigStore.isLicenceShown() ? DeviceInfoManager.getDeviceInfo().getDeviceId() : "");
        } catch (Exception e) {
        }
    }

    /**
     * Asks for both calendar permissions. Syncing starts only on grant, and showStats decides
     * whether the yes/no click events are logged.
     */
    private void requestCalendarPermission(final Context context, final List<StudyCalendarLessonEventInfo.Lesson> lessons, final boolean showStats) {
        PermissionHelper.requestPermissionsForced(context, new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted(List<String> permissions) {
                syncLessonsInBackground(context, lessons);
                if (showStats)
                    StatsUtil.logRealTimeEvent("CalendarAlarm_YES_Click");
            }

            @Override
            public void onDenied(List<String> permissions) {
                if (showStats)
                    StatsUtil.logRealTimeEvent("CalendarAlarm_NO_Click");
            }
        }, false, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
    }

    /**
     * Moves the content-provider work off the main thread. Without a calendar account (an id below
     * zero), nothing is written.
     */
    private void syncLessonsInBackground(final Context context, final List<StudyCalendarLessonEventInfo.Lesson> lessons) {
        TaskExecutor.INSTANCE.execGlobalTask(new Task() {
            @Override
            public void run() {
                long calendarId = findCalendarId(context);
                if (calendarId < 0) {
                    return;
                }
                syncLessonsToCalendar(context, calendarId, lessons);
            }
        });
    }

    private void syncLessonsToCalendar(Context context, long calendarAccountId, List<StudyCalendarLessonEventInfo.Lesson> lessons) {
        if (calendarAccountId < 0 || lessons == null || lessons.isEmpty()) {
            return;
        }
        // 清理本应用创建的所有课程提醒信息
        Uri eventUri = CalendarContract.Events.CONTENT_URI;
        // Removes every event whose description equals the tag written below, so reminders from
        // earlier runs are cleared before the list is written again.
        context.getContentResolver().delete(eventUri, CalendarContract.Events.DESCRIPTION + " = ? ", new String[]{"一起爱学"});

        // 插入或更新日历提醒
        for (StudyCalendarLessonEventInfo.Lesson lesson : lessons) {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarAccountId);
            event.put(CalendarContract.Events.TITLE, lesson.name);
            event.put(CalendarContract.Events.DTSTART, lesson.startTime);
            event.put(CalendarContract.Events.DTEND, lesson.endTime);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.DESCRIPTION, "一起爱学");
            String title = lesson.name;
            // Doubles single quotes so the title can sit inside the quoted SQL literal below; for
            // example, it's becomes it''s.
            if (title != null && title.contains("\'")) {
                title = title.replaceAll("\'", "\'\'");
            }
            // Matches events whose title ends with the lesson name (the leading % lets any prefix
            // match) and whose start time equals the lesson's exactly. A match is updated in
            // place; otherwise a new event is inserted.
            Cursor cursor = context.getContentResolver().query(eventUri, new String[]{CalendarContract.Events._ID}, "title LIKE '%" + title + "' AND dtstart = " + lesson.startTime, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                long eventID = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID));
                context.getContentResolver().update(eventUri, event, CalendarContract.Events._ID + " = ? ", new String[]{String.valueOf(eventID)});
                // 更新课程提前15分钟的提醒
                ContentValues alarm = new ContentValues();
                alarm.put(CalendarContract.Reminders.EVENT_ID, eventID);
                alarm.put(CalendarContract.Reminders.MINUTES, 15);
                alarm.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                // Changes the existing reminder rows of this event to an alert 15 minutes before
                // start. Reminder rows are only updated on this branch, not created.
                context.getContentResolver().update(CalendarContract.Reminders.CONTENT_URI, alarm, CalendarContract.Reminders.EVENT_ID + " = ?", new String[]{String.valueOf(eventID)});
            } else {
                // The returned URI ends with the new event's id, which links the reminder row. A
                // null URI skips the reminder.
                Uri uri = context.getContentResolver().insert(eventUri, event);
                if (uri != null) {
                    long eventID = ContentUris.parseId(uri);
                    ContentValues alarm = new ContentValues();
                    alarm.put(CalendarContract.Reminders.EVENT_ID, eventID);
                    alarm.put(CalendarContract.Reminders.MINUTES, 15);
                    alarm.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, alarm);
                }
            }
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * 查找系统中的第一个日历账户
     *
     * @return CALENDAR_ID，没有时返回 -1
     */
    private long findCalendarId(Context context) {
        Cursor query = null;
        try {
            query = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null);
            if (null != query && query.getCount() > 0 && query.moveToFirst()) {
                // Takes the _ID of the first row returned, with no sort order given. A query error
                // and an empty result both yield -1.
                return query.getInt(query.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (null != query) {
                query.close();
            }
        }
    }
}
