// Stand-in for Android-PickerView's PickerOptions, written for this app: the settings the app's picker
// builders (picker.OptionsPickerBuilder, picker.TimePickerBuilder) collect, under the names they use, and
// that OptionsPickerView and TimePickerView follow. 0 or null means "not set".
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class PickerOptions {
    public final int buildType;
    public Context context;
    public OnOptionsSelectListener onOptionsSelectListener;
    public OnTimeSelectListener onTimeSelectListener;
    public OnTimeSelectChangeListener onTimeChangeListener;
    public OnItemSelectedListener onItemSelectedListener;
    public View.OnClickListener onClickListener;
    public CustomListener layoutListener;
    public int layoutId;
    public int layoutRes;
    public ViewGroup decorView;

    public String titleText;
    public String submitText;
    public String cancelText;
    public int titleColor;
    public int submitColor;
    public int cancelColor;
    public int titleSize;
    public int submitTextSize;
    public int cancelTextSize;
    public int contentTextSize;
    public int bgColor;
    public int bgOutsideColor;
    public int backgroundId;
    public int textColorOut;
    public int textColorCenter;
    public int textColorDivider;
    public int dividerColor;
    public WheelView.DividerType dividerType;
    public Typeface typeface;
    /**
     * Defaults to 0 in this stub, while Android-PickerView's PickerOptions starts it at 1.6. Other
     * fields here also start at 0, null or false unless the builder sets them.
     */
    public float lineSpacingMultiplier;
    public int itemsVisible;
    public int itemsPerPage;
    public boolean cyclic;
    public boolean cancelable = true;
    public boolean outsideCancelable = true;
    public boolean timeOutsideCancelable = true;
    public boolean centerLabel;
    public boolean drawOutside = true;
    public boolean timeDrawOutside = true;

    public String label1, label2, label3;
    public boolean linkage1, linkage2, linkage3;
    public int selectedOption1, selectedOption2, selectedOption3;

    public boolean[] type;
    public Calendar date;
    public Calendar rangeStartDate;
    public Calendar rangeEndDate;
    public int rangeStartYear, rangeEndYear, rangeStartMonth, rangeEndMonth, rangeStartDay, rangeEndDay;
    public String labelYear, labelMonth, labelDay, labelHours, labelMinutes, labelSeconds;

    public PickerOptions(int buildType) {
        this.buildType = buildType;
    }
}
