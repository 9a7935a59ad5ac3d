/*
 * Draws one course card. setHolder, also reached through setVariable with id 5, stores the holder,
 * raises dirty bit 0x1 and requests a rebind. executeBindings then reads the holder's course data,
 * sets the title text, loads the picture with a default placeholder drawable, and attaches the
 * click handler to the whole card. Only bit 0x1 is used.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.course.body.CourseLiteracyCourseData;
import com.sybenor.sybenor.course.viewholder.CourseLiteracyListHolder;

/**
 * Binds one literacy course card from its holder (variable 5): the course picture (liveShowPic) and
 * title (liveTitle); a tap on the card calls the holder's onItemClick.
 */
public class XueStuCourseHolderLiteracyCourseBindingImpl extends XueStuCourseHolderLiteracyCourseBinding {

    /**
     * The constructor's invalidateAll replaces the all-ones start value with 0x1, so the first
     * pass binds the card.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public XueStuCourseHolderLiteracyCourseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the picture at 1 and the title at 2. These match the casts
        // passed to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private XueStuCourseHolderLiteracyCourseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        literacyCourseImageView.setTag(null);
        literacyCourseTitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        if (variableId != 5) {
            return false;
        }
        // The variable must be a CourseLiteracyCourseItem or null; any other type fails the cast.
        setHolder((CourseLiteracyListHolder.CourseLiteracyCourseItem) variable);
        return true;
    }

    @Override
    public void setHolder(@Nullable CourseLiteracyListHolder.CourseLiteracyCourseItem holder) {
        mHolder = holder;
        synchronized (this) {
            // OR keeps any bit already pending, and requestRebind then schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
        // Without bit 0x1, nothing has changed since the last pass, so the views are left as they
        // are.
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        final CourseLiteracyListHolder.CourseLiteracyCourseItem holder = mHolder;
        // A null holder and a holder without course data both give null data. That clears the
        // title and passes a null picture address along with the default_photo_small_img drawable.
        CourseLiteracyCourseData data = holder != null ? holder.courseData : null;
        literacyCourseTitleView.setText(data != null ? data.getLiveTitle() : null);
        ImageLoaderHelper.INSTANCE.loadSafely(data != null ? data.getLiveShowPic() : null,
                literacyCourseImageView, R.drawable.default_photo_small_img);
        // The listener is bound to the captured holder. With a null holder, a null listener is
        // passed for the root view.
        ViewBindingAdapters.setOnClick(getRoot(), holder == null ? null : holder::onItemClick, false);
    }
}
