/*
 * Declares the binding for the free-video section layout. It exposes public final references to
 * the section's RecyclerView and its FakeBoldTextView title, assigned once in the constructor,
 * plus static inflate and bind factories for layout xue_stu_item_free_video_layout. It declares no
 * binding variables, so callers reach the views directly through the two fields. The shorter
 * overloads supply DataBindingUtil.getDefaultComponent().
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class XueStuItemFreeVideoLayoutBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView freeVideoRecyclerView;
    @NonNull
    public final com.sybenor.sybenor.widget.FakeBoldTextView freeVideoTitleView;

    /**
     * The subclass passes in the views it found in the layout. Both are marked NonNull, so the
     * layout must contain them.
     */
    protected XueStuItemFreeVideoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView freeVideoRecyclerView, com.sybenor.sybenor.widget.FakeBoldTextView freeVideoTitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.freeVideoRecyclerView = freeVideoRecyclerView;
        this.freeVideoTitleView = freeVideoTitleView;
    }
    @NonNull
    public static XueStuItemFreeVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static XueStuItemFreeVideoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent and without attaching the result.
        return (XueStuItemFreeVideoLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_item_free_video_layout, null, false, bindingComponent);
    }
    @NonNull
    public static XueStuItemFreeVideoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static XueStuItemFreeVideoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (XueStuItemFreeVideoLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_item_free_video_layout, root, attachToRoot, bindingComponent);
    }
    /**
     * Wraps an already inflated root of this layout; the cast in the two-argument form assumes
     * that layout.
     */
    public static XueStuItemFreeVideoLayoutBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static com.sybenor.sybenor.databinding.XueStuItemFreeVideoLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (com.sybenor.sybenor.databinding.XueStuItemFreeVideoLayoutBinding)bind(bindingComponent, view, R.layout.xue_stu_item_free_video_layout);
    }
}
