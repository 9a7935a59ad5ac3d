/*
 * Declares the typed binding for the visitor_navigation_view_land layout, holding the course,
 * study and mine item views as final fields set once by the constructor. Every inflate and bind
 * overload funnels into inflateInternal or the base bind with this one layout. Where no binding
 * component is passed, the default one is filled in. Rebinding is left to the subclass.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.visitor.view.VisitorNavigationItemView;

public abstract class VisitorNavigationViewLandBinding extends ViewDataBinding {
    @NonNull
    public final VisitorNavigationItemView courseItem;
    @NonNull
    public final VisitorNavigationItemView mineItem;
    @NonNull
    public final VisitorNavigationItemView studyItem;

    /**
     * The parameter order is course, study, mine, which differs from the field declaration order;
     * subclasses must pass the views in this order.
     */
    protected VisitorNavigationViewLandBinding(Object _bindingComponent, View _root,
        int _localFieldCount, VisitorNavigationItemView courseItem,
        VisitorNavigationItemView studyItem, VisitorNavigationItemView mineItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.courseItem = courseItem;
        this.studyItem = studyItem;
        this.mineItem = mineItem;
    }

    @NonNull
    public static VisitorNavigationViewLandBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component, so every inflation
        // path ends in inflateInternal.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VisitorNavigationViewLandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static VisitorNavigationViewLandBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a hierarchy itself.
        return ViewDataBinding.<VisitorNavigationViewLandBinding>inflateInternal(inflater, R.layout.visitor_navigation_view_land, null, false, component);
    }

    @NonNull
    @Deprecated
    public static VisitorNavigationViewLandBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<VisitorNavigationViewLandBinding>inflateInternal(inflater, R.layout.visitor_navigation_view_land, root, attachToRoot, component);
    }
    /**
     * Wraps an already inflated view, using the default binding component.
     */
    public static VisitorNavigationViewLandBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static VisitorNavigationViewLandBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Casts the base lookup result for this layout, so the view must come from
        // visitor_navigation_view_land for the cast to hold.
        return (VisitorNavigationViewLandBinding)bind(component, view, R.layout.visitor_navigation_view_land);
    }
}
