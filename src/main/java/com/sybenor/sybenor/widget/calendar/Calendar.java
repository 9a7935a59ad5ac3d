package com.sybenor.sybenor.widget.calendar;

import java.io.Serializable;
import java.util.Locale;

/**
 * One day of the calendar view: its date, its day of the week, whether it is today or in the month
 * shown, and the mark (scheme) the app puts on it. Two days are equal when their dates are; the
 * text form is the compact date (yyyyMMdd) the app stores as the chosen day.
 */
public final class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    /** Day of the week, 0 = Sunday ... 6 = Saturday. */
    private int week;
    private boolean currentDay;
    private boolean currentMonth;
    private String scheme;
    private int schemeType;

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; }

    public int getDay() { return day; }

    public void setDay(int day) { this.day = day; }

    public int getWeek() { return week; }

    public void setWeek(int week) { this.week = week; }

    public boolean isCurrentDay() { return currentDay; }

    public void setCurrentDay(boolean currentDay) { this.currentDay = currentDay; }

    public boolean isCurrentMonth() { return currentMonth; }

    public void setCurrentMonth(boolean currentMonth) { this.currentMonth = currentMonth; }

    public String getScheme() { return scheme; }

    public void setScheme(String scheme) { this.scheme = scheme; }

    public int getSchemeType() { return schemeType; }

    public void setSchemeType(int schemeType) { this.schemeType = schemeType; }

    /** True when the app marked the day. */
    public boolean hasScheme() {
        return scheme != null && scheme.length() > 0;
    }

    /** The date as one number, yyyyMMdd, for ordering. */
    int toInt() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) return false;
        Calendar c = (Calendar) o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() {
        return toInt();
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
