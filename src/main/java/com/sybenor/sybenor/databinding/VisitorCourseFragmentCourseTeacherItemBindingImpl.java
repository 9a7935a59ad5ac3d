/*
 * Binds one teacher item to a head image and a name text inside a ConstraintLayout.
 * setTeacherItem, or setVariable with id 120, stores the item, sets bit 0x1 in mDirtyFlags and
 * requests a rebind, while invalidateAll sets 0x2. executeBindings takes and clears the flags
 * under the lock. If either bit was pending, it reads the teacher bean and teacher count from the
 * item and picks an icon by teacher type. It hides the name when the count is three or more, then
 * writes image, text and visibility. onFieldChange always returns false, so only the setter or
 * invalidateAll starts a pass.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class VisitorCourseFragmentCourseTeacherItemBindingImpl extends VisitorCourseFragmentCourseTeacherItemBinding {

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

    public VisitorCourseFragmentCourseTeacherItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 is the root, 1 the head image and 2 the name text; the private
        // constructor's casts rely on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VisitorCourseFragmentCourseTeacherItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.headImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        // Tags are cleared on all three views before the root is tied to this binding.
        setRootTag(root);
        // Runs the first pass so a null item is already reflected in the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing pending bits with 0x2 still yields a full pass, because
                // executeBindings masks with 0x3.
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
        // Only id 120 is handled; other ids return false without touching the binding.
        if (120 == variableId) {
            setTeacherItem((com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorCourseTeacherItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTeacherItem(@Nullable com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorCourseTeacherItem TeacherItem) {
        this.mTeacherItem = TeacherItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are notified first, then executeBindings is scheduled through requestRebind.
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setter racing this pass raises a bit for the
        // next pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field/local variables
        java.lang.String teacherItemTeacherTeacherImage = null;
        com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorCourseTeacherItem teacherItem = mTeacherItem;
        java.lang.String teacherItemTeacherTeacherType = null;
        boolean teacherTypeEqualsCASTER = false;
        java.lang.String teacherItemTeacherTeacherName = null;
        boolean teacherItemTeacherCountGte3 = false;
        android.graphics.drawable.Drawable teacherTypeEqualsCASTERJavaLangObjectAndroidGraphicsDrawableDrawableHeadImageAndroidContentContextDrawableCasterTeacherIconMasterTeacherIcon = null;
        int teacherItemTeacherCountGte3ViewGONEViewVISIBLE = 0;
        int teacherItemTeacherCount = 0;
        com.sybenor.sybenor.visitor.model.VisitorCourseSeasonClassData.Courses.CommonCourseBean.TeacherBean teacherItemTeacher = null;
        com.sybenor.sybenor.visitor.model.VisitorCourseSeasonClassData.Courses.CommonCourseBean.TeacherBean teacherItemNameTeacher = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the bean null and the count 0. The name text then stays null
                // but visible, and the type check fails, so master_teacher_icon is chosen.
                if (teacherItem != null) {
                    // read teacherItem.teacher
                    teacherItemTeacher = teacherItem.getMData();
                    // read teacherItem.teacher again for the name
                    teacherItemNameTeacher = teacherItem.getMData();
                    // read teacherItem.teacherCount (callee: com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel$VisitorCourseTeacherItem teacherCount)
                    teacherItemTeacherCount = teacherItem.getTeacherCount();
                }


                if (teacherItemTeacher != null) {
                    // read teacherItem.teacher.teacherImage
                    teacherItemTeacherTeacherImage = teacherItemTeacher.getTeacherImage();
                    // read teacherItem.teacher.teacherType
                    teacherItemTeacherTeacherType = teacherItemTeacher.getTeacherType();
                }
                // read teacherItem.teacher != null ? teacherItem.teacher.teacherName : null
                teacherItemTeacherTeacherName = ((teacherItemNameTeacher) != (null)) ? (teacherItemNameTeacher.getTeacherName()) : (null);
                // read teacherItem.teacherCount >= 3


                    teacherItemTeacherCountGte3 = (teacherItemTeacherCount) >= (3);
            if((dirtyFlags & 0x3L) != 0) {
                if(teacherItemTeacherCountGte3) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read teacherItem.teacher.teacherType.equals("CASTER")


                    teacherTypeEqualsCASTER = (teacherItemTeacherTeacherType) != (null) && teacherItemTeacherTeacherType.equals("CASTER");
            if((dirtyFlags & 0x3L) != 0) {
                if(teacherTypeEqualsCASTER) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read teacherItem.teacher.teacherType.equals("CASTER") ? @drawable/caster_teacher_icon : @drawable/master_teacher_icon
                teacherTypeEqualsCASTERJavaLangObjectAndroidGraphicsDrawableDrawableHeadImageAndroidContentContextDrawableCasterTeacherIconMasterTeacherIcon = teacherTypeEqualsCASTER ? androidx.appcompat.content.res.AppCompatResources.getDrawable(headImage.getContext(), R.drawable.caster_teacher_icon) : androidx.appcompat.content.res.AppCompatResources.getDrawable(headImage.getContext(), R.drawable.master_teacher_icon);
                // read teacherItem.teacherCount >= 3 ? View.GONE : View.VISIBLE
                teacherItemTeacherCountGte3ViewGONEViewVISIBLE = teacherItemTeacherCountGte3 ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The chosen drawable is passed with the image path even when that path is null,
            // together with 0.0f and true.
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.headImage, teacherItemTeacherTeacherImage, teacherTypeEqualsCASTERJavaLangObjectAndroidGraphicsDrawableDrawableHeadImageAndroidContentContextDrawableCasterTeacherIconMasterTeacherIcon, 0.0f, true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, teacherItemTeacherTeacherName);
            // The name visibility is written on every pass, so a view recycled from a high-count
            // item is restored to VISIBLE.
            this.nameText.setVisibility(teacherItemTeacherCountGte3ViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
