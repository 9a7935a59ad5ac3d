/*
 * Concrete binding for the guide layout that feeds a ViewPager2 and an IndicatorView from
 * GuideActivityViewModel. setViewModel sets dirty bit 0x1, and invalidateAll sets bit 0x2.
 * executeBindings takes and clears those bits under the lock. The 0x2 branch applies fixed
 * indicator styling. Either bit causes the adapter, page transformer and item count to be read
 * from the model and pushed into the pager and indicator.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.Viewpager2BindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.guide.model.data.GuideData;
import com.sybenor.sybenor.guide.view.GuideTransformer;
import com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel;
import com.sybenor.sybenor.widget.IndicatorView;

import java.util.ArrayList;

public class ActivityGuideBindingImpl extends ActivityGuideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id table, mapBindings finds the three views through binding tags only: root at
        // slot 0, pager at 1, indicator at 2.
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Pager at slot 1 has no public field; only this class touches it, in executeBindings.
     */
    @NonNull
    private final ViewPager2 mboundView1;
    /**
     * Begins as all bits set so the binding reports pending work until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivityGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (IndicatorView) bindings[2]
            );
        // Clears the binding tags set on the views so later tag lookups do not mistake them for
        // unbound views.
        this.indicator.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ViewPager2) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x2 marks a full refresh: in executeBindings it alone triggers the fixed indicator
     * styling and, through the 0x3 mask, also re-reads the model.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (6 == variableId) {
            setViewModel((GuideActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GuideActivityViewModel ListViewModel) {
        this.viewModel = ListViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxViewModelGuideItemsSize = 0;
        RecyclerView.Adapter<GuideActivityViewModel.GuideItem> viewModelGuideAdapter = null;
        ArrayList<GuideData> viewModelGuideItems = null;
        GuideTransformer viewModelGuideTransformer = null;
        GuideActivityViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x2L) != 0) {
            // marks whether the pad variant is used
            dirtyFlags |= DisplayUtils.isPadDevice() ? 0x8L : 0x4L;
        }
        // Bits 0x1 and 0x2 both lead here. With a null viewModel the adapter and transformer stay
        // null and the item count becomes 0, because a null list yields a null size that safeUnbox
        // turns into 0.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.guideItems
                    viewModelGuideItems = viewModel.getGuideItems();
                    // read viewModel.guideTransformer
                    viewModelGuideTransformer = viewModel.getGuideTransformer();
                    // read viewModel.guideAdapter
                    viewModelGuideAdapter = viewModel.getGuideAdapter();
                }

                // read viewModel.guideItems.size()
                androidxDatabindingViewDataBindingSafeUnboxViewModelGuideItemsSize = ViewDataBinding.safeUnbox(viewModelGuideItems == null ? null : viewModelGuideItems.size());
        }
        // Runs only on a full invalidation, because these values depend on no model data.
        if ((dirtyFlags & 0x2L) != 0) {
            this.indicator.setIndicatorColor("#80FFFFFF");
            this.indicator.setIndicatorRadius((float) 6);
            this.indicator.setIndicatorSelectorColor(getColorFromResource(indicator, R.color.white));
            this.indicator.setIndicatorSpacing((float) 12);
            // Bottom margin is 40 on a pad device and 25 otherwise, chosen when the bindings
            // execute.
            ViewBindingAdapters.setMarginBottom(indicator, DisplayUtils.isPadDevice() ? (float) 40 : (float) 25);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Adapter and transformer are applied even when null, which clears whatever the pager
            // had before.
            this.mboundView1.setAdapter(viewModelGuideAdapter);
            this.mboundView1.setPageTransformer(viewModelGuideTransformer);
            // Passes the indicator's id and the item count, for example 4 when getGuideItems
            // returns four entries, so the helper can link the pager to the indicator.
            Viewpager2BindingAdapter.setVp2Indicator(this.mboundView1, R.id.indicator, androidxDatabindingViewDataBindingSafeUnboxViewModelGuideItemsSize, false, null);
        }
    }
}
