/*
 * Binds the footer row by mapping the layout's three views and tracking pending work in a
 * dirty-flag word. On each binding pass it shows either the icon or the hint text, depending on
 * isTop of the footer item's footer data. Setting the footer item, or invalidating everything,
 * marks a bit and requests a rebind. executeBindings later reads and clears those bits under the
 * object lock and applies both visibilities. No observable fields are watched, so only a new
 * footer item or a full invalidate leads to an update.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class XueStuPlanFooterItemBindingImpl extends XueStuPlanFooterItemBinding  {

    /**
     * Both stay null: the layout includes no other binding layouts and no views are looked up by
     * id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public XueStuPlanFooterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a three-slot array: slot 0 is the root
        // ConstraintLayout, slot 1 the icon and slot 2 the hint text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private XueStuPlanFooterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which matches the empty onFieldChange: nothing inside the item is
        // observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that were used to find each view, now that the binding holds direct
        // references.
        this.iconView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textHintView.setTag(null);
        setRootTag(root);
        // Makes the first pass apply visibilities even if no footer item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. It replaces the whole word, including the
                // all-ones starting value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 88 is accepted here. Any other id returns false, so the caller can tell
        // the variable was not taken.
        if (88 == variableId) {
            setFooterItem((com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanFooterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFooterItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanFooterItem FooterItem) {
        this.mFooterItem = FooterItem;
        synchronized(this) {
            // 0x1 marks the footer item as changed. Either 0x1 or 0x2 makes executeBindings
            // recompute the visibilities.
            mDirtyFlags |= 0x1L;
        }
        // The views do not change here; they change on the scheduled pass.
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change ever requests a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setFooterItem arriving during this pass
        // sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean footerItemBIsTop = false;
        com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanFooterItem footerItem = mFooterItem;
        com.sybenor.sybenor.study.model.StudyCourseCalendarFooterData footerItemB = null;
        boolean footerItemBIsTopJavaLangBooleanFalse = false;
        int footerItemBIsTopViewGONEViewVISIBLE = 0;
        int footerItemBIsTopViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                if (footerItem != null) {
                    // read footerItem.footerData
                    footerItemB = footerItem.getFooterData();
                }


                // A null footer item or null footer data leaves isTop at false, and safeUnbox also
                // turns a null Boolean into false.
                if (footerItemB != null) {
                    // read footerItem.footerData.isTop
                    footerItemBIsTop = footerItemB.isTop();
                }


                // read footerItem.footerData.isTop()
                footerItemBIsTopJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(footerItemBIsTop);
            if((dirtyFlags & 0x3L) != 0) {
                if(footerItemBIsTopJavaLangBooleanFalse) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read footerItem.footerData.isTop() ? View.GONE : View.VISIBLE
                footerItemBIsTopViewGONEViewVISIBLE = ((footerItemBIsTopJavaLangBooleanFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read footerItem.footerData.isTop() ? View.VISIBLE : View.GONE
                footerItemBIsTopViewVISIBLEViewGONE = ((footerItemBIsTopJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: isTop true gives icon GONE and hint VISIBLE. isTop false, or no item at all,
        // gives icon VISIBLE and hint GONE. The two views always take opposite states.
        if ((dirtyFlags & 0x3L) != 0) {

            this.iconView.setVisibility(footerItemBIsTopViewGONEViewVISIBLE);
            this.textHintView.setVisibility(footerItemBIsTopViewVISIBLEViewGONE);
        }
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x2. It is read
     * and written only while holding this object's lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
