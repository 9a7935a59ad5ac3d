/*
 * Configures a date and time picker. The constructor creates a type-2 PickerOptions with the
 * context and the listener for the confirmed time, every setter copies its value into that one
 * object, and build passes it to a new TimePickerView.
 */
package picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Fluent builder for the time picker. It collects settings into one PickerOptions and returns this
 * from each setter. No value is validated here.
 */
public class TimePickerBuilder {

    /**
     * Created once in the constructor and handed to the view by build.
     */
    private PickerOptions config;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        // picker type 2: time picker
        config = new PickerOptions(2);
        this.config.context = context;
        // Stored at construction, so a picker built with no other setter calls still reports the
        // chosen time.
        this.config.onTimeSelectListener = listener;
    }

    /**
     * 标题
     */
    public TimePickerBuilder setTitleText(String text) {
        this.config.titleText = text;
        return this;
    }

    /**
     * 标题字体颜色
     */
    public TimePickerBuilder setTitleColor(@ColorInt int v) {
        this.config.titleColor = v;
        return this;
    }

    /**
     * 设置选择器的背景颜色
     */
    public TimePickerBuilder setBgColor(@ColorInt int v) {
        this.config.bgColor = v;
        return this;
    }

    /**
     * 设置可以选择的时间范围
     */
    public TimePickerBuilder setRange(int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay) {
        // Arguments pair start and end for year, then month, then day, for example setRange(2020,
        // 2025, 1, 12, 1, 31). Values are stored as given, with no check that each start precedes
        // its end.
        this.config.rangeStartYear = startYear;
        this.config.rangeEndYear = endYear;
        this.config.rangeStartMonth = startMonth;
        this.config.rangeEndMonth = endMonth;
        this.config.rangeStartDay = startDay;
        this.config.rangeEndDay = endDay;
        return this;
    }

    /**
     * 设置选择时间监听
     */
    public TimePickerBuilder setOnTimeChangeListener(OnTimeSelectChangeListener onTimeChangeListener) {
        // A separate listener from the one given to the constructor, stored in its own field.
        this.config.onTimeChangeListener = onTimeChangeListener;
        return this;
    }

    /**
     * 设置取消按钮颜色
     */
    public TimePickerBuilder setCancelColor(int v) {
        this.config.cancelColor = v;
        return this;
    }


    public TimePickerBuilder setSubmitColor(int v) {
        this.config.submitColor = v;
        return this;
    }


    public TimePickerBuilder setSubmitTextSize(int v) {
        this.config.submitTextSize = v;
        return this;
    }


    public TimePickerBuilder setSubmitText(String text) {
        this.config.submitText = text;
        return this;
    }

    /**
     * 设置滚轮显示模式
     */
    public TimePickerBuilder setType(boolean[] type) {
        // Stores the array reference itself, so later changes the caller makes to its elements are
        // seen through this config.
        this.config.type = type;
        return this;
    }

    /**
     * 设置选择器框点击事件
     */
    public TimePickerBuilder setOnClickListener(View.OnClickListener l) {
        this.config.onClickListener = l;
        return this;
    }

    /**
     * Unlike the options builder, build here has no type parameter.
     */
    public TimePickerView build() {
        return new TimePickerView(config);
    }

    /**
     * 设置是否循环滚动
     */
    public TimePickerBuilder setCyclic(boolean cyclic) {
        this.config.cyclic= cyclic;
        return this;
    }

    public TimePickerBuilder setCancelable(boolean v) {
        this.config.cancelable = v;
        return this;
    }

    /**
     * Stored in timeOutsideCancelable, a field separate from the outsideCancelable field that the
     * options builder sets.
     */
    public TimePickerBuilder setOutsideCancelable(boolean v) {
        this.config.timeOutsideCancelable = v;
        return this;
    }

    /**
     * 设置是否显示label
     */
    public TimePickerBuilder setCenterLabel(boolean val) {
        this.config.outsideCancelable = val;
        return this;
    }


    /**
     * Deprecated, use setDividerColor
     *
     * @param dividerWidth
     */
    @Deprecated
    public TimePickerBuilder setDividerWidth(int dividerWidth) {
        this.config.dividerColor = dividerWidth;
        return this;
    }


    public TimePickerBuilder setCancelTextSize(int v) {
        this.config.cancelTextSize = v;
        return this;
    }

    public TimePickerBuilder setTitleSize(int v) {
        this.config.titleSize = v;
        return this;
    }

    public TimePickerBuilder setCancelText(String v) {
        this.config.cancelText = v;
        return this;
    }

    public TimePickerBuilder setBackgroundId(int backgroundId) {
        this.config.backgroundId = backgroundId;
        return this;
    }

    public TimePickerBuilder setDate(Calendar v){
        // Stores the Calendar reference, so mutating it after this call changes the configured
        // date.
        this.config.date = v;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup v){
        this.config.decorView = v;
        return this;
    }

    public TimePickerBuilder setBgOutsideColor(@ColorInt int v){
        this.config.bgOutsideColor = v;
        return this;
    }

    public TimePickerBuilder setDividerType(WheelView.DividerType dividerType){
        this.config.dividerType = dividerType;
        return this;
    }

    /**
     * Stores a layout resource in layoutRes, which is a different field from the layoutId that
     * setLayoutListener writes.
     */
    public TimePickerBuilder setLayoutRes(int val) {
        this.config.layoutRes = val;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int v){
        this.config.contentTextSize = v;
        return this;
    }

    /**
     * Label order is year, month, day, hours, minutes, seconds.
     */
    public TimePickerBuilder setLabels(String v1, String v2, String v3, String v4, String v5, String v6){
        this.config.labelYear = v1;
        this.config.labelMonth = v2;
        this.config.labelDay = v3;
        this.config.labelHours = v4;
        this.config.labelMinutes = v5;
        this.config.labelSeconds = v6;
        return this;
    }

    public TimePickerBuilder setLayoutListener(int layoutId, CustomListener l){
        this.config.layoutId = layoutId;
        this.config.layoutListener = l;
        return this;
    }

    public TimePickerBuilder setLineSpacing(float v){
        this.config.lineSpacingMultiplier = v;
        return this;
    }

    public TimePickerBuilder setDrawOutside(boolean val) {
        this.config.timeDrawOutside = val;
        return this;
    }

    public TimePickerBuilder setDividerVisible(boolean val) {
        this.config.drawOutside = val;
        return this;
    }

    public TimePickerBuilder setDividerColor(@ColorInt int val) {
        this.config.dividerColor = val;
        return this;
    }

    /**
     * Calendar bounds go into rangeStartDate and rangeEndDate. They are stored apart from the
     * integer fields written by setRange, and neither setter clears the other's fields.
     */
    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate){
        this.config.rangeStartDate = startDate;
        this.config.rangeEndDate = endDate;
        return this;
    }

    public TimePickerBuilder setItemsPerPage(int val) {
        this.config.itemsPerPage = val;
        return this;
    }

    public TimePickerBuilder setSelectedPosition(int val) {
        this.config.itemsVisible = val;
        return this;
    }


}
