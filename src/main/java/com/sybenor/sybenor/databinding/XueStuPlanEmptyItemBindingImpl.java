/*
 * Turns a StudyCoursePlanEmptyItem into the empty-state card. executeBindings takes and clears
 * mDirtyFlags under the binding's lock, then writes the icon, both texts and the button listener
 * on either bit. The icon is empty_no_course when emptyData reports a positive studyTaskLeft or,
 * failing that, a positive nextLessonStartDate, and empty_no_search_result otherwise. One
 * EmptyItemClickHandler is created lazily and shared across passes.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.sybenor.sybenor.R;

/**
 * Shows the empty state. The icon is chosen from emptyData, tipText comes from pageTitle, and optBtn gets its
 * text from actionText and its clicks through the handler. Bit 0x1 marks a new item and 0x2 a full
 * rebind.
 */
public class XueStuPlanEmptyItemBindingImpl extends XueStuPlanEmptyItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private com.sybenor.sybenor.databinding.XueStuPlanEmptyItemBindingImpl.EmptyItemClickHandler mEmptyItemClickHandler;

    public XueStuPlanEmptyItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 views are mapped: 0 the root layout, 1 icon, 2 tipText, 3 optBtn; the super call takes
        // optBtn before tipText, so indices 3 and 2 appear in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private XueStuPlanEmptyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tag on each bound view frees it once the views have been mapped.
        this.icon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.optBtn.setTag(null);
        this.tipText.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which with no item yet shows the empty_no_search_result icon
        // and no texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 loses nothing, since every block of the pass runs on the mask 0x3.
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
        // 87 must match the id passed to notifyPropertyChanged in setEmptyItem; other ids return
        // false and change nothing.
        if (87 == variableId) {
            setEmptyItem((com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanEmptyItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmptyItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanEmptyItem EmptyItem) {
        this.mEmptyItem = EmptyItem;
        synchronized(this) {
            // OR-ing keeps a pending full pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared together under the lock, so a concurrent setter's bit waits for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanEmptyItem EmptyItem = mEmptyItem;
        com.sybenor.sybenor.databinding.XueStuPlanEmptyItemBindingImpl.EmptyItemClickHandler EmptyItemClickView = null;
        java.lang.String EmptyItemD = null;
        com.sybenor.sybenor.study.model.StudyCourseCalendarEmptyData EmptyItemC = null;
        java.lang.String EmptyItemA = null;
        long EmptyItemCStudyTaskLeft = 0L;
        boolean hasStudyTaskLeft = false;
        long EmptyItemCNextLessonStartDate = 0L;
        boolean hasNextLessonStartDate = false;
        boolean isNoCourse = false;
        android.graphics.drawable.Drawable iconDrawable = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item, or a null emptyData, both values stay 0. The icon then falls back to
                // empty_no_search_result, and both texts and the click listener are set to null.
                if (EmptyItem != null) {
                    // read emptyItem.pageTitle
                    EmptyItemD = EmptyItem.getPageTitle();
                    // read emptyItem.emptyData
                    EmptyItemC = EmptyItem.getEmptyData();
                    // read emptyItem.actionText
                    EmptyItemA = EmptyItem.getActionText();
                        // The handler is created once and reused; each pass points it at the
                        // current item.
                        EmptyItemClickView = (((mEmptyItemClickHandler == null) ? (mEmptyItemClickHandler = new EmptyItemClickHandler()) : mEmptyItemClickHandler).setEmptyItem(EmptyItem));
                }

                if(EmptyItemC != null) {
                    // read emptyItem.emptyData.getStudyTaskLeft()
                    EmptyItemCStudyTaskLeft = EmptyItemC.getStudyTaskLeft();
                }
                // Example: 3 tasks left gives true, so the next lesson date is never read and the
                // icon is empty_no_course.
                hasStudyTaskLeft = (EmptyItemCStudyTaskLeft) > (0L);
                if(hasStudyTaskLeft) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        // Bit 0x10 in the local copy is what lets the next block read the next
                        // lesson date.
                        dirtyFlags |= 0x10L;
                }

            // the next lesson date is only read when no study task is left
            if ((dirtyFlags & 0x10L) != 0) {
                    if(EmptyItemC != null) {
                        // read emptyItem.emptyData.getNextLessonStartDate()
                        EmptyItemCNextLessonStartDate = EmptyItemC.getNextLessonStartDate();
                    }

                    // read (emptyItem.emptyData.getNextLessonStartDate()) > (0L)
                    hasNextLessonStartDate = (EmptyItemCNextLessonStartDate) > (0L);
            }

                // Trace: 0 tasks and a positive next start give true and empty_no_course; 0 tasks
                // and a start of 0 give false and empty_no_search_result.
                isNoCourse = hasStudyTaskLeft ? true : hasNextLessonStartDate;
                if(isNoCourse) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }

                // Resolved through the icon's own context, so that view's theme applies to the
                // drawable.
                iconDrawable = AppCompatResources.getDrawable(this.icon.getContext(),
                    isNoCourse ? R.drawable.empty_no_course : R.drawable.empty_no_search_result);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, iconDrawable);
            // actionText goes to the button and pageTitle to tipText; setOnClick gets null when
            // there is no item.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.optBtn, EmptyItemA);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.optBtn, EmptyItemClickView, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipText, EmptyItemD);
        }
    }
    // Listener Stub Implementations
    public static class EmptyItemClickHandler implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanEmptyItem emptyItem;
        public EmptyItemClickHandler setEmptyItem(com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanEmptyItem emptyItem) {
            this.emptyItem = emptyItem;
            // Returns null for a null item so no listener is handed out; otherwise returns itself.
            return (emptyItem == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Only reached through a listener handed out for a non-null item; the clicked view is
            // passed to onActionClick.
            this.emptyItem.onActionClick(arg0);
        }
    }
    // dirty flag: 0x1L emptyItem changed, 0x2L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
