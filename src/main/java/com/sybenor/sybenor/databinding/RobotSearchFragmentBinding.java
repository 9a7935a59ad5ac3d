/*
 * Holds typed references to the thirteen views of the robot_search_fragment layout, plus the bound
 * RobotSearchFragmentViewModel, and offers static factories that inflate that layout or wrap an
 * existing view. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.robot_search_fragment. When no component is passed, they use DataBindingUtil's
 * default component. The subclass supplies setVm and all view updates. This class only stores what
 * its constructor receives and returns mVm through getVm.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class RobotSearchFragmentBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final LinearLayout buttomLayout;

    @NonNull
    public final TextView buttomTips;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ConstraintLayout failLayout;

    /**
     * The subclass shows or hides this view from the view model's loading LiveData.
     */
    @NonNull
    public final LoadingView loadingLayout;

    @NonNull
    public final ImageView robotIcon;

    @NonNull
    public final TextView searchDesc;

    @NonNull
    public final ConstraintLayout searchLayout;

    @NonNull
    public final TextView searchTips;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final ConstraintLayout titleBar;

    /**
     * The subclass gives this list the view model's adapter.
     */
    @NonNull
    public final RecyclerView viewSwitchChildRecyclerview;

    /**
     * Protected so the subclass can assign it in setVm. It is read back through
     * getVm.
     */
    @Bindable
    protected RobotSearchFragmentViewModel mVm;

    /**
     * The parameter order must match the casts in the subclass constructor, which takes each view
     * from the mapped bindings array by slot index. _localFieldCount sizes the slots for observed
     * LiveData, and the subclass passes four.
     */
    protected RobotSearchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView back, LinearLayout buttomLayout, TextView buttomTips,
        ConstraintLayout container, ConstraintLayout failLayout, LoadingView loadingLayout,
        ImageView robotIcon, TextView searchDesc, ConstraintLayout searchLayout, TextView searchTips,
        AppCompatTextView title, ConstraintLayout titleBar, RecyclerView viewSwitchChildRecyclerview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.buttomLayout = buttomLayout;
        this.buttomTips = buttomTips;
        this.container = container;
        this.failLayout = failLayout;
        this.loadingLayout = loadingLayout;
        this.robotIcon = robotIcon;
        this.searchDesc = searchDesc;
        this.searchLayout = searchLayout;
        this.searchTips = searchTips;
        this.title = title;
        this.titleBar = titleBar;
        this.viewSwitchChildRecyclerview = viewSwitchChildRecyclerview;
    }

  // The variable is named vm: a binding property named viewModel would be what the fragment's
  // `binding.apply { setVariable(N, viewModel) }` reads, binding null instead of its view model.
    public abstract void setVm(@Nullable RobotSearchFragmentViewModel viewModel);

    /**
     * Null until setVm stores a model, and null again after setVm(null).
     */
    @Nullable
    public RobotSearchFragmentViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static RobotSearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, so layouts with custom binding adapters that need a
        // component should call an overload that takes one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RobotSearchFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload: the given component goes straight to inflateInternal together with this
     * layout's id.
     */
    @NonNull
    @Deprecated
    public static RobotSearchFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RobotSearchFragmentBinding>inflateInternal(inflater, R.layout.robot_search_fragment, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static RobotSearchFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent (root null, attachToRoot false), so the root's layout params are
        // not resolved against a container.
        return ViewDataBinding.<RobotSearchFragmentBinding>inflateInternal(inflater, R.layout.robot_search_fragment, null, false, component);
    }

    /**
     * Wraps a view that is already inflated; the view must come from robot_search_fragment,
     * because bind is keyed by that layout id.
     */
    public static RobotSearchFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RobotSearchFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because bind looks up the binding class registered for this layout id.
        return (RobotSearchFragmentBinding)bind(component, view, R.layout.robot_search_fragment);
    }
}
