/*
 * Declares the binding contract for the footer cell layout
 * xue_stu_item_free_video_item_teacher_more_item_layout. It has one bindable
 * CourseFreeVideoFooterItem variable with an abstract setter and a getter, plus static inflate and
 * bind factories. The shorter overloads fill in DataBindingUtil.getDefaultComponent() and delegate
 * to the overloads that call ViewDataBinding, which inflate or wrap the layout and cast the result
 * to this type.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected com.sybenor.sybenor.course.freevideo.FreeVideoHolder.CourseFreeVideoFooterItem mFooterItem;

    /**
     * The implementation tracks no observable fields and passes 0 here.
     */
    protected XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given and nothing is attached. Use the three-argument form when the root
        // should get layout params from a parent.
        return (XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_item_free_video_item_teacher_more_item_layout, null, false, bindingComponent);
    }
    @NonNull
    public static XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_item_free_video_item_teacher_more_item_layout, root, attachToRoot, bindingComponent);
    }
    /**
     * Wraps an existing view that was inflated from this layout.
     */
    public static XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static com.sybenor.sybenor.databinding.XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (com.sybenor.sybenor.databinding.XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding)bind(bindingComponent, view, R.layout.xue_stu_item_free_video_item_teacher_more_item_layout);
    }
    /**
     * The implementation only stores the value; it raises no dirty bit and requests no rebind.
     */
    public abstract void setFooterItem(@Nullable com.sybenor.sybenor.course.freevideo.FreeVideoHolder.CourseFreeVideoFooterItem footerItem);
    @Nullable
    public com.sybenor.sybenor.course.freevideo.FreeVideoHolder.CourseFreeVideoFooterItem getFooterItem() {
        // Returns the last value set, or null if none has been set.
        return mFooterItem;
    }
}
