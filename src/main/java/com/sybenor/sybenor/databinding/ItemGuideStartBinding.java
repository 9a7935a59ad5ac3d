/*
 * Declares the binding for the item_guide_start layout. It keeps final references to the layout's
 * views and one bindable item variable, and the concrete subclass supplies setItem and the logic
 * that refreshes the views. Every inflate overload ends in inflateInternal and every bind overload
 * ends in ViewDataBinding.bind, both with R.layout.item_guide_start, and the default binding
 * component is used when none is given.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel;

public abstract class ItemGuideStartBinding extends ViewDataBinding {
    /**
     * Holds the value last passed to setItem, and getItem returns it unchanged, so it is null
     * until an item is set.
     */
    @Bindable
    protected GuideActivityViewModel.GuideItem mItem;

    @NonNull
    public final AppCompatImageView ball1Img;

    @NonNull
    public final AppCompatImageView ball2Img;

    @NonNull
    public final View bg;

    @NonNull
    public final AppCompatImageView bottomImg;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final AppCompatImageView topImg;

    /**
     * Receives views that the subclass has already found in the inflated tree and stores them as
     * given. _localFieldCount is the number of observable fields the binding watches.
     */
    protected ItemGuideStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView ball1Img, AppCompatImageView ball2Img, View bg,
        AppCompatImageView bottomImg, Guideline guideline, Guideline guideline2,
        AppCompatImageView topImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ball1Img = ball1Img;
        this.ball2Img = ball2Img;
        this.bg = bg;
        this.bottomImg = bottomImg;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.topImg = topImg;
    }

    @Nullable
    public GuideActivityViewModel.GuideItem getItem() {
        return mItem;
    }

    /**
     * Implementations store the item in mItem and request a rebind, so the views change on the
     * next binding pass.
     */
    public abstract void setItem(@Nullable GuideActivityViewModel.GuideItem item);

    @NonNull
    public static ItemGuideStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGuideStartBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemGuideStartBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because the layout inflated here is the one this binding type belongs to.
        // root supplies layout parameters, and the view is attached to it only when attachToRoot
        // is true.
        return (ItemGuideStartBinding)inflateInternal(inflater, R.layout.item_guide_start, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemGuideStartBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null parent and no attachment, the inflated root is returned detached, with no
        // layout parameters taken from a container.
        return (ItemGuideStartBinding)inflateInternal(inflater, R.layout.item_guide_start, null, false, component);
    }

    public static ItemGuideStartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemGuideStartBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated item_guide_start layout for the result to be a
        // binding of this type.
        return (ItemGuideStartBinding)bind(component, view, R.layout.item_guide_start);
    }
}
