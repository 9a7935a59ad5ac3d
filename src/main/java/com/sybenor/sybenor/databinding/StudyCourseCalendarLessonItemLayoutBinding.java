/*
 * Declares the view fields of the lesson item layout and the static ways to get a binding for it.
 * The inflate overloads without a component delegate to ones given
 * DataBindingUtil.getDefaultComponent(). The overloads that take a component inflate
 * R.layout.study_course_calendar_lesson_item_layout through ViewDataBinding.inflateInternal, and
 * bind wraps a view that is already inflated. StudyCourseCalendarLessonItemLayoutBindingImpl
 * supplies the located views to the constructor.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class StudyCourseCalendarLessonItemLayoutBinding extends ViewDataBinding {
	
    @NonNull
    public final GridView gridView;
    @NonNull
    public final FakeBoldTextView lessonTitle;
    @NonNull
    public final TextView optBtn;
    @NonNull
    public final TextView span;
    @NonNull
    public final ImageView statusImg;
    @NonNull
    public final TextView statusTxt;
    @NonNull
    public final LinearLayout statusView;
    @NonNull
    public final TextView subject;
    @NonNull
    public final TextView warning;
	
	/**
	 * _localFieldCount is the number of observed fields the subclass tracks; the nine views are
	 * stored once in final fields and never reassigned.
	 */
	protected StudyCourseCalendarLessonItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , GridView gridView
        , FakeBoldTextView lessonTitle
        , TextView optBtn
        , TextView span
        , ImageView statusImg
        , TextView statusTxt
        , LinearLayout statusView
        , TextView subject
        , TextView warning
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gridView = gridView;
        this.lessonTitle = lessonTitle;
        this.optBtn = optBtn;
        this.span = span;
        this.statusImg = statusImg;
        this.statusTxt = statusTxt;
        this.statusView = statusView;
        this.subject = subject;
        this.warning = warning;
    }
	
  @NonNull
  public static StudyCourseCalendarLessonItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent and does not attach the result.
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
	
  @NonNull
  public static StudyCourseCalendarLessonItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup root, boolean attachToRoot) {
      // With attachToRoot false, root only supplies layout parameters, and the caller must add the
      // returned root view itself.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
	
  @Deprecated
  @NonNull
  public static StudyCourseCalendarLessonItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
      // The cast assumes the binding created for this layout id is of this type.
      return (StudyCourseCalendarLessonItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, com.sybenor.sybenor.R.layout.study_course_calendar_lesson_item_layout, root, attachToRoot, bindingComponent);
  }
	
  @Deprecated
  @NonNull
  public static StudyCourseCalendarLessonItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable Object bindingComponent) {
      return (StudyCourseCalendarLessonItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, com.sybenor.sybenor.R.layout.study_course_calendar_lesson_item_layout, null, false, bindingComponent);
  }
	
  /**
   * Wraps a view of this layout that is already inflated, using the default component.
   */
  public static StudyCourseCalendarLessonItemLayoutBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
	
  @Deprecated
  public static StudyCourseCalendarLessonItemLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
      // The layout id tells the base bind which layout's binding to create for the view.
      return (StudyCourseCalendarLessonItemLayoutBinding)bind(bindingComponent, view, com.sybenor.sybenor.R.layout.study_course_calendar_lesson_item_layout);
  }
}
