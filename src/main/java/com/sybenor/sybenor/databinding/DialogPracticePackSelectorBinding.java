/*
 * Declares the binding shape for the pack selector sheet: one RecyclerView field and a bindable
 * StudyPracticeDelegate whose setter the generated subclass implements to trigger a rebind.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate;

/** The practice pack selector sheet: the list of packs, filled by the delegate's header adapter. */
public abstract class DialogPracticePackSelectorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView packList;

  @Bindable
  protected StudyPracticeDelegate mStudyPracticeDelegate;

  protected DialogPracticePackSelectorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView packList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.packList = packList;
  }

  @Nullable
  public StudyPracticeDelegate getStudyPracticeDelegate() {
    return mStudyPracticeDelegate;
  }

  public abstract void setStudyPracticeDelegate(@Nullable StudyPracticeDelegate studyPracticeDelegate);
}
