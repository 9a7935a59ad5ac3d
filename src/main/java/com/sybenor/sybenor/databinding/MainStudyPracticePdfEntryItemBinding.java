/*
 * Declares the binding for the PDF entry row. It holds the row's seven views as final fields, the
 * bindable item mItem, and static factories that inflate or bind
 * R.layout.main_study_practice_pdf_entry_item. Subclasses implement setItem. The inflate and bind
 * overloads without a component pass DataBindingUtil's default component to the overloads that
 * take one.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate;

public abstract class MainStudyPracticePdfEntryItemBinding extends ViewDataBinding {
  @NonNull
  public final View entryDivider;

  @NonNull
  public final LinearLayout errorEntry;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final LinearLayout pdfEntry;

  @NonNull
  public final AppCompatImageView pdfIcon;

  @NonNull
  public final AppCompatTextView pdfText;

  /**
   * Set through the subclass's setItem, which also marks the item dirty and requests a rebind;
   * getItem returns it as is.
   */
  @Bindable
  protected StudyPracticeDelegate.MainStudyPracticePdfEntryItem mItem;

  /**
   * The subclass locates the views and passes them in this parameter order. It passes 0 for
   * _localFieldCount, since it observes no fields.
   */
  protected MainStudyPracticePdfEntryItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View entryDivider, LinearLayout errorEntry, AppCompatImageView errorIcon,
      AppCompatTextView errorText, LinearLayout pdfEntry, AppCompatImageView pdfIcon,
      AppCompatTextView pdfText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.entryDivider = entryDivider;
    this.errorEntry = errorEntry;
    this.errorIcon = errorIcon;
    this.errorText = errorText;
    this.pdfEntry = pdfEntry;
    this.pdfIcon = pdfIcon;
    this.pdfText = pdfText;
  }

  public abstract void setItem(
      @Nullable StudyPracticeDelegate.MainStudyPracticePdfEntryItem item);

  @Nullable
  public StudyPracticeDelegate.MainStudyPracticePdfEntryItem getItem() {
    return mItem;
  }

  @NonNull
  public static MainStudyPracticePdfEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainStudyPracticePdfEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainStudyPracticePdfEntryItemBinding>inflateInternal(inflater, R.layout.main_study_practice_pdf_entry_item, root, attachToRoot, component);
  }

  @NonNull
  public static MainStudyPracticePdfEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainStudyPracticePdfEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainStudyPracticePdfEntryItemBinding>inflateInternal(inflater, R.layout.main_study_practice_pdf_entry_item, null, false, component);
  }

  public static MainStudyPracticePdfEntryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyPracticePdfEntryItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for an already inflated view; the cast expects that view to
    // come from main_study_practice_pdf_entry_item.
    return (MainStudyPracticePdfEntryItemBinding)bind(component, view, R.layout.main_study_practice_pdf_entry_item);
  }
}
