/*
 * Holds the appearance settings, the date range and the listeners shared by the calendar views.
 * The constructor reads each value from the CalendarView styleable attributes, using a fallback
 * when one is not set, and clamps the year range. It then calls initDate, which builds currentDate
 * from the server clock, or from the device clock when the server time is not positive, and
 * derives monthOffset and currentPosition through updateRange. Views read values through the
 * getters and change them through the setters. The range and week start only affect the paging
 * positions when updateRange runs.
 */
package com.sybenor.sybenor.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.utils.ServerClock;

import java.util.Date;
import java.util.List;

final class CalendarConfig {

    private boolean isWeekBarShown;
    private int weekBarColor;
    private int weekBarHeight;
    private int weekBarTextColor, weekBarAltColor;
    private  boolean isWeekEnabled;
    private String weekText;
    private int weekStart;
    private int weekBarHighlightColor;

    private String monthText;
    private int monthTextSize;

    private String yearText;
    private int yearTextSize;
    private int yearViewMonthTextColor;
    private int yearViewDayTextColor;
    private int yearViewSchemeTextColor;
    private int schemeDotSize;

    private int selectedColor;

    private int selectedTextColor, selectedLunarTextColor;

    private int mSchemeTextColor, mSchemeLunarTextColor;




    private int monthViewShowMode;//设置月视图显示模式
    /**
     * Not read from attributes; it starts false and changes only through
     * setPreventLongPressedSelected.
     */
    private  boolean preventLongPressedSelected;//不让长按选择日期


    private int mSchemeColor;
    /**
     * 日期范围
     */
    private int minYear, minYearMonth, minYearDay, maxYear, maxYearMonth, maxYearDay;

    private String lunarText;

    /**
     * Position of the week containing currentDate, counted from the minimum year and month using
     * the weekStart in effect at the last updateRange call.
     */
    int currentPosition;
    /**
     * Months from the minimum year and month to the current month, zero when they are the same
     * month; recomputed only by updateRange.
     */
    int monthOffset;

    private int curDayTextColor, holidayTextColor, curMonthTextColor, otherMonthTextColor, curMonthLunarTextColor, otherMonthLunarTextColor;
    private int dayTextSize, lunarTextSize;


    /**
     * Marked dates handed to each YearView in YearListAdapter.onBindViewHolder.
     */
    List<Calendar> schemes;//全部标记

    boolean isInRange;

    //时间
    long currentTimeMillis = System.currentTimeMillis();
    /**
     * A single shared instance: getCurrentDate returns it directly and refreshCurrentDate updates
     * it in place, so anyone holding the reference sees the new values.
     */
    private Calendar currentDate;//当前日

    //日期范围
    final static int MIN_YEAR = 1900;
    /**
     * The constructor replaces a maximum year at or above this value with 2055, just as it
     * replaces a minimum year at or below MIN_YEAR with 1971.
     */
    private final static int MAX_YEAR = 2099;


    Calendar startCalendar;
    Calendar endCalendar;


    //构造
    CalendarConfig(Context context, @Nullable AttributeSet attrs) {
        // The array is recycled only after every read, and before initDate runs.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        // Initialised before initDate, which is the first place in this class that calls
        // CalendarHelper.setupCalendar.
        CalendarHelper.init(context);
        mSchemeTextColor = ta.getColor(R.styleable.CalendarView_cv21_scheme_text_color, Color.WHITE);
        mSchemeLunarTextColor = ta.getColor(R.styleable.CalendarView_cv18_scheme_lunar_text_color, 0xFFe1e1e1);
        mSchemeColor = ta.getColor(R.styleable.CalendarView_cv22_scheme_color, 0x50CFCFCF);

        yearText = ta.getString(R.styleable.CalendarView_cv13_year_text);
        monthText = ta.getString(R.styleable.CalendarView_cv33_month_text);
        weekText = ta.getString(R.styleable.CalendarView_cv28_week_text);
        monthTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_cv32_month_text_size, CalendarUtils.dipToPx(context, 12));
        // The int cast of getDimension truncates, while getDimensionPixelSize (used for the text
        // sizes) rounds, so the same dimension can differ by a pixel between them.
        weekBarHeight = (int) ta.getDimension(R.styleable.CalendarView_cv27_week_bar_height, CalendarUtils.dipToPx(context, 40));
        lunarText = ta.getString(R.styleable.CalendarView_cv20_lunar_text);
        // An empty or missing attribute falls back to the built-in one-character default.
        lunarText = TextUtils.isEmpty(lunarText) ? "记" : lunarText;

