/*
 * Binds one section row of the lesson player list: the section title, its text color, the shadow
 * background color, the arrow's visibility and the row's click handler. setSectionItem stores the
 * item and raises bit 0x1 in mDirtyFlags, while invalidateAll sets bit 0x2, and each then requests
 * a rebind. executeBindings takes and clears the flags under the object lock, then, if either bit
 * is set, reads the item's section and pushes every derived value to the views. A single
 * SectionClickListener is created once and pointed at whichever item is current.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lihang.ShadowLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ShadowLayoutBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.study.model.StudyLessonVideoData;
import com.sybenor.sybenor.study.viewmodel.StudyLessonPlayerActivityViewModel;

public class StudyLessonPlayerSectionItemBindingImpl extends StudyLessonPlayerSectionItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ShadowLayout shadowLayout;
    // listeners
    private SectionClickListener clickListener;
    /**
     * Bit 0x1 means a new section item and bit 0x2 means a full invalidation; executeBindings acts
     * when either is set. The -1 start value is replaced by 0x2 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    // constructor
    public StudyLessonPlayerSectionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array that the private constructor reads by position: 0 is
        // the root ConstraintLayout, 1 the ShadowLayout, 2 the title text view and 3 the arrow
        // image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private StudyLessonPlayerSectionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[3], (AppCompatTextView) bindings[2]);
        this.actionView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shadowLayout = (ShadowLayout) bindings[1];
        this.shadowLayout.setTag(null);
        this.sectionTitle.setTag(null);
        // The root is tagged with this binding, and invalidateAll then schedules the first bind so
        // the row is filled before it is shown.
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags under the same lock that setSectionItem and invalidateAll
        // use means a flag raised while this pass runs is kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The item is read once into a local so that every value in this pass comes from the same
        // item.
        StudyLessonPlayerActivityViewModel.StudyLessonPlayerSectionItem sectionItem = this.mSectionItem;
        String title = null;
        SectionClickListener itemClickListener = null;
        int arrowVisibility;
        int shadowBackgroundColor;
        int titleTextColor;
        if ((dirtyFlags & 0x3L) != 0) {
            StudyLessonVideoData.Section section = null;
            if (sectionItem != null) {
                // read sectionItem.section
                section = sectionItem.getMData();
                // The listener is made lazily and reused across rebinds. Inside this branch the
                // item is non-null, so bindItem returns the listener itself.
                if (this.clickListener == null) {
                    this.clickListener = new SectionClickListener();
                }
                itemClickListener = this.clickListener.bindItem(this.mSectionItem);
            }

            boolean isSelected = false;
            // With no item or no section, title stays null and isSelected stays false, so the row
            // gets the unselected colors and a hidden arrow.
            if (section != null) {
                // read section.name
                title = section.getName();
                // read section.isSelected
                isSelected = section.get_selected();
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if (isSelected) {
                    dirtyFlags |= 0x8L | 0x20L | 0x80L;
                } else {
                    dirtyFlags |= 0x4L | 0x10L | 0x40L;
                }
            }
            // read isSelected ? View.VISIBLE : View.GONE
            arrowVisibility = isSelected ? View.VISIBLE : View.GONE;
            shadowBackgroundColor = getColorFromResource(shadowLayout,
                    isSelected ? R.color.white : R.color.transparent);
            titleTextColor = getColorFromResource(this.sectionTitle,
                    isSelected ? R.color.study_player_section_selected : R.color.study_player_section_unselected);
        } else {
            // These zeros are never applied, because the view updates below run only under the
            // same 0x3 mask.
            arrowVisibility = 0;
            titleTextColor = 0;
            shadowBackgroundColor = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionView.setVisibility(arrowVisibility);
            ShadowLayoutBindingAdapter.setShadowBackground(shadowLayout, shadowBackgroundColor);
            ViewBindingAdapters.setOnClick(shadowLayout, itemClickListener, false);
            TextViewBindingAdapter.setText(this.sectionTitle, title);
            this.sectionTitle.setTextColor(titleTextColor);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x2 is set, which replaces a pending 0x1, but it still passes the 0x3
            // check, so the current item is read again.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 104 is accepted; it is the id that setSectionItem announces through
        // notifyPropertyChanged. Any other id returns false and changes nothing.
        if (104 == variableId) {
            setSectionItem((StudyLessonPlayerActivityViewModel.StudyLessonPlayerSectionItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSectionItem(@Nullable StudyLessonPlayerActivityViewModel.StudyLessonPlayerSectionItem sectionItem) {
        this.mSectionItem = sectionItem;
        synchronized (this) {
            // Raising the flag under the lock pairs with the snapshot taken in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // inner class
    public static class SectionClickListener implements android.view.View.OnClickListener {
        /**
         * This holds the item that onClick forwards to, and bindItem replaces it on each bind.
         */
        private StudyLessonPlayerActivityViewModel.StudyLessonPlayerSectionItem item;

        public SectionClickListener bindItem(StudyLessonPlayerActivityViewModel.StudyLessonPlayerSectionItem studyLessonPlayerSectionItem) {
            item = studyLessonPlayerSectionItem;
            // A null item gives a null listener, so setOnClick receives no handler for that row.
            return studyLessonPlayerSectionItem == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // The clicked view is passed on to the item's onItemClick.
            this.item.onItemClick(arg0);
        }
    }
}
