/*
 * Declares the typed binding for visitor_study_fragment. It exposes the action and hint text
 * views, the image, the status bar and the title bar as final fields, together with a bindable
 * view model. The model is written only through the abstract setViewModel, which a subclass
 * implements to store it and schedule a rebind. getViewModel returns whatever was stored last. The
 * static inflate and bind overloads all resolve to this layout, supplying the default binding
 * component when none is given.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.visitor.viewmodel.VisitorStudyViewModel;
import com.sybenor.sybenor.widget.CommonStatusbar;

public abstract class VisitorStudyFragmentBinding extends ViewDataBinding {
    /**
     * Bindable so changes can be announced by property id; null until setViewModel is first
     * called.
     */
    @Bindable
    protected VisitorStudyViewModel mViewModel;
    @NonNull
    public final AppCompatTextView action;
    @NonNull
    public final AppCompatTextView hint;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final CommonStatusbar statusBar;
    @NonNull
    public final ConstraintLayout titleBar;

    protected VisitorStudyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView action, AppCompatTextView hint, AppCompatImageView image,
        CommonStatusbar statusBar, ConstraintLayout titleBar) {
        // The base class records the root and field count before the resolved views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.action = action;
        this.hint = hint;
        this.image = image;
        this.statusBar = statusBar;
        this.titleBar = titleBar;
    }
    /**
     * Implementations must keep the model in mViewModel and request a rebind; null is accepted.
     */
    public abstract void setViewModel(@Nullable VisitorStudyViewModel viewModel);

    @Nullable
    public VisitorStudyViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static VisitorStudyFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, then goes through the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VisitorStudyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static VisitorStudyFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attach, so the returned root is not yet in any hierarchy.
        return ViewDataBinding.<VisitorStudyFragmentBinding>inflateInternal(inflater, R.layout.visitor_study_fragment, null, false, component);
    }

    @NonNull
    @Deprecated
    public static VisitorStudyFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates into the given parent, attaching only when attachToRoot is true.
        return ViewDataBinding.<VisitorStudyFragmentBinding>inflateInternal(inflater, R.layout.visitor_study_fragment, root, attachToRoot, component);
    }
    /**
     * Wraps a view already inflated from visitor_study_fragment, using the default component.
     */
    public static VisitorStudyFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static VisitorStudyFragmentBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast holds only when the view comes from this layout.
        return (VisitorStudyFragmentBinding)bind(component, view, R.layout.visitor_study_fragment);
    }
}
