package com.sybenor.sybenor.widget.calendar;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Fills in what a day of the calendar derives from its date (its day of the week), in the locale
 * and time zone taken once from the app's context.
 */
final class CalendarHelper {

    private static Locale locale = Locale.getDefault();
    private static TimeZone timeZone = TimeZone.getDefault();

    private CalendarHelper() {
    }

    static void init(Context context) {
        Locale l = context.getResources().getConfiguration().getLocales().get(0);
        if (l != null) locale = l;
        timeZone = TimeZone.getDefault();
    }

    /** A java.util.Calendar at the start of the given day. */
    static java.util.Calendar toJava(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance(timeZone, locale);
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    static void setupCalendar(Calendar calendar) {
        if (calendar.getDay() < 1) return;
        java.util.Calendar c = toJava(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        calendar.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
    }
}
