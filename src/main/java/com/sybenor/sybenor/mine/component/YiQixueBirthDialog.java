/*
 * A bottom dialog for picking a birth date on three wheels: year, month and day. setDate, called
 * before the views are built, fixes the starting date and limits; otherwise initViews uses
 * resetToToday. initViews fills each list, builds a DateWheelAdapter per wheel and wires
 * listeners. A year change refills the months, a month change refills the days, and each resets to
 * its first entry. monthLimit and dayLimit are shared state: setDate, getYearIndex and
 * getMonthIndex write them, and fillMonths and fillDays read them. Confirm passes the chosen texts
 * to OnBirthSelectedListener.
 */
package com.sybenor.sybenor.mine.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.mine.component.widget.adapters.WheelTextAdapter;
import com.sybenor.sybenor.mine.component.widget.views.OnWheelChangedListener;
import com.sybenor.sybenor.mine.component.widget.views.OnWheelScrollListener;
import com.sybenor.sybenor.mine.component.widget.views.WheelView;
import com.sybenor.sybenor.widget.dialogfragment.BaseBottomDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class YiQixueBirthDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    private WheelView yearWheel, monthWheel, dayWheel;

    /**
     * monthLimit and dayLimit are how many months and days the wheels offer. In the current year,
     * months stop at the current month; in the current month, days stop at today.
     */
    private int dayLimit, monthLimit, unusedValue, unusedExtra;
    private View outerLayout, childLayout;
    /**
     * yearText, monthText and selectedDayText are the strings handed to the listener on confirm.
     */
    private String yearText, monthText;

    private DateWheelAdapter yearAdapter;
    private DateWheelAdapter monthAdapter;
    private DateWheelAdapter dayAdapter;

    private ArrayList<String> yearItems = new ArrayList<>();
    private ArrayList<String> monthItems = new ArrayList<>();
    private ArrayList<String> dayItems = new ArrayList<>();

    private int selectedYear = getMaxYear(), selectedMonth = 1, selectedDay = 1, selectedTextSize = 20, normalTextSize = 16;

    private OnBirthSelectedListener birthListener;
    private TextView confirmButton, cancelButton;

    private boolean dateInitialized = false;
    private String selectedDayText;

    /**
     * Exclusive lower bound: the year list and getYearIndex stop just above it. Change it with
     * setMinYear before the views are built.
     */
    private int minYear = 1950;

    public static YiQixueBirthDialog newInstance() {
        Bundle args = new Bundle();
        YiQixueBirthDialog fragment = new YiQixueBirthDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_myinfo_changebirth;
    }

    @Override
    public void initViews(View rootView) {
        yearWheel = (WheelView) rootView.findViewById(R.id.wv_birth_year);
        monthWheel = (WheelView) rootView.findViewById(R.id.wv_birth_month);
        dayWheel = (WheelView) rootView.findViewById(R.id.wv_birth_day);
        outerLayout = rootView.findViewById(R.id.ly_myinfo_changebirth);
        childLayout = rootView.findViewById(R.id.ly_myinfo_changebirth_child);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_btn_confirm);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_btn_calcel);

        outerLayout.setOnClickListener(this);
        childLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // setDate marks the date as given. Without it, the wheels start at today's date.
        if (!dateInitialized) {
            resetToToday();
        }

        fillYears(minYear);
        // Order matters here: getYearIndex sets monthLimit before fillMonths reads it, and
        // getMonthIndex sets dayLimit through updateDaysInMonth before fillDays reads it.
        yearAdapter = new YiQixueBirthDialog.DateWheelAdapter(requireContext(), yearItems, this.getYearIndex(this.selectedYear), this.selectedTextSize, this.normalTextSize);
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(this.getYearIndex(this.selectedYear));

        fillMonths(monthLimit);
        monthAdapter = new YiQixueBirthDialog.DateWheelAdapter(requireContext(), monthItems, this.getMonthIndex(selectedMonth), selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(this.getMonthIndex(selectedMonth));

        fillDays(dayLimit);
        // Days start at 1, so day 15 sits at index 14.
        dayAdapter = new YiQixueBirthDialog.DateWheelAdapter(requireContext(), dayItems, this.selectedDay - 1, selectedTextSize, normalTextSize);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(this.selectedDay - 1);
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            // Reads the new year and lets getYearIndex recompute monthLimit for it. It then
            // refills the months and installs a fresh month adapter, with the month wheel set back
            // to its first entry.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) (yearAdapter.getItemText(wheel.getCurrentItem()));
                yearText = currentText;
                highlightSelectedText(currentText, yearAdapter);
                selectedYear = Integer.parseInt(currentText);
                // Called only to set monthLimit, and the returned index is dropped. For example,
                // the current year in its fifth month gives 5 months, while any earlier year gives
                // 12.
                getYearIndex(selectedYear);
                fillMonths(monthLimit);
                // The adapter is rebuilt after the refill; the old one holds the same monthItems
                // list object, which fillMonths has just rewritten.
                monthAdapter = new YiQixueBirthDialog.DateWheelAdapter(requireContext(), monthItems, 0, selectedTextSize, normalTextSize);
                monthWheel.setVisibleItems(5);
                monthWheel.setViewAdapter(monthAdapter);
                monthWheel.setCurrentItem(0);
            }
        });

        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) (yearAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelectedText(currentText, yearAdapter);
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {
            // Refills the days for the new month using selectedYear, and resets the day wheel to
            // day 1. Only monthText is updated here; selectedMonth keeps its earlier value.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) (monthAdapter.getItemText(wheel.getCurrentItem()));
                monthText = currentText;
                highlightSelectedText(currentText, monthAdapter);
                // Called to set dayLimit through updateDaysInMonth, for selectedYear and this
                // month, before fillDays reads it.
                getMonthIndex(Integer.parseInt(currentText));
                fillDays(dayLimit);
                dayAdapter = new YiQixueBirthDialog.DateWheelAdapter(requireContext(), dayItems, 0, selectedTextSize, normalTextSize);
                dayWheel.setVisibleItems(5);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(0);
            }
        });

        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) (monthAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelectedText(currentText, monthAdapter);
            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            // A day change only updates the highlight and the text sent on confirm.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) (dayAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelectedText(currentText, dayAdapter);
                selectedDayText = currentText;
            }
        });

        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) (dayAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelectedText(currentText, dayAdapter);
            }
        });
    }

    /**
     * Sets dayLimit to the length of month in year. A leap year is divisible by 4 but not by 100,
     * or else by 400: for month 2, year 1900 gives 28 days and year 2000 gives 29.
     */
    public void updateDaysInMonth(int year, int month) {
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        for (int i = 1; i <= 12; i++) {
            // A month outside 1 to 12 matches no case, which leaves dayLimit unchanged.
            switch (month) {
                case 2:
                    if (isLeapYear) {
                        this.dayLimit = 29;
                    } else {
                        this.dayLimit = 28;
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    this.dayLimit = 30;
                    break;
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    this.dayLimit = 31;
                    break;
            }
        }

        // In the current month of the current year, the last day offered is today, so no future
        // date can be picked.
        if (year == this.getMaxYear() && month == this.getCurrentMonth()) {
            this.dayLimit = this.getCurrentDay();
        }
    }

    public int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 to match the 1-based month wheel.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public void resetToToday() {
        setDate(this.getMaxYear(), this.getCurrentMonth(), this.getCurrentDay());
    }

    /**
     * Rebuilds dayItems in place as "1" to num, e.g. num 30 gives "1" to "30". The day adapter
     * holds this same list object.
     */
    public void fillDays(int num) {
        this.dayItems.clear();
        for (int i = 1; i <= num; i++) {
            this.dayItems.add("" + i);
        }
    }

    public void fillMonths(int num) {
        this.monthItems.clear();
        for (int i = 1; i <= num; i++) {
            this.monthItems.add("" + i);
        }
    }

    public void fillYears(int year) {
        // Lists getMaxYear() down to year + 1; year itself is left out. With 1950 the last
        // entry is 1951.
        for (int i = getMaxYear(); i > year; i--) {
            this.yearItems.add("" + i);
        }
    }

    public void setOnBirthListener(OnBirthSelectedListener onBirthListener) {
        this.birthListener = onBirthListener;
    }

    /**
     * Stores the date as numbers for the starting wheel positions and as texts for the confirm
     * callback, then sets monthLimit and dayLimit for it. It moves the wheels only if called
     * before initViews.
     */
    public void setDate(int year, int month, int day) {
        this.yearText = "" + year;
        this.monthText = "" + month;
        this.selectedDayText = "" + day;
        this.dateInitialized = true;
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;


        if (year == getMaxYear()) {
            this.monthLimit = this.getCurrentMonth();
        } else {
            this.monthLimit = 12;
        }
        this.updateDaysInMonth(year, month);
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public interface OnBirthSelectedListener {
        void onBirthSelected(String year, String month, String day);
    }

    /**
     * Returns month - 1 for months below monthLimit, and monthLimit - 1 for any month at or above
     * it. With monthLimit 12, month 5 gives 4 and month 12 gives 11. It first sets dayLimit for
     * selectedYear and month.
     */
    public int getMonthIndex(int month) {
        int index = 0;
        this.updateDaysInMonth(this.selectedYear, month);
        for (int i = 1; i < this.monthLimit; i++) {
            if (month != i) {
                index++;
            } else {
                return index;
            }
        }
        return index;
    }

    /**
     * Returns the position in the descending year list, e.g. getMaxYear() gives 0. As a side effect,
     * monthLimit is set.
     */
    public int getYearIndex(int year) {
        int index = 0;
        if (year != getMaxYear()) {
            this.monthLimit = 12;
        } else {
            this.monthLimit = this.getCurrentMonth();
        }
        // A year not found in the range returns getMaxYear() - minYear.
        for (int i = this.getMaxYear(); i > this.minYear; i--) {
            if (i != year) {
                index++;
            } else {
                return index;
            }
        }
        return index;
    }

    /**
     * A wheel adapter over a string list it shares with the dialog, so refilling that list changes
     * what it reports. Items are inflated from item_birth_year, with their text in tempValue. The
     * current index and both text sizes are passed on to WheelTextAdapter.
     */
    private class DateWheelAdapter extends WheelTextAdapter {
        ArrayList<String> items;

        protected DateWheelAdapter(Context context, ArrayList<String> items, int current, int maxsize, int minsize) {
            super(context, com.sybenor.sybenor.R.layout.item_birth_year, 0, current, maxsize, minsize);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index) + "";
        }
    }

    /**
     * Gives selectedTextSize to every item view whose text equals currentItemText, and
     * normalTextSize to the rest. Each view the adapter returns must be a TextView, or the cast
     * throws ClassCastException.
     */
    public void highlightSelectedText(String currentItemText, DateWheelAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        TextView textView;
        for (int i = 0; i < size; i++) {
            textView = (TextView) arrayList.get(i);
            if (currentItemText.equals(textView.getText().toString())) {
                textView.setTextSize(this.selectedTextSize);
            } else {
                textView.setTextSize(this.normalTextSize);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the three texts and then closes the dialog. A tap on the inner panel
        // returns without closing, so only the outer area and cancel dismiss it without a result.
        if (v == confirmButton) {
            if (null != birthListener) {
                birthListener.onBirthSelected(yearText, monthText, selectedDayText);
            }
        } else if (v == childLayout) {
            return;
        } else {
            dismiss();
        }
        dismiss();
    }
}
