/*
 * Binds one task-box item onto a small layout. setBox stores the item, sets dirty bit 0x1 and
 * schedules a rebind; executeBindings then reads the box's title, image resource, click target and
 * content status and applies them to the views. Both image views get the same image resource, and
 * the status picks which one shows: CAN_UNBOXING shows the second image and hides the icon, while
 * any other or missing status does the reverse. mDirtyFlags, guarded by the instance lock, holds
 * bit 0x1 for a new box and bit 0x2 for a full invalidation. Taps on the root layout reach the box
 * through one reused BoxClickListener.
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

import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.study.model.StudyCoursePlanCBubbleData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

public class XueStuStudyTaskTaskItemBoxBindingImpl extends XueStuStudyTaskTaskItemBoxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id; all four views carry binding tags, giving slot 0 the root, 1
        // the icon, 2 the second image and 3 the title.
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * The second image view has no public field, is bound only here and is shown only for the
     * CAN_UNBOXING status.
     */
    @NonNull
    private final AppCompatImageView mboundView2;
    @Nullable
    private BoxClickListener mClickListenerAndroidViewViewOnClickListener;

    public XueStuStudyTaskTaskItemBoxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private XueStuStudyTaskTaskItemBoxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[3]
            );
        // Clears the tags used for mapping, then invalidateAll requests the first pass.
        this.icon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate bit; executeBindings checks the 0x3 mask, so this bit
                // alone updates every view on the next pass.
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
        // Any id other than the box's returns false, so the caller knows the variable does not
        // belong to this layout.
        boolean variableSet = true;
        // 115 is the binding id of the box variable
        if (115 == variableId) {
            setBox((StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemBox) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBox(@Nullable StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemBox Box) {
        this.mBox = Box;
        synchronized(this) {
            // Sets the bit under the lock, so a box set while executeBindings runs leaves the bit
            // set and causes another pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(115);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the box show up only after setBox
        // or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null box, the image resource is 0, the title is null, no listener is set and
        // isCanUnboxing is false, so the icon is VISIBLE and the second image INVISIBLE.
        boolean isCanUnboxing = false;
        View.OnClickListener boxOnClickAndroidViewViewOnClickListener = null;
        String boxTaskBoxStatus = null;
        String boxTitle = null;
        StudyCoursePlanCBubbleData.Content boxContent = null;
        int mboundView2Visibility = 0;
        int boxImageRes = 0;
        int iconVisibility = 0;
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemBox box = mBox;

        if ((dirtyFlags & 0x3L) != 0) {



                // The content can be null even when the box is not; the status then stays null and
                // counts as not CAN_UNBOXING.
                if (box != null) {
                    // read box.getContent()
                    boxContent = box.getContent();
                    // click listener forwarding to box.onItemClick(View)
                    boxOnClickAndroidViewViewOnClickListener = (((mClickListenerAndroidViewViewOnClickListener == null) ? (mClickListenerAndroidViewViewOnClickListener = new BoxClickListener()) : mClickListenerAndroidViewViewOnClickListener).setValue(box));
                    // read box.getTitle()
                    boxTitle = box.getTitle();
                    // read box.getImageRes()
                    boxImageRes = box.getImageRes();
                }


                // read box.getContent().getTaskBoxStatus()
                boxTaskBoxStatus = ((boxContent != null) ? (boxContent.getTaskBoxStatus()) : (null));


                // read box.getContent().getTaskBoxStatus().equals("CAN_UNBOXING")
                isCanUnboxing = ((boxTaskBoxStatus != null) ? (boxTaskBoxStatus.equals("CAN_UNBOXING")) : (false));
            // Worked cases: status CAN_UNBOXING gives the second image VISIBLE and the icon
            // INVISIBLE, while null or any other text gives the reverse. INVISIBLE rather than
            // GONE keeps each image's space, so the row's layout does not shift with the status.
            if((dirtyFlags & 0x3L) != 0) {
                if(isCanUnboxing) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read box.getContent().getTaskBoxStatus().equals("CAN_UNBOXING") ? View.VISIBLE : View.INVISIBLE
                mboundView2Visibility = ((isCanUnboxing) ? (View.VISIBLE) : (View.INVISIBLE));
            if((dirtyFlags & 0x3L) != 0) {
                if(!isCanUnboxing) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read !(box.getContent().getTaskBoxStatus().equals("CAN_UNBOXING")) ? View.VISIBLE : View.INVISIBLE
                iconVisibility = (((!isCanUnboxing))) ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.icon.setVisibility(iconVisibility);
            // Both image views get the same resource, so only their visibility tells them apart; a
            // resource of 0 comes from a null box.
            ImageLoaderHelper.setLocalImageRes(this.icon, boxImageRes);
            ViewBindingAdapters.setOnClick(this.mboundView0, boxOnClickAndroidViewViewOnClickListener, false);
            this.mboundView2.setVisibility(mboundView2Visibility);
            ImageLoaderHelper.setLocalImageRes(this.mboundView2, boxImageRes);
            TextViewBindingAdapter.setText(this.title, boxTitle);
        }
    }
    /**
     * Reused listener: setValue points it at the current box and returns null for a null box, so
     * no listener is attached. onClick passes the tapped view to that box's onItemClick.
     */
    public static class BoxClickListener implements View.OnClickListener{
        private StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemBox value;
        public BoxClickListener setValue(StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemBox value) {
            this.value = value;
            return value == null ? null : this;
        }@Override
        public void onClick(View arg0) {
            this.value.onItemClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
