/*
 * Binding type for the robot_guide_fragment layout. It holds the back button, the title bar and
 * its title, a ViewPager2, the previous and next text buttons, two linear layouts, a loading view
 * and the outer container. It also holds the bindable guide view model. Each static inflate and
 * bind method passes R.layout.robot_guide_fragment to ViewDataBinding, and the overloads without a
 * component argument use DataBindingUtil's default component. A concrete subclass implements
 * setViewModel and decides what views it drives.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.viewpager2.widget.ViewPager2;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.robot.viewmodel.RobotGuideFragmentViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class RobotGuideFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout guideButton;

  @NonNull
  public final LinearLayout guideLayout;

  @NonNull
  public final LoadingView loadingLayout;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView prevButton;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * This field is named viewModel, not mViewModel. The getter returns it unchanged, and it is null
   * until setViewModel runs.
   */
  @Bindable
  protected RobotGuideFragmentViewModel viewModel;

  /**
   * The back and title arguments are stored in backButton and titleView. The other arguments keep
   * their own names, and all ten view fields are final once set here.
   */
  protected RobotGuideFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView back, ConstraintLayout container, LinearLayout guideButton,
      LinearLayout guideLayout, LoadingView loadingLayout, TextView nextButton, TextView prevButton,
      AppCompatTextView title, ConstraintLayout titleBar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = back;
    this.container = container;
    this.guideButton = guideButton;
    this.guideLayout = guideLayout;
    this.loadingLayout = loadingLayout;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.titleView = title;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  /**
   * The subclass implements this and decides when, and whether, the new model reaches the views.
   */
  public abstract void setViewModel(@Nullable RobotGuideFragmentViewModel viewModel);

  @Nullable
  public RobotGuideFragmentViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static RobotGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated overload with a null root, so the view is not attached to any
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RobotGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, then inflates under root, attaching only when attachToRoot
    // is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RobotGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the newly inflated guide layout.
    return ViewDataBinding.<RobotGuideFragmentBinding>inflateInternal(inflater, R.layout.robot_guide_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RobotGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RobotGuideFragmentBinding>inflateInternal(inflater, R.layout.robot_guide_fragment, null, false, component);
  }

  public static RobotGuideFragmentBinding bind(@NonNull View view) {
    // Binds a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RobotGuideFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from robot_guide_fragment.
    return (RobotGuideFragmentBinding)bind(component, view, R.layout.robot_guide_fragment);
  }
}
