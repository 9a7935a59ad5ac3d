/*
 * Holds the view fields and view model slot for the landscape main_activity_land layout, plus
 * static factories that inflate it or bind a view already inflated from it. It mirrors
 * MainActivityBinding except that root is a LinearLayout and tabHost is a CardView. Both classes
 * extend only ViewDataBinding, so code that handles either orientation needs a separate reference
 * for each. The shorter factory overloads pass DataBindingUtil's default component on to the
 * longer ones.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.main.viewmodel.MainPageViewModel;

public abstract class MainActivityLandBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout blankFlutterSocket;
    @NonNull
    public final View content;
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final FrameLayout tabContent;
    @NonNull
    public final CardView tabHost;
    @NonNull
    public final FrameLayout tabcontent;
    @NonNull
    public final TabWidget tabs;
    @Bindable
    protected MainPageViewModel mViewModel;

    /**
     * The field types follow the landscape layout, so tabHost must be a CardView and root a
     * LinearLayout in the inflated view.
     */
    protected MainActivityLandBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout blankFlutterSocket, View content, LinearLayout root, FrameLayout tabContent, CardView tabHost, FrameLayout tabcontent, TabWidget tabs) {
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

    @NonNull
    public static MainActivityLandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainActivityLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MainActivityLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // Inflates R.layout.main_activity_land under root; the cast expects that layout's binding
        // to be of this class.
        return (MainActivityLandBinding) ViewDataBinding.inflateInternal(inflater, R.layout.main_activity_land, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    @Deprecated
    public static MainActivityLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        return (MainActivityLandBinding) ViewDataBinding.inflateInternal(inflater, R.layout.main_activity_land, null, false, _bindingComponent);
    }

    /**
     * For a view already inflated from main_activity_land, using the default component.
     */
    public static MainActivityLandBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainActivityLandBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        return (MainActivityLandBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.main_activity_land);
    }
}
