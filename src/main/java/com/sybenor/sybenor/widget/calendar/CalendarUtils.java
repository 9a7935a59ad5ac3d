package com.sybenor.sybenor.widget.calendar;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Date arithmetic of the calendar view: month lengths, grid columns, the days of a month or week. */
final class CalendarUtils {

    private CalendarUtils() {
    }

    static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** One field of the date as a number, by its pattern: "yyyy", "MM" or "dd". */
    static int getDate(String pattern, Date date) {
        return Integer.parseInt(new SimpleDateFormat(pattern, Locale.US).format(date));
    }

    static int getMonthDays(int year, int month) {
        return CalendarHelper.toJava(year, month, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The column (0..6) of a day of the week (0 = Sunday) when the week starts on weekStart. */
    static int column(int week, int weekStart) {
        int first = weekStart == CalendarConfig.SUNDAY ? 0 : weekStart == CalendarConfig.SATURDAY ? 6 : 1;
        return (week - first + 7) % 7;
    }

    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        CalendarHelper.setupCalendar(c);
        return c;
    }

    /** The day n days after (or before, n < 0) the given one. */
    static Calendar addDays(Calendar calendar, int n) {
        java.util.Calendar c = CalendarHelper.toJava(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        c.add(java.util.Calendar.DAY_OF_MONTH, n);
        return of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** The days of the month's grid, whole weeks, starting with the days of the month before. */
    static List<Calendar> monthGrid(int year, int month, int weekStart, int rows, Calendar today) {
        Calendar first = of(year, month, 1);
        int lead = column(first.getWeek(), weekStart);
        int days = getMonthDays(year, month);
        int count = rows > 0 ? rows * 7 : (int) Math.ceil((lead + days) / 7.0) * 7;
        List<Calendar> list = new ArrayList<>(count);
        Calendar start = addDays(first, -lead);
        for (int i = 0; i < count; i++) {
            Calendar c = i == 0 ? start : addDays(start, i);
            c.setCurrentMonth(c.getYear() == year && c.getMonth() == month);
            c.setCurrentDay(c.equals(today));
            list.add(c);
        }
        return list;
    }

    /** The seven days of the week that holds the given day. */
    static List<Calendar> weekDays(Calendar calendar, int weekStart, Calendar today) {
        Calendar start = addDays(calendar, -column(calendar.getWeek(), weekStart));
        List<Calendar> list = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            Calendar c = addDays(start, i);
            c.setCurrentMonth(c.getYear() == calendar.getYear() && c.getMonth() == calendar.getMonth());
            c.setCurrentDay(c.equals(today));
            list.add(c);
        }
        return list;
    }

    /** How many weeks lie between the week of the range's first day and the week of the given day. */
    static int getWeekPosition(Calendar calendar, int minYear, int minYearMonth, int weekStart) {
        Calendar first = of(minYear, minYearMonth, 1);
        long from = CalendarHelper.toJava(minYear, minYearMonth, 1).getTimeInMillis();
        long to = CalendarHelper.toJava(calendar.getYear(), calendar.getMonth(), calendar.getDay()).getTimeInMillis();
        long days = Math.round((to - from) / 86400000.0);
        return (int) Math.floorDiv(days + column(first.getWeek(), weekStart), 7L);
    }
}
