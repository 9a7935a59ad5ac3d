/*
 * Binds one free-video course card. It reads a FreeVideoHolder.CourseFreeVideoItem and puts its
 * video's topic, subject, watch count, video count and teacher count into text views. It also
 * installs the item's teacher adapter on the nested RecyclerView and sends clicks on the card root
 * to the item's onDetailsClick. Setting the item raises dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings later takes and clears those bits under the lock and
 * updates only the views they cover. One click listener is kept per binding and re-pointed at each
 * new item.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class XueStuItemFreeVideoItemLayoutBindingImpl extends XueStuItemFreeVideoItemLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with no binding expression are found by resource id rather than by tag. The value
        // is the slot in the bindings array, so freeVideoItemEyeView lands in slot 8 and is cast
        // from bindings[8] in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.freeVideoItemLineView, 7);
        sViewsWithIds.put(R.id.freeVideoItemEyeView, 8);
        sViewsWithIds.put(R.id.freeVideoItemTeachersLayout, 9);
        sViewsWithIds.put(R.id.freeVideoItemTagView, 10);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView6;
    /**
     * Created lazily in executeBindings and then re-pointed at each newly bound item instead of
     * being reallocated.
     */
    private OnVideoClickListener mCourseFreeVideoItemDetailsClickCallbackKt;

    public XueStuItemFreeVideoItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots cover indices 0 to 10. Slots 0 to 6 hold the root and the views located by
        // tag, and slots 7 to 10 hold the id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private XueStuItemFreeVideoItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.view.View) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clears the tag that mapBindings used to locate each bound view.
        this.courseFreeVideoItemRoot.setTag(null);
        this.freeVideoItemEyeNumView.setTag(null);
        this.freeVideoItemSubjectView.setTag(null);
        this.freeVideoItemTeachersRecyclerView.setTag(null);
        this.freeVideoItemTitleView.setTag(null);
        this.freeVideoItemTotalNumView.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        // setRootTag ties the root view to this binding, so a later bind() on the same root can
        // return it. invalidateAll then queues the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces rather than ORs the flags with 0x2, which also overwrites the all-ones starting
        // value. executeBindings tests 0x3 for the item-driven views and 0x2 for the one-time
        // setup, so a full invalidation refreshes both.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from an item change or a full invalidation, means
            // executeBindings has not yet run for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted. Any other id returns false and leaves the item
        // unchanged.
        if (3 == variableId) {
            setCourseFreeVideoItem((com.sybenor.sybenor.course.freevideo.FreeVideoHolder.CourseFreeVideoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCourseFreeVideoItem(@Nullable com.sybenor.sybenor.course.freevideo.FreeVideoHolder.CourseFreeVideoItem CourseFreeVideoItem) {
        // The field is written before the flag is raised, so a pass triggered by the flag reads
        // the new item. notifyPropertyChanged(3) tells listeners on this binding that variable 3
        // changed.
        this.mCourseFreeVideoItem = CourseFreeVideoItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags in one locked step. A set call that races with this pass
        // raises a fresh bit and requests another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String courseFreeVideoItemVideo_teacherCountStr = null;
        com.sybenor.sybenor.course.freevideo.FreeVideoCourseResponse.Video courseFreeVideoItemVideo = null;
        java.lang.String freeVideoItemEyeNumViewCourseFreeVideoItemVideo_watchCountStr = null;
        OnVideoClickListener courseFreeVideoItemDetailsClickCallbackKt = null;
        java.lang.String freeVideoItemTotalNumViewCourseFreeVideoItemVideo_videoCountStr = null;
        com.sybenor.sybenor.course.freevideo.FreeVideoHolder.CourseFreeVideoItem courseFreeVideoItem = mCourseFreeVideoItem;
        androidx.recyclerview.widget.RecyclerView.Adapter freeVideoItemTeachersRecyclerViewCourseFreeVideoItemTeacherAdapter = null;
        java.lang.String courseFreeVideoItemVideoCourseFreeVideoItemVideo_subjectName = null;
        java.lang.String courseFreeVideoItemVideoCourseFreeVideoItemVideo_videoTopicName = null;

        // Bits 0x1 and 0x2 both lead here. After construction the flags are 0x2, and a later
        // setCourseFreeVideoItem makes them 0x3, so both this block and the 0x2 block run. A
        // second set after that pass leaves only 0x1, so 0x3 matches and 0x2 does not.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every local stays null, so the texts, the adapter and the click
                // listener below are all bound to null.
                if (courseFreeVideoItem != null) {
                    courseFreeVideoItemVideo = courseFreeVideoItem.getMData();
                    if (mCourseFreeVideoItemDetailsClickCallbackKt == null) {
                        mCourseFreeVideoItemDetailsClickCallbackKt = new OnVideoClickListener();
                    }
                    // setItem returns null for a null item and the listener itself otherwise, so
                    // the root receives a listener only when an item exists.
                    courseFreeVideoItemDetailsClickCallbackKt = mCourseFreeVideoItemDetailsClickCallbackKt.setItem(courseFreeVideoItem);
                    freeVideoItemTeachersRecyclerViewCourseFreeVideoItemTeacherAdapter = courseFreeVideoItem.getTeacherAdapter();
                }


                // If getMData returns null, the five strings stay null even though the adapter and
                // listener were still set from the item.
                if (courseFreeVideoItemVideo != null) {
                    // read courseFreeVideoItemVideo._watchCountStr
                    freeVideoItemEyeNumViewCourseFreeVideoItemVideo_watchCountStr = courseFreeVideoItemVideo.get_watchCountStr();
                    // read courseFreeVideoItemVideo._teacherCountStr
                    courseFreeVideoItemVideo_teacherCountStr = courseFreeVideoItemVideo.get_teacherCountStr();
                    // read courseFreeVideoItemVideo._videoCountStr
                    freeVideoItemTotalNumViewCourseFreeVideoItemVideo_videoCountStr = courseFreeVideoItemVideo.get_videoCountStr();
                    // read courseFreeVideoItemVideo.subjectName
                    courseFreeVideoItemVideoCourseFreeVideoItemVideo_subjectName = courseFreeVideoItemVideo.getSubjectName();
                    // read courseFreeVideoItemVideo.videoTopicName
                    courseFreeVideoItemVideoCourseFreeVideoItemVideo_videoTopicName = courseFreeVideoItemVideo.getVideoTopicName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.courseFreeVideoItemRoot, courseFreeVideoItemDetailsClickCallbackKt, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.freeVideoItemEyeNumView, freeVideoItemEyeNumViewCourseFreeVideoItemVideo_watchCountStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.freeVideoItemSubjectView, courseFreeVideoItemVideoCourseFreeVideoItemVideo_subjectName);
            this.freeVideoItemTeachersRecyclerView.setAdapter(freeVideoItemTeachersRecyclerViewCourseFreeVideoItemTeacherAdapter);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.freeVideoItemTitleView, courseFreeVideoItemVideoCourseFreeVideoItemVideo_videoTopicName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.freeVideoItemTotalNumView, freeVideoItemTotalNumViewCourseFreeVideoItemVideo_videoCountStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, courseFreeVideoItemVideo_teacherCountStr);
        }
        // Bit 0x2 comes only from invalidateAll, so this fixed RecyclerView and title setup is
        // redone on a full invalidation but not on a plain item change.
        if ((dirtyFlags & 0x2L) != 0) {

            this.freeVideoItemTeachersRecyclerView.setHasFixedSize(true);
            this.freeVideoItemTeachersRecyclerView.setItemAnimator(null);
            com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter.setRvIsNestedScrollingEnabled(this.freeVideoItemTeachersRecyclerView, false);
            this.freeVideoItemTitleView.setTvIsFakeBold(true);
        }
    }
    // Listener Stub Implementations
    public static class OnVideoClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.course.freevideo.FreeVideoHolder.CourseFreeVideoItem item;
        public OnVideoClickListener setItem(com.sybenor.sybenor.course.freevideo.FreeVideoHolder.CourseFreeVideoItem value) {
            this.item = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.item.onDetailsClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): courseFreeVideoItem
        flag 1 (0x2L): null
    flag mapping end*/
}