        isWeekBarShown = ta.getBoolean(R.styleable.CalendarView_cv14_is_week_bar_shown, true);
        isWeekEnabled = ta.getBoolean(R.styleable.CalendarView_cv34_is_week_enabled, true);
        monthViewShowMode = ta.getInt(R.styleable.CalendarView_cv15_month_view_show_mode, 0);
        // Defaults to MONDAY (1); SUNDAY is 0 and SATURDAY is 2.
        weekStart = ta.getInt(R.styleable.CalendarView_cv30_week_start, MONDAY);

        weekBarTextColor = ta.getColor(R.styleable.CalendarView_cv26_week_bar_text_color, 0xffffffff);
        weekBarColor = ta.getColor(R.styleable.CalendarView_cv29_week_bar_color, 0);
        weekBarAltColor = ta.getColor(R.styleable.CalendarView_cv35_week_bar_alt_color, 0xffffffff);
        weekBarHighlightColor = ta.getColor(R.styleable.CalendarView_cv31_week_bar_highlight_color, 0xff333333 );

        holidayTextColor = ta.getColor(R.styleable.CalendarView_cv01_holiday_text_color, 0xFFFF0000);
        curDayTextColor = ta.getColor(R.styleable.CalendarView_cv02_cur_day_text_color, 0xFFFF0000);

        selectedColor = ta.getColor(R.styleable.CalendarView_cv25_selected_color, 0x50CFCFCF);
        selectedTextColor = ta.getColor(R.styleable.CalendarView_cv24_selected_text_color, 0xff111111);
        selectedLunarTextColor = ta.getColor(R.styleable.CalendarView_cv23_selected_lunar_text_color, 0xff111111);
        curMonthTextColor =ta.getColor(R.styleable.CalendarView_cv04_cur_month_text_color, 0xff111111);

        otherMonthTextColor = ta.getColor(R.styleable.CalendarView_cv17_other_month_text_color, 0xffe1e1e1);
        curMonthLunarTextColor =ta.getColor(R.styleable.CalendarView_cv03_cur_month_lunar_text_color, 0xffe1e1e1);
        otherMonthLunarTextColor =ta.getColor(R.styleable.CalendarView_cv16_other_month_lunar_text_color, 0xffe1e1e1);//农历字体颜色

        minYear = ta.getInt(R.styleable.CalendarView_cv10_min_year, 1971);
        maxYear = ta.getInt(R.styleable.CalendarView_cv07_max_year, 2055);
        minYearMonth = ta.getInt(R.styleable.CalendarView_cv12_min_year_month, 1);
        minYearDay = ta.getInt(R.styleable.CalendarView_cv11_min_year_day, 1);
        // This stays at -1 when the attribute is absent, and getMaxDate then uses the last day of
        // the maximum month.
        maxYearDay = ta.getInt(R.styleable.CalendarView_cv08_max_year_day, -1);
        maxYearMonth = ta.getInt(R.styleable.CalendarView_cv09_max_year_month, 12);


        dayTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_cv05_day_text_size, CalendarUtils.dipToPx(context, 16));
        lunarTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_cv06_lunar_text_size, CalendarUtils.dipToPx(context, 10));

        monthHeight = (int) ta.getDimension(R.styleable.CalendarView_cv00_month_height, CalendarUtils.dipToPx(context, 56));
        yearTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_cv39_year_text_size, CalendarUtils.dipToPx(context, 18));
        schemeDotSize = ta.getDimensionPixelSize(R.styleable.CalendarView_cv37_scheme_dot_size, CalendarUtils.dipToPx(context, 8));
        yearViewMonthTextColor = ta.getColor(R.styleable.CalendarView_cv38_year_view_month_text_color, 0xff111111);
        yearViewDayTextColor = ta.getColor(R.styleable.CalendarView_cv36_year_view_day_text_color, 0xff111111);
        // Falls back to mSchemeColor, so that field must already be read, as it is near the top of
        // this constructor.
        yearViewSchemeTextColor = ta.getColor(R.styleable.CalendarView_cv40_year_view_scheme_text_color, mSchemeColor);

        // Only the extremes are clamped: a minimum of 1850 becomes 1971 while 1901 is kept. The
        // month and day bounds stay as read.
        if (minYear <= MIN_YEAR) minYear = 1971;
        // Likewise a maximum of 2099 or more becomes 2055, while 2098 is kept.
        if (maxYear >= MAX_YEAR) maxYear = 2055;

        ta.recycle();

        // Runs after the clamping, so updateRange starts from the corrected years.
        initDate();
    }

    private int monthHeight;
    /**
     * currentTimeMillis holds the device time from when this object was created and is replaced by
     * the server clock's time when that is positive. Year, month and day are then taken by
     * formatting those millis with the patterns yyyy, MM and dd.
     */
    private void initDate() {
        if (ServerClock.getInstance().getCurrentTime() > 0) {
            currentTimeMillis = ServerClock.getInstance().getCurrentTime();
        }

        currentDate = new Calendar();
        Date date = new Date(currentTimeMillis);
        currentDate.setYear(CalendarUtils.getDate("yyyy", date));
        currentDate.setMonth(CalendarUtils.getDate("MM", date));
        currentDate.setDay(CalendarUtils.getDate("dd", date));
        // Only this instance carries the current-day flag; copyCurrentDate does not set it on its
        // copy.
        currentDate.setCurrentDay(true);
        CalendarHelper.setupCalendar(currentDate);

        // Passes the stored bounds back through updateRange, which may raise the maximum year.
        updateRange(minYear, minYearMonth, maxYear, maxYearMonth);
    }

    int getSelectedColor() {
        return selectedColor;
    }

    int getWeekBarTextColor() {
        return weekBarTextColor;
    }

    String getWeekText() {
        return weekText;
    }

    boolean isWeekBarShown() {
        return isWeekBarShown;
    }

    boolean isPreventLongPressedSelected() {
        return preventLongPressedSelected;
    }

    void setPreventLongPressedSelected(boolean preventLongPressedSelected) {
        this.preventLongPressedSelected = preventLongPressedSelected;
    }

    int getWeekBarHeight() {
        return weekBarHeight;
    }

    int getWeekBarColor() {
        return weekBarColor;
    }

    int getWeekStart() {
        return weekStart;
    }

    int getWeekBarHighlightColor() {
        return weekBarHighlightColor;
    }

    int getMonthTextSize() {
        return monthTextSize;
    }

    String getMonthText() {
        return monthText;
    }

    int getWeekBarAltColor() {
        return weekBarAltColor;
    }

    int getYearViewDayTextColor() {
        return yearViewDayTextColor;
    }

    int getSchemeDotSize() {
        return schemeDotSize;
    }

    int getYearViewMonthTextColor() {
        return yearViewMonthTextColor;
    }

    int getYearTextSize() {
        return yearTextSize;
    }

    int getYearViewSchemeTextColor() {
        return yearViewSchemeTextColor;
    }

    boolean isWeekEnabled() {
        return isWeekEnabled;
    }

    /**
     * Stores the bounds and lifts the maximum year to the current year when it is lower, then
     * counts monthOffset from the minimum month. Example: minimum month 1 of year Y and current
     * month 5 of Y+2 give (2 * 12) + 5 - 1 = 28. minYearDay and maxYearDay are left untouched.
     */
    void updateRange(int minYear, int minYearMonth, int maxYear, int maxYearMonth) {
        this.minYear = minYear;
        this.minYearMonth = minYearMonth;

        this.maxYear = maxYear;
        this.maxYearMonth = maxYearMonth;
        if(this.maxYear < currentDate.getYear()){
            this.maxYear = currentDate.getYear();
        }
        monthOffset = (currentDate.getYear() - this.minYear) * 12 + currentDate.getMonth() - this.minYearMonth;
        // A later setWeekStart leaves this value unchanged until updateRange runs again.
        currentPosition = CalendarUtils.getWeekPosition(currentDate, this.minYear,
                this.minYearMonth, weekStart);
    }


    void setSchemeColors(int color, int textColor, int lunarTextColor) {
        mSchemeColor = color;
        mSchemeTextColor = textColor;
        mSchemeLunarTextColor = lunarTextColor;
    }

    void setSelectedColors(int color, int textColor, int lunalTextColor) {
        this.selectedColor = color;
        this.selectedTextColor = textColor;
        this.selectedLunarTextColor = lunalTextColor;
    }

    void setDayColors(int curDayColor, int curMonthoColor, int otherMonthoColor,
                      int curMonthLunarColor, int otherMonthLunarColor) {
        this.curDayTextColor = curDayColor;
        this.otherMonthTextColor = otherMonthoColor;
        this.curMonthTextColor = curMonthoColor;
        this.curMonthLunarTextColor = curMonthLunarColor;
        this.otherMonthLunarTextColor = otherMonthLunarColor;
    }

    /**
     * Changes only the selected and scheme colours. The text colours keep their values, and so
     * does yearViewSchemeTextColor, even though it defaulted from the scheme colour at
     * construction.
     */
    void setThemeColors(int color, int colorScheme) {
        selectedColor = color;
        mSchemeColor = colorScheme;
    }

    /**
     * Returns a separate Calendar with the same year, week, month and day, so callers can change
     * it without touching currentDate.
     */
    Calendar copyCurrentDate() {
        Calendar calendar = new Calendar();
        calendar.setYear(currentDate.getYear());
        calendar.setWeek(currentDate.getWeek());
        calendar.setMonth(currentDate.getMonth());
        calendar.setDay(currentDate.getDay());
        CalendarHelper.setupCalendar(calendar);
        return calendar;
    }

    void setWeekStart(int weekStart) {
        this.weekStart = weekStart;
    }

    int getMonthHeight() {
        return monthHeight;
    }

    void setMonthViewShowMode(int mode) {
        monthViewShowMode = mode;
    }

    void setYearViewColors(int monthTextColor, int dayTextColor, int schemeTextColor) {
        yearViewMonthTextColor = monthTextColor;
        yearViewDayTextColor = dayTextColor;
        yearViewSchemeTextColor = schemeTextColor;
    }

    int getHolidayTextColor() {
        return holidayTextColor;
    }

    /**
     * Updates currentDate in place. If the server clock is not positive, currentTimeMillis keeps
     * its earlier value and the date does not move. monthOffset and currentPosition are not
     * recomputed here.
     */
    void refreshCurrentDate() {
        if (ServerClock.getInstance().getCurrentTime() > 0) {
            currentTimeMillis = ServerClock.getInstance().getCurrentTime();
        }
        Date date = new Date(currentTimeMillis);
        currentDate.setYear(CalendarUtils.getDate("yyyy", date));
        currentDate.setMonth(CalendarUtils.getDate("MM", date));
        currentDate.setDay(CalendarUtils.getDate("dd", date));
        CalendarHelper.setupCalendar(currentDate);
    }

    int getCurDayTextColor() {
        return curDayTextColor;
    }

    /**
     * The shared instance, not a copy; use copyCurrentDate when the result will be modified.
     */
    Calendar getCurrentDate() {
        return currentDate;
    }
    int getCurMonthLunarTextColor() {
        return curMonthLunarTextColor;
    }

    int getCurMonthTextColor() {
        return curMonthTextColor;
    }

    int getDayTextSize() {
        return dayTextSize;
    }

    int getLunarTextSize() {
        return lunarTextSize;
    }

    static final int MODE_SELECTION = 2;
    static final int MODE_DEFAULT = 1;

    final static int MONDAY = 1;
    final static int SUNDAY = 0;
    final static int SATURDAY = 2;

    final static int DAYS_PER_WEEK = 7;

    /**
     * Builds a fresh Calendar on every call and flags it as the current day when Calendar.equals
     * matches it to currentDate.
     */
    final Calendar getMaxDate() {
        Calendar max = new Calendar();
        max.setYear(maxYear);
        max.setMonth(maxYearMonth);
        max.setDay(maxYearDay == -1 ? CalendarUtils.getMonthDays(maxYear, maxYearMonth) : maxYearDay);
        max.setCurrentDay(max.equals(currentDate));
        CalendarHelper.setupCalendar(max);
        return max;
    }

    int getMaxYear() {
        return maxYear;
    }

    int getMaxYearMonth() {
        return maxYearMonth;
    }

    /**
     * Mirrors getMaxDate for the lower bound; minYearDay has no sentinel and defaults to 1.
     */
    final Calendar getMinDate() {
        Calendar min = new Calendar();
        min.setYear(minYear);
        min.setMonth(minYearMonth);
        min.setDay(minYearDay);
        min.setCurrentDay(min.equals(currentDate));
        CalendarHelper.setupCalendar(min);
        return min;
    }

    int getMinYear() {
        return minYear;
    }

    int getMinYearDay() {
        return minYearDay;
    }

    int getMinYearMonth() {
        return minYearMonth;
    }

    String getYearText() {
        return yearText;
    }

    /**
     * None of the listener fields is assigned in this class, so each is null until set from
     * outside it.
     */
    CalendarView.OnDateSelectListener dateSelectListener;

    CalendarView.OnCalendarChangeListener calendarChangeListener;

    CalendarView.OnMonthChangeListener monthChangeListener;

    CalendarView.OnYearChangeListener yearChangeListener;

    CalendarView.OnCalendarLongClickListener longClickListener;

    int getMonthViewShowMode() {
        return monthViewShowMode;
    }

    int getOtherMonthLunarTextColor() {
        return otherMonthLunarTextColor;
    }


    int getOtherMonthTextColor() {
        return otherMonthTextColor;
    }


    int getSchemeLunarTextColor() {
        return mSchemeLunarTextColor;
    }

    String getLunarText() {
        return lunarText;
    }

    int getSchemeTextColor() {
        return mSchemeTextColor;
    }

    int getSchemeColor() {
        return mSchemeColor;
    }

    int getSelectedLunarTextColor() {
        return selectedLunarTextColor;
    }

    int getSelectedTextColor() {
        return selectedTextColor;
    }


}
