/*
 * Binds one teacher cell by loading the teacher's image URL into the cell's image view.
 * setTeacherItem stores the item, raises dirty bit 0x1 and requests a rebind, while invalidateAll
 * sets bit 0x2. executeBindings takes and clears the bits under the lock. For either bit it walks
 * from the item to its TeacherInfo to teacherImage and hands the result to
 * ImageLoaderHelper.loadImageBinding. No view here is found only by id, so sViewsWithIds is null.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class XueStuItemFreeVideoItemTeacherItemLayoutBindingImpl extends XueStuItemFreeVideoItemTeacherItemLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;

    public XueStuItemFreeVideoItemTeacherItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: slot 0 is the ConstraintLayout root and slot 1 is the image view, both
        // located by tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private XueStuItemFreeVideoItemTeacherItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with 0x2. Because executeBindings tests
                // the mask 0x3, this bit alone is enough to reload the image.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is stored; any other id returns false.
        if (4 == variableId) {
            setTeacherItem((com.sybenor.sybenor.course.freevideo.FreeVideoHolder.CourseFreeVideoItemTeacherItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTeacherItem(@Nullable com.sybenor.sybenor.course.freevideo.FreeVideoHolder.CourseFreeVideoItemTeacherItem TeacherItem) {
        // Stored before the flag is raised, so the pending pass reads the new item.
        this.mTeacherItem = TeacherItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
            // Reading and clearing the flags together under the lock keeps a concurrent
            // setTeacherItem from being lost, because its bit starts another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String teacherItemTeacherTeacherImage = null;
        com.sybenor.sybenor.course.freevideo.FreeVideoHolder.CourseFreeVideoItemTeacherItem teacherItem = mTeacherItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item or a null TeacherInfo leaves the URL null, and that null is still
                // passed to the loader on every pass.
                if (teacherItem != null) {
                    // read teacherItem.teacher
                    com.sybenor.sybenor.course.freevideo.FreeVideoCourseResponse.Video.TeacherInfo teacherItemTeacher = teacherItem.getMData();

                    if (teacherItemTeacher != null) {
                        // read teacherItem.teacher.teacherImage
                        teacherItemTeacherTeacherImage = teacherItemTeacher.getTeacherImage();
                    }
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.mboundView1, teacherItemTeacherTeacherImage, null, 0.0F, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): teacherItem
        flag 1 (0x2L): null
    flag mapping end*/
}
