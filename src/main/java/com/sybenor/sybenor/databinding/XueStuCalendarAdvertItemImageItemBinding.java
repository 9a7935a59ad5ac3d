/*
 * Declares the abstract binding for the advert image item layout: it holds the layout's single
 * image view and the item currently bound to it. Static factories either inflate the layout or
 * attach to a view that is already inflated, and both paths go through ViewDataBinding with the
 * same layout resource. The shorter overloads only add the default binding component before
 * delegating. Subclasses must implement setItem, which is the only writer of mItem here; getItem
 * just reads it back.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;

public abstract class XueStuCalendarAdvertItemImageItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView adImageView;
    /**
     * Read by getItem and written only by a subclass's setItem, so it stays null until an item is
     * bound.
     */
    @Bindable
    protected StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem.StudyCalendarAdvertItemImageItem mItem;

    protected XueStuCalendarAdvertItemImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView adImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adImageView = adImageView;
    }

    public abstract void setItem(@Nullable StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem.StudyCalendarAdvertItemImageItem item);

    @Nullable
    public StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem.StudyCalendarAdvertItemImageItem getItem() {
        return mItem;
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters and may be null.
     */
    @NonNull
    public static XueStuCalendarAdvertItemImageItemBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateViewWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static XueStuCalendarAdvertItemImageItemBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateViewWithRoot(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static XueStuCalendarAdvertItemImageItemBinding inflateViewWithRoot(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (XueStuCalendarAdvertItemImageItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_calendar_advert_item_image_item, root, attachToRoot, component);
    }

    /**
     * Deprecated, but the plain inflateView overloads reach it by passing the default component.
     */
    @Deprecated
    @NonNull
    public static XueStuCalendarAdvertItemImageItemBinding inflateViewWithRoot(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (XueStuCalendarAdvertItemImageItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.xue_stu_calendar_advert_item_image_item, null, false, component);
    }

    /**
     * The view must come from the advert image item layout, because the result is cast to this
     * binding type.
     */
    public static XueStuCalendarAdvertItemImageItemBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static XueStuCalendarAdvertItemImageItemBinding bindView(@NonNull View view, @Nullable Object component) {
        return (XueStuCalendarAdvertItemImageItemBinding) bind(component, view,
                R.layout.xue_stu_calendar_advert_item_image_item);
    }
}
