// Stand-in for Android-PickerView's TimePickerView, written for this app: wheels for the year, month, day,
// hour, minute and second that the type array turns on, within the set range (1900-2100 when none is set),
// starting at the set date (else now). Each stop reports the shown time to the change listener; confirm
// reports it to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;
    private final Calendar shown;

    public TimePickerView(PickerOptions options) {
        super(options, options.timeOutsideCancelable);
        start = options.rangeStartDate != null ? (Calendar) options.rangeStartDate.clone()
                : bound(options.rangeStartYear > 0 ? options.rangeStartYear : 1900, options.rangeStartMonth, options.rangeStartDay, false);
        end = options.rangeEndDate != null ? (Calendar) options.rangeEndDate.clone()
                : bound(options.rangeEndYear > 0 ? options.rangeEndYear : 2100, options.rangeEndMonth, options.rangeEndDay, true);
        shown = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        clamp();
        boolean[] type = options.type != null && options.type.length == 6 ? options.type : new boolean[]{true, true, true, false, false, false};
        String[] labels = {or(options.labelYear, "年"), or(options.labelMonth, "月"), or(options.labelDay, "日"),
                or(options.labelHours, "时"), or(options.labelMinutes, "分"), or(options.labelSeconds, "秒")};
        for (int i = 0; i < 6; i++) {
            // None of the wheels is ever made cyclic here, whereas the library applies the
            // builder's cyclic setting to its time wheels.
            wheels[i] = addWheel(options.timeDrawOutside);
            wheels[i].setDividerVisible(options.drawOutside);
            wheels[i].setLabel(labels[i]);
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            int field = i;
            wheels[i].setOnItemSelectedListener(index -> onWheelChanged(field, index));
        }
        fill();
    }

    private static String or(String s, String def) {
        return s != null ? s : def;
    }

    /** The first (or last) moment of the year, or of the month / day when given (1-based). */
    private static Calendar bound(int year, int month, int day, boolean last) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month > 0 ? month - 1 : (last ? 11 : 0));
        c.set(Calendar.DAY_OF_MONTH, day > 0 ? Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)) : (last ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : 1));
        if (last) {
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
        }
        return c;
    }

    private void clamp() {
        if (shown.before(start)) shown.setTimeInMillis(start.getTimeInMillis());
        if (shown.after(end)) shown.setTimeInMillis(end.getTimeInMillis());
    }

    /** Lists each wheel's values (years in range, 1-12, the month's days, 0-23, 0-59) and shows the time. */
    private void fill() {
        // The month and day wheels always span 1-12 and the whole month, even in the range's first
        // and last year, and a pick outside the range is only clamped back afterwards; the library
        // instead shortens these wheels to the part inside the range.
        int[] min = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {end.get(Calendar.YEAR), 12, shown.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            List<Integer> values = new ArrayList<>();
            for (int v = min[i]; v <= max[i]; v++) values.add(v);
            wheels[i].setItems(values);
            int value = shown.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheels[i].setCurrentItem(value - min[i]);
        }
    }

    private void onWheelChanged(int field, int index) {
        int value = (field == 0 ? start.get(Calendar.YEAR) : field == 1 || field == 2 ? 1 : 0) + index;
        if (field == 1) value -= 1;
        if (field == 1 || field == 0) {
            int day = shown.get(Calendar.DAY_OF_MONTH);
            shown.set(Calendar.DAY_OF_MONTH, 1);
            shown.set(FIELDS[field], value);
            shown.set(Calendar.DAY_OF_MONTH, Math.min(day, shown.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            shown.set(FIELDS[field], value);
        }
        clamp();
        fill();
        if (options.onTimeChangeListener != null) options.onTimeChangeListener.onTimeSelectChanged(shown.getTime());
    }

    @Override
    protected void onSubmit(View clicked) {
        if (options.onTimeSelectListener != null) options.onTimeSelectListener.onTimeSelect(new Date(shown.getTimeInMillis()), clicked);
    }
}
