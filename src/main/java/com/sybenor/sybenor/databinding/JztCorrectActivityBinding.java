/*
 * Declares the activity's binding with no view fields and one bindable view model, whose setter
 * the generated subclass supplies.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.correct.viewmodel.JztCorrectActivityViewModel;

/** Binding of jzt_correct_activity: the navigation host of JztCorrectActivity and its view model. */
public abstract class JztCorrectActivityBinding extends ViewDataBinding {
  @Bindable
  protected JztCorrectActivityViewModel mViewModel;

  protected JztCorrectActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable JztCorrectActivityViewModel viewModel);
}
