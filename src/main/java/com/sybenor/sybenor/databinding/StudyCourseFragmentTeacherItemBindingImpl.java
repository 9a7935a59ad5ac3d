/*
 * Binds one teacher entry to its row views. A StudyCourseTeacherItem arrives through setItem, or
 * through setVariable with id 102. Both paths store it, raise a bit in mDirtyFlags under the
 * object's lock and queue a rebind. executeBindings then takes and clears those bits, reads the
 * teacher object from the item, and pushes the avatar, type icon, description and name into the
 * views. The constructor must map the views before any binding runs.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.study.model.StudyCourseListData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTeacherItem;

public class StudyCourseFragmentTeacherItemBindingImpl extends StudyCourseFragmentTeacherItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the icon card is found by id, at slot 4 of the five-slot array. Slots 0 to 3 hold
        // the root, the image view, the name and the description view.
        sViewsWithIds.put(R.id.icon, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final AppCompatImageView mboundView1;
    @NonNull
    private final AppCompatTextView mboundView3;

    public StudyCourseFragmentTeacherItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StudyCourseFragmentTeacherItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[4]
            , (AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so 0x2 alone marks a full rebind. Because
                // executeBindings tests against 0x3, every view is still rewritten even when no
                // item has been set.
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
        // Any other id leaves the binding untouched and returns false, which tells the caller the
        // variable does not belong to this layout.
        if (102 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.StudyCourseTeacherItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseTeacherItem Item) {
        // The item is stored before the bit is raised, so the queued rebind reads the new value. A
        // null item is accepted and binds the defaults described in executeBindings.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setItem that arrives while views are
        // being written sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StudyCourseTeacherItem item = mItem;
        String itemTeacherTeacherAvatar = null;
        String itemTeacherTeacherDesc = null;
        String itemTeacherTeacherName = null;
        Drawable teacherIcon = null;
        int teacherNameVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                StudyCourseListData.StudyCourseData.Teacher itemTeacher = null;
                int itemTeacherTeacherType = 0;

                // With a null item the teacher stays null, the type stays 0 and every string stays
                // null. That selects the master icon, leaves the name visible and sets null text
                // on both text views.
                if (item != null) {
                    // read item.teacher
                    itemTeacher = item.getMData();
                }

                if (itemTeacher != null) {
                    // read item.teacher.teacherType
                    itemTeacherTeacherType = itemTeacher.getTeacherType();
                    // read item.teacher.teacherName
                    itemTeacherTeacherName = itemTeacher.getTeacherName();
                    // read item.teacher.teacherAvatar
                    itemTeacherTeacherAvatar = itemTeacher.getTeacherAvatar();
                    // read item.teacher.teacherDesc
                    itemTeacherTeacherDesc = itemTeacher.getTeacherDesc();
                }

                // read (item.teacher.teacherType) == (1)
                boolean isCasterTeacher = itemTeacherTeacherType == 1;
            // isCasterTeacher holds only for teacherType exactly 1. For example, type 2, type 0 or
            // a missing teacher all fall to the master icon chosen below.
            if((dirtyFlags & 0x3L) != 0) {
                if(isCasterTeacher) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // A null name is not counted as empty. For example, teacherName null gives false
                // and keeps the name VISIBLE, while "" gives true and hides it.
                boolean itemTeacherTeacherNameEmpty = false;
                if (itemTeacherTeacherName != null) {
                    // read item.teacher.teacherName.isEmpty()
                    itemTeacherTeacherNameEmpty = itemTeacherTeacherName.isEmpty();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemTeacherTeacherNameEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read (item.teacher.teacherType) == (1) ? caster_teacher_icon : master_teacher_icon
                teacherIcon = AppCompatResources.getDrawable(this.mboundView1.getContext(), isCasterTeacher ? R.drawable.caster_teacher_icon : R.drawable.master_teacher_icon);
                // the name is hidden when it is empty
                teacherNameVisibility = itemTeacherTeacherNameEmpty ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The drawable picked by the type test is passed to the helper together with the
            // avatar string, so the row's image depends on both.
            ImageLoaderHelper.loadImageBinding(this.mboundView1, itemTeacherTeacherAvatar, teacherIcon, 0f, false);
            TextViewBindingAdapter.setText(this.mboundView3, itemTeacherTeacherDesc);
            TextViewBindingAdapter.setText(this.name, itemTeacherTeacherName);
            this.name.setVisibility(teacherNameVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
