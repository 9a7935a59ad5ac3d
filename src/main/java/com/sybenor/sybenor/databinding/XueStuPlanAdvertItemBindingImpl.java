/*
 * Binds a StudyCoursePlanAdvertItem to a ViewPager2 carousel and its IndicatorView. setAdvertItem
 * stores the item, sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2;
 * executeBindings later takes and clears the bits and pushes values to the views. Indicator
 * styling and the offscreen limit are applied only on the 0x2 pass, while adapter, ratio, start
 * position, swipe switch and indicator count are refreshed on either bit. Pending work lives in
 * mDirtyFlags, updated under the binding's own lock.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class XueStuPlanAdvertItemBindingImpl extends XueStuPlanAdvertItemBinding  {

    /**
     * Both are null, so mapBindings gets no included layouts and no id table.
     */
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

    /**
     * mapBindings collects 3 views: index 0 the root ConstraintLayout, 1 the pager and 2 the
     * indicator, which the casts below rely on.
     */
    public XueStuPlanAdvertItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private XueStuPlanAdvertItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (com.sybenor.sybenor.widget.IndicatorView) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag on each bound view frees it once the views have been mapped.
        this.mboundView0.setTag(null);
        this.indicator.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the views get their fixed styling even if no item is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting with 0x2 loses nothing, because executeBindings checks the mask 0x3,
                // so a full pass also redoes all the work of 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, from construction until the first pass has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 86 must match the id passed to notifyPropertyChanged in setAdvertItem; any other id
        // returns false and changes nothing, and a value of the wrong type fails the cast.
        if (86 == variableId) {
            setAdvertItem((com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdvertItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem AdvertItem) {
        this.mAdvertItem = AdvertItem;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 pass intact.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(86);
        // The views change in a later pass, not inside this call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing happen in one locked step, so a setter that runs after this sets
        // its bit again and gets a pass of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem AdvertItem = mAdvertItem;
        androidx.recyclerview.widget.RecyclerView.Adapter<com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem.StudyPlanAdvertItemImageItem> AdvertItemA = null;
        boolean AdvertItemD = false;
        java.util.ArrayList<com.sybenor.sybenor.course.positionad.AdvertData.BeList.AdInfo> AdvertItemC = null;
        int AdvertItemCSize = 0;
        java.lang.String viewPagerDimensionRatio = null;
        boolean AdvertItemCSizeEqualsOne = false;
        int viewPageLimit = 0;
        boolean viewPageUserInputEnable = false;

        // Example: an item whose tablet is false with 4 adInfos gives size 4, ratio W,686:240,
        // start position 4 * 3000 = 12000 and swiping on; with 1 adInfo the position is 3000 and
        // swiping is off.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item, tablet counts as false, advertAdapter and adInfos stay null and the size is 0.
                // The pager then gets a null adapter, the 686:240 ratio, position 0 and swiping
                // enabled.
                if (AdvertItem != null) {
                    // read AdvertItem.tablet
                    AdvertItemD = AdvertItem.getTablet();
                    // read AdvertItem.advertAdapter
                    AdvertItemA = AdvertItem.getAdvertAdapter();
                    // read AdvertItem.adInfos
                    AdvertItemC = AdvertItem.getAdInfos();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(AdvertItemD) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // A null adInfos is treated as an empty list, giving a size of 0.
                if (AdvertItemC != null) {
                    // read AdvertItem.adInfos.size()
                    AdvertItemCSize = AdvertItemC.size();
                }

                // read AdvertItem.tablet ? "W,1644:480" : "W,686:240"
                viewPagerDimensionRatio = ((AdvertItemD) ? ("W,1644:480") : ("W,686:240"));

                // read AdvertItem.adInfos.size() == 1
                AdvertItemCSizeEqualsOne = (AdvertItemCSize) == (1);
                // read (AdvertItem.adInfos.size()) * (3000)
                viewPageLimit = (AdvertItemCSize) * (3000);

                // read !(AdvertItem.adInfos.size() == 1)
                viewPageUserInputEnable = !(AdvertItemCSizeEqualsOne);
        }
        // An item change alone (bit 0x1) does not reapply these fixed values.
        if ((dirtyFlags & 0x2L) != 0) {
            this.indicator.setIndicatorRadius(2f);
            this.indicator.setIndicatorSelectedRatio(2f);
            this.indicator.setIndicatorSpacing(4f);
            this.indicator.setIndicatorStyle(3);
            this.viewPager.setOffscreenPageLimit(2);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Swiping is off only for exactly one advert; none or several leave it on.
            this.viewPager.setUserInputEnabled(viewPageUserInputEnable);
            // Tablet items get W,1644:480, and all others, including a null item, get W,686:240.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setDimensionRatio(this.viewPager, viewPagerDimensionRatio);
            com.sybenor.sybenor.base.mvvm.bindingadapters.Viewpager2BindingAdapter.setVp2Adapter(this.viewPager, AdvertItemA);
            // The pager jumps without animation; with no adverts the position is 0.
            com.sybenor.sybenor.base.mvvm.bindingadapters.Viewpager2BindingAdapter.setVp2CurrentItemNoSmooth(this.viewPager, viewPageLimit);
            // The indicator is found by R.id.indicator and given the advert count from adInfos, not
            // the pager's item count.
            com.sybenor.sybenor.base.mvvm.bindingadapters.Viewpager2BindingAdapter.setVp2Indicator(this.viewPager, R.id.indicator, AdvertItemCSize, true, null);
        }
    }
    // dirty flag: 0x1L advertItem changed, 0x2L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
