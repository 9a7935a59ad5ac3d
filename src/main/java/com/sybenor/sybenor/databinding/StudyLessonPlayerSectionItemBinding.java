/*
 * Declares the binding for one section row of the lesson player's list. It exposes the row's
 * action icon and title views and a bindable StudyLessonPlayerSectionItem, whose setter a concrete
 * subclass supplies. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * bind with the study_lesson_player_section_item layout, using the default binding component
 * unless one is passed.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyLessonPlayerActivityViewModel;

public abstract class StudyLessonPlayerSectionItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView actionView;

  @NonNull
  public final AppCompatTextView sectionTitle;

  /**
   * Holds the item that getSectionItem returns; it stays null until the subclass's setSectionItem
   * stores one.
   */
  @Bindable
  protected StudyLessonPlayerActivityViewModel.StudyLessonPlayerSectionItem mSectionItem;

  /**
   * _localFieldCount is the number of observable slots the subclass uses, passed straight to the
   * base class.
   */
  protected StudyLessonPlayerSectionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView actionView, AppCompatTextView sectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionView = actionView;
    this.sectionTitle = sectionTitle;
  }

  public abstract void setSectionItem(
      @Nullable StudyLessonPlayerActivityViewModel.StudyLessonPlayerSectionItem sectionItem);

  @Nullable
  public StudyLessonPlayerActivityViewModel.StudyLessonPlayerSectionItem getSectionItem() {
    return mSectionItem;
  }

  @NonNull
  public static StudyLessonPlayerSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row's root view gets no layout parameters from a container
    // and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyLessonPlayerSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudyLessonPlayerSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (StudyLessonPlayerSectionItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.study_lesson_player_section_item, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static StudyLessonPlayerSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (StudyLessonPlayerSectionItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.study_lesson_player_section_item, null, false, bindingComponent);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one.
   */
  public static StudyLessonPlayerSectionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyLessonPlayerSectionItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (StudyLessonPlayerSectionItemBinding)bind(bindingComponent, view, R.layout.study_lesson_player_section_item);
  }
}
