/*
 * Declares the typed binding for xue_stu_calendar_advert_item, holding a page indicator, a
 * ViewPager2 and a bindable advert item of type StudyCourseCalendarAdvertItem. The item is written
 * only through the abstract setAdvertItem, which a subclass implements to store it and trigger a
 * rebind. getAdvertItem reads it back. All inflate and bind overloads resolve to this layout,
 * supplying the default component when none is given.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;
import com.sybenor.sybenor.widget.IndicatorView;

public abstract class XueStuCalendarAdvertItemBinding extends ViewDataBinding {
    /**
     * Null until setAdvertItem is first called; changes are announced through its bindable
     * property id.
     */
    @Bindable
    protected StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem mAdvertItem;
    @NonNull
    public final IndicatorView indicator;
    @NonNull
    public final ViewPager2 viewPager;

    protected XueStuCalendarAdvertItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, IndicatorView indicator, ViewPager2 viewPager) {
        // The base class records the root and field count before the two views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.viewPager = viewPager;
    }
    /**
     * Implementations store the item and schedule a rebind; null is accepted.
     */
    public abstract void setAdvertItem(@Nullable StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem AdvertItem);

    @Nullable
    public StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem getAdvertItem() {
        return mAdvertItem;
    }

    @NonNull
    public static XueStuCalendarAdvertItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static XueStuCalendarAdvertItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static XueStuCalendarAdvertItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller places the root itself.
        return ViewDataBinding.<XueStuCalendarAdvertItemBinding>inflateInternal(inflater, R.layout.xue_stu_calendar_advert_item, null, false, component);
    }

    @NonNull
    @Deprecated
    public static XueStuCalendarAdvertItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<XueStuCalendarAdvertItemBinding>inflateInternal(inflater, R.layout.xue_stu_calendar_advert_item, root, attachToRoot, component);
    }
    /**
     * Wraps a view already inflated from this layout, using the default component.
     */
    public static XueStuCalendarAdvertItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static XueStuCalendarAdvertItemBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (XueStuCalendarAdvertItemBinding)bind(component, view, R.layout.xue_stu_calendar_advert_item);
    }
}
