/*
 * Declares the binding for one row of the pack selector: the title text view and the bindable
 * header option item, plus an inflate helper that builds the row from
 * dialog_practice_pack_selector_item with the default binding component.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate;

/** One pack option of the selector sheet: its name, marked when selected. */
public abstract class DialogPracticePackSelectorItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView optionTitle;

  @Bindable
  protected StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem mItem;

  protected DialogPracticePackSelectorItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView optionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionTitle = optionTitle;
  }

  public abstract void setItem(@Nullable StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem item);

  @NonNull
  public static DialogPracticePackSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the row comes back unattached but sized by the parent's layout
    // params, which is what a RecyclerView adapter needs since the list adds the row itself.
    return ViewDataBinding.<DialogPracticePackSelectorItemBinding>inflateInternal(inflater,
        R.layout.dialog_practice_pack_selector_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
