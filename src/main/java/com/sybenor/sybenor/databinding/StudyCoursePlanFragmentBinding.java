/*
 * Exposes the plan screen's views and a bindable view model variable. The views are the back icon,
 * the floating layout and text, the list, the loading view, the unfinished-state layout, the
 * refresh layout and the top container. The view model lives in mVm and is read back by getVm,
 * while storing it is left to an implementation of setVm. Static inflate and bind methods create
 * the binding for study_course_plan_fragment, and the component-less overloads pass
 * DataBindingUtil's default component.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class StudyCoursePlanFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final ConstraintLayout floatLayout;

  @NonNull
  public final TextView floatText;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ConstraintLayout unfinishLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout topContainer;

  /**
   * The view model is written only through setVm. It stays null until that is called.
   */
  @Bindable
  protected StudyCoursePlanFragmentViewModel mVm;

  /**
   * Several parameters are renamed on storage: appCompatImageView becomes backIcon, floatTextView
   * becomes floatText, listLayout becomes listView, loadingLayout becomes loadingView and
   * planUnfinishLayout becomes unfinishLayout. An implementation passes views by position, so it
   * must follow this order.
   */
  protected StudyCoursePlanFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView appCompatImageView, ConstraintLayout floatLayout,
      TextView floatTextView, RecyclerView listLayout, LoadingView loadingLayout,
      ConstraintLayout planUnfinishLayout, SmartRefreshLayout refreshLayout,
      ConstraintLayout topContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = appCompatImageView;
    this.floatLayout = floatLayout;
    this.floatText = floatTextView;
    this.listView = listLayout;
    this.loadingView = loadingLayout;
    this.unfinishLayout = planUnfinishLayout;
    this.refreshLayout = refreshLayout;
    this.topContainer = topContainer;
  }

  // The variable is named vm: a binding property named viewModel would be what the fragment's
  // `binding.apply { setVariable(N, viewModel) }` reads, binding null instead of its view model.
  /**
   * getVm reads the field directly, so an implementation must assign mVm for the
   * getter to return the new value.
   */
  public abstract void setVm(@Nullable StudyCoursePlanFragmentViewModel viewModel);

  /**
   * The getter takes no lock and triggers no rebind. It only reports the stored reference.
   */
  @Nullable
  public StudyCoursePlanFragmentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static StudyCoursePlanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned binding's root view is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCoursePlanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (StudyCoursePlanFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.study_course_plan_fragment, null, false, bindingComponent);
  }

  @NonNull
  public static StudyCoursePlanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Here root supplies layout params, and attachToRoot decides whether the view is added to root
    // immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCoursePlanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (StudyCoursePlanFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.study_course_plan_fragment, root, attachToRoot, bindingComponent);
  }

  public static StudyCoursePlanFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCoursePlanFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The result is cast to this type, so the view passed in must come from
    // study_course_plan_fragment.
    return (StudyCoursePlanFragmentBinding)bind(bindingComponent, view, R.layout.study_course_plan_fragment);
  }
}
