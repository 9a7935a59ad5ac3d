/*
 * Declares the public view fields and the item variable for the header-or-footer row layout, with
 * static factories that inflate or bind that layout and return the concrete binding. The overloads
 * without a component argument pass the default component from DataBindingUtil. setItem is left to
 * the subclass, which stores the item and schedules the rebind.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel;

public abstract class MainStudyTabHeaderOrFooterItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView textHintView;
    @Bindable
    protected MainStudyTaskListFragmentViewModel.MainStudyTabHeaderOrFooterItem mItem;

    protected MainStudyTabHeaderOrFooterItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView iconView, TextView textHintView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.textHintView = textHintView;
    }

    public abstract void setItem(@Nullable MainStudyTaskListFragmentViewModel.MainStudyTabHeaderOrFooterItem item);

    @Nullable
    public MainStudyTaskListFragmentViewModel.MainStudyTabHeaderOrFooterItem getItem() {
        return mItem;
    }

    @NonNull
    public static MainStudyTabHeaderOrFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainStudyTabHeaderOrFooterItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a container itself.
        return (MainStudyTabHeaderOrFooterItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.main_study_tab_header_or_footer_item, null, false, component);
    }

    @NonNull
    public static MainStudyTabHeaderOrFooterItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainStudyTabHeaderOrFooterItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the row is added to root during inflation.
        return (MainStudyTabHeaderOrFooterItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.main_study_tab_header_or_footer_item, root, attachToRoot, component);
    }

    public static MainStudyTabHeaderOrFooterItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainStudyTabHeaderOrFooterItemBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Binds an already inflated view of this layout instead of inflating a new one; the cast
        // relies on the view coming from this layout.
        return (MainStudyTabHeaderOrFooterItemBinding) ViewDataBinding.bind(component, view, R.layout.main_study_tab_header_or_footer_item);
    }
}
