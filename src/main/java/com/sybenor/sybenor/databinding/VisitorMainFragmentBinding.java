/*
 * Connects a tab pager to a bottom navigation bar. setVariable stores the view model and schedules
 * a rebind. executeBindings gives the pager the view model's adapter, ties the bar to the pager,
 * and selects the bar tab that matches the page shown. One dirty bit, 1, stands for every change.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.Viewpager2BindingAdapter;
import com.sybenor.sybenor.visitor.view.VisitorNavigationView;
import com.sybenor.sybenor.visitor.viewmodel.VisitorMainViewModel;

/**
 * Binding of visitor_main_fragment and of its pad twin visitor_main_fragment_land (variable 122,
 * the view model): the pager shows the view model's tab adapter and the bottom bar turns it.
 */
public class VisitorMainFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager2 visitorMainVp;
    @NonNull
    public final VisitorNavigationView visitorMainNavigation;
    @Nullable
    private VisitorMainViewModel mViewModel;
    /**
     * Starts at 1 so a binding is pending even before the constructor's invalidateAll.
     */
    private long mDirtyFlags = 1;

    public VisitorMainFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private VisitorMainFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        visitorMainVp = (ViewPager2) bindings[1];
        visitorMainVp.setTag(null);
        visitorMainNavigation = (VisitorNavigationView) bindings[2];
        visitorMainNavigation.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
        // Any other id is refused with false, so the caller knows this layout has no such
        // variable. A null view model is accepted and only skips the adapter step.
        if (variableId != 122) {
            return false;
        }
        mViewModel = (VisitorMainViewModel) variable;
        synchronized (this) {
            mDirtyFlags = 1;
        }
        notifyPropertyChanged(122);
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** Runs on the frame after inflation, when the bar can find the pager beside it. */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The field is read once into a local so the null check and the adapter call see the same
        // object.
        VisitorMainViewModel viewModel = mViewModel;
        if (viewModel != null) {
            Viewpager2BindingAdapter.Companion.setVp2Adapter(visitorMainVp, viewModel.getAdapter());
        }
        // The bar is linked through the pager's id, not a reference. This step runs on every
        // rebind, whether or not a view model is set.
        visitorMainNavigation.setUpWithViewPager(R.id.visitorMainVp);
        // Reading the pager's current page after the adapter is set makes the highlighted tab
        // match the page actually shown. For example, tab 1 is selected when the pager shows page
        // 1.
        visitorMainNavigation.setCurrentItem(visitorMainVp.getCurrentItem());
    }
}
