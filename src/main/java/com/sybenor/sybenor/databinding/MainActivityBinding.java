/*
 * Holds the view references and the view model slot for main_activity bindings, plus static
 * factories that inflate the main_activity layout or bind a view already inflated from it. A
 * concrete subclass supplies the view lookup and setViewModel. The shorter inflate and bind
 * overloads pass DataBindingUtil's default component on to the longer ones.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.main.viewmodel.MainPageViewModel;

public abstract class MainActivityBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout blankFlutterSocket;
    @NonNull
    public final View content;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final FrameLayout tabContent;
    /**
     * tabContent and tabcontent are separate views: the subclass fills tabcontent from the
     * platform id android.R.id.tabcontent and tabContent from the app's own tab_content id.
     */
    @NonNull
    public final FrameLayout tabHost;
    @NonNull
    public final FrameLayout tabcontent;
    @NonNull
    public final TabWidget tabs;
    @Bindable
    protected MainPageViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass tracks; the
     * view fields are final and set only here.
     */
    protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout blankFlutterSocket, View content, RelativeLayout root, FrameLayout tabContent, FrameLayout tabHost, FrameLayout tabcontent, TabWidget tabs) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blankFlutterSocket = blankFlutterSocket;
        this.content = content;
        this.root = root;
        this.tabContent = tabContent;
        this.tabHost = tabHost;
        this.tabcontent = tabcontent;
        this.tabs = tabs;
    }

    public abstract void setViewModel(@Nullable MainPageViewModel ViewModel);

    @Nullable
    public MainPageViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default component with no parent, so the new view is not attached anywhere.
     */
    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // inflateInternal inflates R.layout.main_activity under root and returns its binding,
        // which the cast expects to be of this class.
        return (MainActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.main_activity, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    @Deprecated
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        return (MainActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.main_activity, null, false, _bindingComponent);
    }

    /**
     * For a view already inflated from main_activity; the binding is looked up for that layout
     * with the default component.
     */
    public static MainActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainActivityBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        return (MainActivityBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.main_activity);
    }
}
