/*
 * Holds the views of the dialog_pen_note_add_tag layout together with a PenNoteTagDialogViewModel
 * variable. The views are a title, a tip, a close image, an input label with an edit text, a
 * recent-tags title with a chip group, and cancel and confirm texts, set in a scrollable content
 * area. The static inflate and bind methods obtain an instance through ViewDataBinding for that
 * layout id. The views are fixed at construction, while the view model is stored through the
 * abstract setViewModel, which subclasses implement, and read back through getViewModel.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.pen.note.tag.PenNoteTagDialogViewModel;

public abstract class DialogPenNoteAddTagBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    /**
     * A Material Components ChipGroup that holds the recent-tag chips.
     */
    @NonNull
    public final ChipGroup chipGroupRecentTags;

    /**
     * An editable AppCompatEditText for the tag name.
     */
    @NonNull
    public final AppCompatEditText editTagName;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout layoutButtons;

    @NonNull
    public final ConstraintLayout layoutContent;

    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final TextView tvInputLabel;

    @NonNull
    public final TextView tvRecentTitle;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTitle;

    /**
     * Protected so that subclass implementations of setViewModel can assign it. It starts as null,
     * and only a subclass ever assigns it.
     */
    @Bindable
    protected PenNoteTagDialogViewModel viewModel;

    /**
     * Parameters are in alphabetical field order. Many neighbours are TextViews (btnCancel,
     * btnConfirm, tvInputLabel, tvRecentTitle, tvTip, tvTitle), so passing them out of order would
     * compile and silently swap views.
     */
    protected DialogPenNoteAddTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         TextView btnCancel, TextView btnConfirm,
                                         ChipGroup chipGroupRecentTags,
                                         AppCompatEditText editTagName, ImageView ivClose,
                                         LinearLayout layoutButtons,
                                         ConstraintLayout layoutContent,
                                         NestedScrollView scrollContent, TextView tvInputLabel,
                                         TextView tvRecentTitle, TextView tvTip, TextView tvTitle) {
        // _localFieldCount tells the base class how many observable fields a subclass will watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.chipGroupRecentTags = chipGroupRecentTags;
        this.editTagName = editTagName;
        this.ivClose = ivClose;
        this.layoutButtons = layoutButtons;
        this.layoutContent = layoutContent;
        this.scrollContent = scrollContent;
        this.tvInputLabel = tvInputLabel;
        this.tvRecentTitle = tvRecentTitle;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogPenNoteAddTagBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, not attached, and the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogPenNoteAddTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing true for attachToRoot adds the inflated layout to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogPenNoteAddTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // Both the parent-aware overload and the others reach the library through this layout id.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_pen_note_add_tag, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogPenNoteAddTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same path as the four-argument overload, with no parent and attachToRoot false.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_pen_note_add_tag, null, false, component);
    }

    public static DialogPenNoteAddTagBinding bind(@NonNull View view) {
        // Wraps an existing tree from dialog_pen_note_add_tag rather than inflating a new one.
        return  bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogPenNoteAddTagBinding bind(@NonNull View view, @Nullable Object component) {
        // Calls ViewDataBinding.bind explicitly. The cast holds because the library maps this
        // layout id to a subclass of this type.
        return (DialogPenNoteAddTagBinding) ViewDataBinding.bind(component, view, R.layout.dialog_pen_note_add_tag);
    }

    /**
     * Each subclass decides how the view model is stored and what is refreshed when it changes.
     * null is an allowed argument.
     */
    public abstract void setViewModel(@Nullable PenNoteTagDialogViewModel viewModel);

    @Nullable
    public PenNoteTagDialogViewModel getViewModel() {
        return viewModel;
    }
}
