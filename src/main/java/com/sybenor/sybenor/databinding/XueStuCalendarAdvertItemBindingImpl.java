/*
 * Configures the advert carousel of xue_stu_calendar_advert_item from one
 * StudyCourseCalendarAdvertItem. The item's ad list sets the page count, its tablet flag picks the
 * pager's aspect ratio, and its adapter fills the ViewPager2. Bit 0x1 marks a new item and 0x2 a
 * full invalidation. Fixed indicator styling and the offscreen limit are applied only on 0x2.
 * Either bit recomputes the ratio, adapter, start page, swipe setting and indicator link, and
 * setAdvertItem and invalidateAll set the bits and request the rebind.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;

public class XueStuCalendarAdvertItemBindingImpl extends XueStuCalendarAdvertItemBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public XueStuCalendarAdvertItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, 1 the pager and 2 the indicator; no view is reached by id alone, so
        // the id table is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private XueStuCalendarAdvertItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sybenor.sybenor.widget.IndicatorView) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            );
        // Clears lookup tags once all three slots are resolved.
        this.indicator.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidation bit is set, yet it still passes the 0x3 test, so the
                // item-driven settings are applied as well as the fixed styling.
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
        // 75 is the only variable id taken here; any other id returns false with no effect.
        if (75 == variableId) {
            setAdvertItem((StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdvertItem(@Nullable StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem AdvertItem) {
        this.mAdvertItem = AdvertItem;
        synchronized(this) {
            // The flag is set before notifying, so the requested rebind picks up the new item.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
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
        // Defaults used when the item is null: zero ads, page 0, no adapter, swipe enabled and the
        // non-tablet ratio.
        int adInfoSize = 0;
        int currentItem = 0;
        java.util.ArrayList<com.sybenor.sybenor.course.positionad.AdvertData.BeList.AdInfo> advertItemAdInfos = null;
        String dimension = null;
        boolean advertItemIsTablet = false;
        androidx.recyclerview.widget.RecyclerView.Adapter<com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem.StudyCalendarAdvertItemImageItem> advertItemAdvertAdapter = null;
        boolean isHorizontal = false;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem advertItem = mAdvertItem;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null item leaves the list, tablet flag and adapter at their defaults.
                if (advertItem != null) {
                    advertItemAdInfos = advertItem.getAdInfos();
                    advertItemIsTablet = advertItem.getTablet();
                    advertItemAdvertAdapter = advertItem.getAdvertAdapter();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(advertItemIsTablet) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // A null ad list counts as zero ads.
                if (advertItemAdInfos != null) {
                    adInfoSize = advertItemAdInfos.size();
                }
                // Ratio strings use the ConstraintLayout "W,a:b" form, with the width following
                // the height; 1644:480 applies when the tablet flag is set and 686:240 otherwise.
                if (advertItemIsTablet) {
                    dimension = "W,1644:480";
                }
                else {
                    dimension = "W,686:240";
                }


                // The start page is the ad count times 3000, a multiple of the count: 4 ads give
                // 12000, and no ads give 0.
                currentItem = adInfoSize * 3000;


                // Swiping is turned off only for exactly one ad: 3 ads give true, 1 gives false,
                // and 0 still gives true.
                isHorizontal = (adInfoSize) != (1);
        }
        // The indicator radius, ratio, spacing, style and the offscreen limit of 2 are set only on
        // full invalidation, not on each item change.
        if ((dirtyFlags & 0x2L) != 0) {
            this.indicator.setIndicatorRadius(2.0f);
            this.indicator.setIndicatorSelectedRatio(2.0f);
            this.indicator.setIndicatorSpacing(4.0f);
            this.indicator.setIndicatorStyle(3);
            this.viewPager.setOffscreenPageLimit(2);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.viewPager.setUserInputEnabled(isHorizontal);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setDimensionRatio(this.viewPager, dimension);
            // The adapter is set before jumping to currentItem without animation, and the
            // indicator is linked last with the same ad count.
            com.sybenor.sybenor.base.mvvm.bindingadapters.Viewpager2BindingAdapter.setVp2Adapter(this.viewPager, advertItemAdvertAdapter);
            com.sybenor.sybenor.base.mvvm.bindingadapters.Viewpager2BindingAdapter.setVp2CurrentItemNoSmooth(this.viewPager, currentItem);
            // Links the pager to the view with id indicator, giving it adInfoSize pages.
            com.sybenor.sybenor.base.mvvm.bindingadapters.Viewpager2BindingAdapter.setVp2Indicator(this.viewPager, R.id.indicator, adInfoSize, true, null);
        }
    }
}
