/*
 * Fills one course row from a StudyResourceCourseItem: the product name, a subject label with its
 * background, an expired tag, and a click handler on the shadow layout. It observes no LiveData,
 * so a row changes only when setCourseItem is called or everything is invalidated. Both set a bit
 * that executeBindings takes and clears, then it rewrites every bound view in one pass. Visibility
 * rules come from the item's data: the label shows only for a non-empty subject, and the tag shows
 * only when expired is true.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.study.model.StudyResourceCourseData;
import com.sybenor.sybenor.study.viewmodel.StudyResourceCourseActivityViewModel;

public class StudyResourceCourseItemBindingImpl extends StudyResourceCourseItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map is needed; all five views are found by mapBindings from the layout itself.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final com.lihang.ShadowLayout shadowLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView subjectTag;
    // listeners
    private CourseItemClickListener listener;

    public StudyResourceCourseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root, shadow layout, subject label, title and subject tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StudyResourceCourseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, because the row reads plain getters rather than LiveData.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shadowLayout = (com.lihang.ShadowLayout) bindings[1];
        this.shadowLayout.setTag(null);
        this.subjectTag = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.subjectTag.setTag(null);
        this.subjectLabel.setTag(null);
        this.subjectTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation flag and is inside mask 0x3, so every view is
                // rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 112 is accepted, matching the id setCourseItem reports; other ids return false.
        if (112 == variableId) {
            setCourseItem((com.sybenor.sybenor.study.viewmodel.StudyResourceCourseActivityViewModel.StudyResourceCourseItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCourseItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyResourceCourseActivityViewModel.StudyResourceCourseItem courseItem) {
        this.courseItem = courseItem;
        synchronized(this) {
            // 0x1 marks the item as changed; together with 0x2 it makes up mask 0x3, which guards
            // every view update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(112);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: nothing is registered for observation, so no field change can request a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock so that an item set during this pass
            // causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean courseItemDataExpired = null;
        java.lang.String courseItemDataSubjectLabel = null;
        java.lang.String courseItemDataProductName = null;
        Drawable courseItemDataSubjectBg = null;
        boolean courseItemDataExpiredBoolean = false;
        boolean courseItemDataSubjectLabelNotNull = false;
        boolean courseItemDataSubjectLabelNotEmpty = false;
        boolean courseItemDataSubjectLabelShown = false;
        int courseItemDataExpiredViewVISIBLEViewGONE = 0;
        int courseItemDataSubjectLabelViewVISIBLEViewGONE = 0;
        StudyResourceCourseActivityViewModel.StudyResourceCourseItem courseItem = this.courseItem;
        CourseItemClickListener courseItemOnItemClick = null;
        StudyResourceCourseData.CourseData courseItemData = null;

        // Runs when the item changed or everything was invalidated; otherwise no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves data and listener null, so the row shows null texts, hides
                // both the tag and the label, and loses its click handler.
                if (courseItem != null) {
                    // read courseItem.data
                    courseItemData = courseItem.getMData();
                    // read (courseItem)::onItemClick
                    courseItemOnItemClick = (((listener == null) ? (listener = new CourseItemClickListener()) : listener).setValue(courseItem));
                }


                // All four values stay null when the item has no data.
                if (courseItemData != null) {
                    // read courseItem.data.expired
                    courseItemDataExpired = courseItemData.getExpired();
                    // read courseItem.data._subjectBg
                    courseItemDataSubjectBg = courseItemData.get_subjectBg();
                    // read courseItem.data.subject
                    courseItemDataSubjectLabel = courseItemData.getSubject();
                    // read courseItem.data.productName
                    courseItemDataProductName = courseItemData.getProductName();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(courseItem.data.expired)
                courseItemDataExpiredBoolean = ViewDataBinding.safeUnbox(courseItemDataExpired);
                // read courseItem.data.subject != null
                courseItemDataSubjectLabelNotNull = courseItemDataSubjectLabel != null;
                // Records the expired branch in the local flags only.
                if((dirtyFlags & 0x3L) != 0) {
                    if(courseItemDataExpiredBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            // Records in the local flags whether subject is non-null; bit 0x80 then decides
            // whether isEmpty is evaluated below.
            if((dirtyFlags & 0x3L) != 0) {
                if(courseItemDataSubjectLabelNotNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(courseItem.data.expired) ? View.VISIBLE : View.GONE
                    courseItemDataExpiredViewVISIBLEViewGONE = courseItemDataExpiredBoolean ? View.VISIBLE : View.GONE;
        }

            // Example: subject "Math" is non-null, so 0x80 is set and notEmpty becomes true;
            // subject "" sets 0x80 but gives false; a null subject sets 0x40 instead, skips this
            // block, and notEmpty stays false.
            if((dirtyFlags & 0x80L) != 0) {

                    // read !courseItem.data.subject.isEmpty()
                    courseItemDataSubjectLabelNotEmpty = !(courseItemDataSubjectLabel != null ? courseItemDataSubjectLabel.isEmpty() : false);
            }

            // The label is shown only when subject is both non-null and non-empty, so "Math" gives
            // true while "" and null both give false.
            if((dirtyFlags & 0x3L) != 0) {

                    // read courseItem.data.subject != null ? !courseItem.data.subject.isEmpty() : false
                    courseItemDataSubjectLabelShown = courseItemDataSubjectLabelNotNull ? courseItemDataSubjectLabelNotEmpty : false;
                if((dirtyFlags & 0x3L) != 0) {
                    if(courseItemDataSubjectLabelShown) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // Turns the shown flag into View.VISIBLE or View.GONE for the subject label.
                    courseItemDataSubjectLabelViewVISIBLEViewGONE = courseItemDataSubjectLabelShown ? View.VISIBLE : View.GONE;
            }
        // Writes every row view together, so a partial update of one field is never applied.
        if ((dirtyFlags & 0x3L) != 0) {

            // The click target is the shadow layout rather than the root, and a null listener
            // removes any earlier handler.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.shadowLayout, courseItemOnItemClick, false);
            // The tag is visible only when expired is true; false or null (after safeUnbox) hides
            // it.
            this.subjectTag.setVisibility(courseItemDataExpiredViewVISIBLEViewGONE);
            // The background and text are applied even when the label is hidden, so a null
            // background or text clears what a recycled row showed before.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.subjectLabel, courseItemDataSubjectBg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectLabel, courseItemDataSubjectLabel);
            this.subjectLabel.setVisibility(courseItemDataSubjectLabelViewVISIBLEViewGONE);
            // The title shows the product name, or null when the item or its data is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectTitle, courseItemDataProductName);
        }
    }
    // Listener Stub Implementations
    public static class CourseItemClickListener implements android.view.View.OnClickListener{
        /**
         * Item that clicks are forwarded to; non-null whenever this listener is attached.
         */
        private  com.sybenor.sybenor.study.viewmodel.StudyResourceCourseActivityViewModel.StudyResourceCourseItem value;

        /**
         * Returns null for a null item, so the row gets no click handler instead of one with no
         * target.
         */
        public CourseItemClickListener setValue(  com.sybenor.sybenor.study.viewmodel.StudyResourceCourseActivityViewModel.StudyResourceCourseItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the item's onItemClick.
            this.value.onItemClick(arg0) ; 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): courseItem
        flag 1 (0x2L): null
        flag 2 (0x4L): subject label hidden
        flag 3 (0x8L): subject label shown
        flag 4 (0x10L): courseItem.data.expired is false
        flag 5 (0x20L): courseItem.data.expired is true
        flag 6 (0x40L): courseItem.data.subject == null
        flag 7 (0x80L): courseItem.data.subject != null
    flag mapping end*/
}
