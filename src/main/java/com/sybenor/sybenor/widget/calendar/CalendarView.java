package com.sybenor.sybenor.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The calendar: a bar with the names of the week days over a month grid (or, folded, the week of
 * the chosen day). A tap chooses a day, a sideways fling shows the next or the previous month
 * (week); the app marks days through setSchemeDate and hears of choices and month changes.
 */
public class CalendarView extends LinearLayout {

    public interface OnDateSelectListener {
        void onDateSelected(Calendar calendar, boolean isClick, Calendar lastCalendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChanged(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChanged(int year);
    }

    /** Told when the calendar switches between the month grid (true) and the week row. */
    public interface OnCalendarChangeListener {
        void onCalendarChanged(boolean isMonthView);
    }

    public interface OnCalendarLongClickListener {
        void onCalendarLongClick(Calendar calendar);
    }

    private static final String WEEK_NAMES = "日一二三四五六";

    final CalendarConfig config;
    final MonthView monthView;
    final WeekView weekView;
    private final FrameLayout pageBox;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private Calendar weekAnchor;
    private boolean weekMode;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        config = new CalendarConfig(context, attrs);
        if (config.isWeekBarShown()) {
            addView(new WeekBar(context), new LayoutParams(LayoutParams.MATCH_PARENT, config.getWeekBarHeight()));
        }
        pageBox = new FrameLayout(context);
        addView(pageBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = new CustomMonthView(context);
        weekView = new CustomWeekView(context);
        monthView.setup(config, this);
        weekView.setup(config, this);
        pageBox.addView(monthView);
        pageBox.addView(weekView);
        weekView.setVisibility(GONE);
        selected = config.copyCurrentDate();
        selected.setCurrentDay(true);
        weekAnchor = selected;
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        refresh();
    }

    public void setOnDateSelectedListener(OnDateSelectListener listener) {
        config.dateSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        config.monthChangeListener = listener;
    }

    /** The app's marked days (each with its scheme text and type). */
    public void setSchemeDate(List<Calendar> schemes) {
        config.schemes = schemes;
        monthView.applySchemes();
        weekView.applySchemes();
    }

    /**
     * Chooses the given day and shows its month (or week), telling the listener as a choice that
     * is not a tap. The pages do not slide here, so smoothScroll changes nothing.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        Calendar c = CalendarUtils.of(year, month, day);
        if (!inRange(c)) return;
        choose(c, false);
    }

    int itemHeight() {
        return config.getMonthHeight();
    }

    boolean isWeekMode() {
        return weekMode;
    }

    /** The row of the chosen day (or of the week shown) in the month grid. */
    int selectedRow() {
        int row = monthView.rowOf(weekMode ? weekAnchor : selected);
        return Math.max(row, 0);
    }

    /** Folds to the week row (true) or opens the month grid (false). */
    void setWeekMode(boolean week) {
        if (week == weekMode) return;
        weekMode = week;
        if (week) {
            weekAnchor = monthView.rowOf(selected) >= 0 ? selected
                    : CalendarUtils.of(shownYear, shownMonth, 1);
        } else {
            showMonth(weekAnchor.getYear(), weekAnchor.getMonth());
        }
        monthView.setTranslationY(0);
        monthView.setVisibility(week ? GONE : VISIBLE);
        weekView.setVisibility(week ? VISIBLE : GONE);
        refresh();
        if (config.calendarChangeListener != null) config.calendarChangeListener.onCalendarChanged(!week);
    }

    void onDayClick(Calendar c) {
        if (inRange(c)) choose(c, true);
    }

    void onDayLongClick(Calendar c) {
        if (!inRange(c)) return;
        if (config.longClickListener != null) config.longClickListener.onCalendarLongClick(c);
        if (!config.isPreventLongPressedSelected()) choose(c, true);
    }

    /** The next (1) or the previous (-1) month, or week when folded. */
    void turnPage(int step) {
        if (weekMode) {
            Calendar next = CalendarUtils.addDays(weekAnchor, 7 * step);
            Calendar first = CalendarUtils.addDays(next, -CalendarUtils.column(next.getWeek(), config.getWeekStart()));
            if (!inRange(first) && !inRange(CalendarUtils.addDays(first, 6))) return;
            weekAnchor = next;
            showMonth(next.getYear(), next.getMonth());
        } else {
            int index = shownYear * 12 + shownMonth - 1 + step;
            int y = index / 12, m = index % 12 + 1;
            if (y * 100 + m < config.getMinYear() * 100 + config.getMinYearMonth()
                    || y * 100 + m > config.getMaxYear() * 100 + config.getMaxYearMonth()) return;
            showMonth(y, m);
        }
        refresh();
    }

    private void choose(Calendar c, boolean isClick) {
        Calendar last = selected;
        selected = c;
        weekAnchor = c;
        showMonth(c.getYear(), c.getMonth());
        refresh();
        if (config.dateSelectListener != null) config.dateSelectListener.onDateSelected(c, isClick, last);
        monthView.invalidate();
        weekView.invalidate();
    }

    private void showMonth(int year, int month) {
        if (year == shownYear && month == shownMonth) return;
        boolean newYear = year != shownYear;
        shownYear = year;
        shownMonth = month;
        if (config.monthChangeListener != null) config.monthChangeListener.onMonthChanged(year, month);
        if (newYear && config.yearChangeListener != null) config.yearChangeListener.onYearChanged(year);
    }

    private void refresh() {
        Calendar today = config.getCurrentDate();
        int rows = config.getMonthViewShowMode() == 2 ? 0 : 6;
        monthView.setItems(CalendarUtils.monthGrid(shownYear, shownMonth, config.getWeekStart(), rows, today));
        weekView.setItems(CalendarUtils.weekDays(weekAnchor, config.getWeekStart(), today));
    }

    private boolean inRange(Calendar c) {
        int value = c.getYear() * 100 + c.getMonth();
        return c.toInt() >= config.getMinDate().toInt()
                && value <= config.getMaxYear() * 100 + config.getMaxYearMonth();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        config.refreshCurrentDate();
        refresh();
    }

    /** The names of the week days, in the order the grid's columns take. */
    private final class WeekBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WeekBar(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(config.getMonthTextSize());
            setBackgroundColor(config.getWeekBarColor());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            String names = config.getWeekText() != null && config.getWeekText().length() == 7
                    ? config.getWeekText() : WEEK_NAMES;
            float w = getWidth() / 7f;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float base = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
            for (int day = 0; day < 7; day++) {
                int col = CalendarUtils.column(day, config.getWeekStart());
                boolean weekend = day == 0 || day == 6;
                paint.setColor(weekend ? config.getWeekBarHighlightColor() : config.getWeekBarTextColor());
                canvas.drawText(names.substring(day, day + 1), w * col + w / 2, base, paint);
            }
        }
    }
}
