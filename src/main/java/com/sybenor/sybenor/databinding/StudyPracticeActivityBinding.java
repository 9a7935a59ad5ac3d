/*
 * Gives typed access to the practice activity screen: its back button, title bar and title, the
 * included header binding, the refreshable list, and a loading view. A
 * StudyPracticeActivityViewModel is held as the bindable variable. Subclasses must implement
 * setViewModel, and the getter only returns the stored field. The static factories inflate
 * R.layout.study_practice_activity or bind an existing view, using the default component when none
 * is given.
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
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyPracticeActivityViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class StudyPracticeActivityBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView backButton;
    /**
     * This is a nested binding for an included layout, so its views are reached through this
     * object instead of directly as fields here.
     */
    @NonNull
    public final MainStudyPracticeHeaderItemBinding headerLayout;
    @NonNull
    public final RecyclerView listLayout;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final ConstraintLayout titleBar;
    // Variable
    @Bindable
    protected StudyPracticeActivityViewModel viewModel;

    /**
     * Subclasses pass the mapped views in this fixed order, and each is stored once in its final
     * field.
     */
    protected StudyPracticeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView backButton, MainStudyPracticeHeaderItemBinding header, RecyclerView list, LoadingView loading, SmartRefreshLayout refresh, AppCompatTextView title, ConstraintLayout titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.headerLayout = header;
        this.listLayout = list;
        this.loadingView = loading;
        this.refreshLayout = refresh;
        this.titleView = title;
        this.titleBar = titleBar;
    }

    @Deprecated
    @NonNull
    public static StudyPracticeActivityBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast is needed because inflateInternal returns a general ViewDataBinding for the
        // given layout id.
        return (StudyPracticeActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.study_practice_activity, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static StudyPracticeActivityBinding inflateView(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the caller must attach the returned root view
        // itself.
        return (StudyPracticeActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.study_practice_activity, null, false, component);
    }

    @Deprecated
    public static StudyPracticeActivityBinding bindView(@NonNull View view, @Nullable Object component) {
        // bind wraps a view that is already inflated instead of inflating the layout again.
        return (StudyPracticeActivityBinding) bind(component, view, R.layout.study_practice_activity);
    }

    public static StudyPracticeActivityBinding bindView(@NonNull View view) {
        // The default component from DataBindingUtil stands in for an explicit component.
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StudyPracticeActivityBinding inflateView(@NonNull LayoutInflater inflater) {
        // This gives an unattached root, the same as the two-argument overload.
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StudyPracticeActivityBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This forwards the parent and the attach choice along with the default component.
        return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public StudyPracticeActivityViewModel getViewModel() {
        // This returns null until setViewModel stores a view model in the field.
        return viewModel;
    }

    /**
     * Subclasses implement this to store the view model and schedule a rebind so the views reflect
     * it.
     */
    public abstract void setViewModel(@Nullable StudyPracticeActivityViewModel studyPracticeActivityViewModel);
}
