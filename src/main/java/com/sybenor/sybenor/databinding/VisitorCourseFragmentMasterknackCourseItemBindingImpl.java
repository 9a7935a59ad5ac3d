/*
 * Binds one master-knack course item to a cover image, title, play and like counts, and to the
 * root's start and end margins and click handler. setCourseItem, or setVariable with id 123,
 * stores the item, sets bit 0x1 and requests a rebind, while invalidateAll sets 0x2.
 * executeBindings takes and clears the flags under the lock, then reads the highlight flag and
 * knack data. It points a single reused ItemClickListener at the current item and writes every
 * view. onFieldChange always returns false, so only the setter or invalidateAll starts a pass.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class VisitorCourseFragmentMasterknackCourseItemBindingImpl extends VisitorCourseFragmentMasterknackCourseItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // hintBg is found by its id and stored at index 5 of the six-slot array that mapBindings
        // fills, from which the constructor takes hintBackground.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.hintBg, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private com.sybenor.sybenor.databinding.VisitorCourseFragmentMasterknackCourseItemBindingImpl.ItemClickListener mCourseItemOnCourseClickAndroidViewViewOnClickListener;

    public VisitorCourseFragmentMasterknackCourseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VisitorCourseFragmentMasterknackCourseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: 5 is the hint background, 1 the cover, 3 the
        // like count, 2 the play count and 4 the title.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // hintBackground is left out of the tag clearing that the bound views receive.
        this.coverImage.setTag(null);
        this.likeCountText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playCountText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only id 123 is handled; other ids return false and change nothing.
        if (123 == variableId) {
            setCourseItem((com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorMasterKnackCourseItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCourseItem(@Nullable com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorMasterKnackCourseItem CourseItem) {
        this.mCourseItem = CourseItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of the new item before the pass is scheduled.
        notifyPropertyChanged(123);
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
            // Flags are copied and zeroed inside the lock, so a setter during this pass schedules
            // a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field/local variables
        com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorMasterKnackCourseItem courseItem = mCourseItem;
        java.lang.String knackItemLikeCount = null;
        float courseItemIsHighlighted16dp8dp = 0f;
        float courseItemIsHighlighted8dp16dp = 0f;
        com.sybenor.sybenor.visitor.model.VisitorCourseMasterKnackData.MasterKnackItemBody knackItem = null;
        java.lang.String knackItemVideoCoverImagePath = null;
        boolean courseItemIsHighlighted = false;
        java.lang.String knackItemVideoTitle = null;
        com.sybenor.sybenor.databinding.VisitorCourseFragmentMasterknackCourseItemBindingImpl.ItemClickListener courseItemOnCourseClickAndroidViewViewOnClickListenerCourseItem = null;
        java.lang.String knackItemViewCount = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the highlight false, the listener local null and knackItem
                // null. That gives start margin 16f, end margin 8f, null texts and cover path, and
                // a null click listener.
                if (courseItem != null) {
                    // read courseItem.isHighlighted
                    courseItemIsHighlighted = courseItem.getHighlighted();
                    // lazily create the click listener and bind it to courseItem
                    courseItemOnCourseClickAndroidViewViewOnClickListenerCourseItem = (((mCourseItemOnCourseClickAndroidViewViewOnClickListener == null) ? (mCourseItemOnCourseClickAndroidViewViewOnClickListener = new com.sybenor.sybenor.databinding.VisitorCourseFragmentMasterknackCourseItemBindingImpl.ItemClickListener()) : mCourseItemOnCourseClickAndroidViewViewOnClickListener).setValue(courseItem));
                    // read courseItem.knackItem
                    knackItem = courseItem.getMData();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(courseItemIsHighlighted) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read courseItem.isHighlighted ? 8f : 16f
                courseItemIsHighlighted16dp8dp = ((courseItemIsHighlighted) ? (8.0f) : (16.0f));
                // read courseItem.isHighlighted ? 16f : 8f
                courseItemIsHighlighted8dp16dp = ((courseItemIsHighlighted) ? (16.0f) : (8.0f));


                // A null knackItem leaves all four strings null, so the texts are cleared and the
                // cover loads with a null path.
                if (knackItem != null) {
                    // read courseItem.knackItem.videoCoverImagePath
                    knackItemVideoCoverImagePath = knackItem.getVideoCoverImagePath();
                    // read courseItem.knackItem.videoTitle
                    knackItemVideoTitle = knackItem.getVideoTitle();
                    // read courseItem.knackItem.viewCount
                    knackItemViewCount = knackItem.getViewCount();
                    // read courseItem.knackItem.likeCount
                    knackItemLikeCount = knackItem.getLikeCount();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The cover is loaded with a null drawable, 0.0f and false.
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.coverImage, knackItemVideoCoverImagePath, null, 0.0f, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeCountText, knackItemLikeCount);
            // The end margin takes courseItemIsHighlighted8dp16dp and the start margin
            // courseItemIsHighlighted16dp8dp, as traced above.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setMarginEnd2(this.mboundView0, courseItemIsHighlighted8dp16dp);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setMarginStart2(this.mboundView0, courseItemIsHighlighted16dp8dp);
            // The root gets either the listener bound to the current item or null when there is no
            // item.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView0, courseItemOnCourseClickAndroidViewViewOnClickListenerCourseItem, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playCountText, knackItemViewCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, knackItemVideoTitle);
        }
    }
    // Listener Stub Implementations
    public static class ItemClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the item from the most recent pass that had one.
         */
        private com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorMasterKnackCourseItem value;
        public ItemClickListener setValue(com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorMasterKnackCourseItem value) {
            this.value = value;
            // Returning null for a null value gives the caller no listener, rather than one whose
            // click would call onCourseClick on null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is handed to the item's onCourseClick.
            this.value.onCourseClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
