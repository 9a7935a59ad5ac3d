/*
 * Draws one pack option from its holder: the title from the option data, a darker text colour and
 * the selected drawable when the option is selected, and a click listener that forwards to the
 * holder. The holder reaches the binding through RowHolderLink, which on each pre-draw compares
 * the RecyclerView's current holder and its key with the last ones and calls setItem plus
 * executePendingBindings when they differ. setVariable with id 32 is the other way in.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate;

/** Shows the option's title, the selected background and colour, and hands a tap to the holder. */
public class DialogPracticePackSelectorItemBindingImpl extends DialogPracticePackSelectorItemBinding {
    private long mDirtyFlags = 1L;

    public DialogPracticePackSelectorItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private DialogPracticePackSelectorItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.optionTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
        // The practice delegate binds the row's holder, not this binding: the row reads its holder.
        RowHolderLink.follow(root, StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem.class, new RowHolderLink.Reader<StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem>() {
            @Override
            public Object keyOf(StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem holder) {
                // The key pairs the data object with its selected flag, so toggling selection on
                // the same option still rebinds the row; if the holder was never bound the read
                // throws and RowHolderLink treats the row as having no holder.
                return java.util.Arrays.asList(holder.getMData(), holder.getMData().getSelected());
            }

            @Override
            public void bind(@Nullable StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem holder) {
                setItem(holder);
                // Applies the item at once rather than on a later frame, because this runs inside
                // the pre-draw pass that is about to draw the row.
                executePendingBindings();
            }
        });
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 32 is the id that routes to setItem; any other id is refused with false.
        if (32 == variableId) {
            setItem((StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nothing dirty, so the views keep what they show.
        if (dirtyFlags == 0) return;
        final StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem item = this.mItem;
        StudyPracticeDelegate.MainStudyPracticeHeaderOption data = item == null ? null : item.mData;
        // A null item or null data counts as not selected, so such a row shows the unselected
        // colour and no background.
        boolean selected = data != null && data.getSelected();
        this.optionTitle.setText(data == null ? null : data.getTitle());
        // Example: a selected option gets text colour 0xFF333333 and the selected drawable; once
        // deselected it gets 0xFF666666 and the background is removed.
        this.optionTitle.setTextColor(selected ? 0xFF333333 : 0xFF666666);
        this.optionTitle.setBackground(selected
                ? androidx.appcompat.content.res.AppCompatResources.getDrawable(optionTitle.getContext(), R.drawable.main_study_practice_header_option_selected_bg)
                : null);
        // The method reference is tied to this item, so a recycled row gets a new listener on its
        // next bind; a null item removes the click handler.
        getRoot().setOnClickListener(item == null ? null : item::onItemClick);
    }
}
