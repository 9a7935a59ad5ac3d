/*
 * Maps the dialog's root and eight id'd views into the superclass's fields and runs the standard
 * dirty-flag cycle with nothing to evaluate. The public constructor collects nine slots through
 * mapBindings, and the private one casts them in the superclass's parameter order, with the root
 * layout in slot 0. invalidateAll sets the one flag and executeBindings clears it.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

/**
 * Binds study_course_detail_add_teacher_wechat (the add-teacher-on-WeChat dialog). The layout has
 * no binding expressions: the views are found by id and the dialog fills them.
 */
public class StudyCourseDetailAddTeacherWechatBindingImpl extends StudyCourseDetailAddTeacherWechatBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must agree with the index each cast in the private constructor reads:
        // 1 to 8 for the ids, 0 for the root.
        sViewsWithIds.put(R.id.addTeacherQrCodeImageView, 1);
        sViewsWithIds.put(R.id.addTeacherQrCodeLayout, 2);
        sViewsWithIds.put(R.id.alertClose, 3);
        sViewsWithIds.put(R.id.alertMsgText, 4);
        sViewsWithIds.put(R.id.alertMsgWechatText, 5);
        sViewsWithIds.put(R.id.alertTitleText, 6);
        sViewsWithIds.put(R.id.quitOk, 7);
        sViewsWithIds.put(R.id.quitQrcode, 8);
    }

    public StudyCourseDetailAddTeacherWechatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private StudyCourseDetailAddTeacherWechatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // layoutRoot is slot 0, the root itself; its tag is cleared after mapping and setRootTag
        // then links it to this binding.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // The layout has no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Declared last but set before the constructor body runs, so it is all ones until
     * invalidateAll, called in the constructor, narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
