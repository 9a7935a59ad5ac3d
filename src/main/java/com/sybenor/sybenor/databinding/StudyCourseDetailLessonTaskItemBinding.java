/*
 * Declares the typed views of one lesson-task row and its bindable task item, with factory methods
 * that inflate the row or bind an existing view. The item field is what a generated subclass reads
 * once setLessonTaskItem marks it dirty; getLessonTaskItem returns whatever was last stored. Both
 * inflate overloads use the default binding component, and the one without a parent creates the
 * row unattached. The seven view fields are final and filled once, in constructor order.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

/**
 * Binding of study_course_detail_lesson_task_item: one task of a lesson on the course detail page, with its timeline dots and lines.
 */
public abstract class StudyCourseDetailLessonTaskItemBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView actionView;

  @NonNull
  public final android.view.View bottomLineView;

  @NonNull
  public final android.view.View dotNormalView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView dotSelectedView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout dotView;

  @NonNull
  public final com.sybenor.sybenor.widget.FakeBoldTextView title;

  @NonNull
  public final android.view.View topLineView;

  @Bindable
  protected com.sybenor.sybenor.study.viewmodel.StudyCourseDetailActivityViewModel.StudyCourseDetailLessonTaskItem lessonTaskItem;

  /**
   * Arguments go into the final fields of the same name; a subclass must supply them in this
   * parameter order, which is alphabetical by field name, or views land in the wrong fields.
   */
  protected StudyCourseDetailLessonTaskItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView actionView, android.view.View bottomLineView, android.view.View dotNormalView, androidx.appcompat.widget.AppCompatImageView dotSelectedView, androidx.constraintlayout.widget.ConstraintLayout dotView, com.sybenor.sybenor.widget.FakeBoldTextView title, android.view.View topLineView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionView = actionView;
    this.bottomLineView = bottomLineView;
    this.dotNormalView = dotNormalView;
    this.dotSelectedView = dotSelectedView;
    this.dotView = dotView;
    this.title = title;
    this.topLineView = topLineView;
  }

  public abstract void setLessonTaskItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseDetailActivityViewModel.StudyCourseDetailLessonTaskItem lessonTaskItem);

  @Nullable
  public com.sybenor.sybenor.study.viewmodel.StudyCourseDetailActivityViewModel.StudyCourseDetailLessonTaskItem getLessonTaskItem() {
    return lessonTaskItem;
  }

  @NonNull
  public static StudyCourseDetailLessonTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // For a RecyclerView row, pass the parent with attachToRoot false so the row gets the parent's
    // layout params while the RecyclerView adds it itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.study_course_detail_lesson_task_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyCourseDetailLessonTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.study_course_detail_lesson_task_item, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static StudyCourseDetailLessonTaskItemBinding bind(@NonNull View view) {
    // Returns the binding for a view already inflated from this layout; the layout id tells bind
    // which binding class to build, so a view from another layout will not match.
    return (StudyCourseDetailLessonTaskItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.study_course_detail_lesson_task_item);
  }
}
