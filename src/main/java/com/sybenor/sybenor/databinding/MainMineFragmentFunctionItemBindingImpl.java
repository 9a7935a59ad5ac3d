/*
 * Keeps the function item layout in step with one MineFunctionItem. setFunctionItem and
 * invalidateAll raise dirty bits and request a rebind. executeBindings then copies and clears
 * those bits under the lock and pushes the item's state into the views. Two booleans on the item
 * drive visibility: needsDeviceCheck for ixdavioManageLayout and robotActive for the red dot, each
 * mapping true to VISIBLE and false to GONE. Three reusable listener stubs each hold the current
 * item and forward a click to one of its handlers, while the views themselves are found once at
 * construction through the slot table built in the static block.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;

/**
 * Binds one MineFunctionItem to the function item layout. It sets the visibility of ixdavioManageLayout and
 * of the rabbit red dot, and the click handlers of three containers.
 */
public class MainMineFragmentFunctionItemBindingImpl extends MainMineFragmentFunctionItemBinding  {

    /**
     * No included layouts are declared, so sIncludes stays null and mapBindings resolves only
     * plain views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Both tables are static, so every instance shares one lookup built once when the class loads.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id that takes no bound value to its slot in the bindings array; slots 5
        // to 16 come from here, while slots 0 to 4 hold the views that receive bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.smartPenLayout, 5);
        sViewsWithIds.put(R.id.smartPenTitleView, 6);
        sViewsWithIds.put(R.id.smartPenDescView, 7);
        sViewsWithIds.put(R.id.smartPenAddView, 8);
        sViewsWithIds.put(R.id.smartRabbitLayout, 9);
        sViewsWithIds.put(R.id.smartRabbitTitleView, 10);
        sViewsWithIds.put(R.id.smartRabbitDescView, 11);
        sViewsWithIds.put(R.id.smartRabbitAddView, 12);
        sViewsWithIds.put(R.id.ixdavioManageTitleView, 13);
        sViewsWithIds.put(R.id.ixdavioManageDescContainer, 14);
        sViewsWithIds.put(R.id.ixdavioManageDescView, 15);
        sViewsWithIds.put(R.id.ixdavioManageAddView, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // cached click listener stubs
    private com.sybenor.sybenor.databinding.MainMineFragmentFunctionItemBindingImpl.FunctionClickListenerK mClickListenerKKotlinJavaLangObjectJavaLangObject;
    /**
     * Each stub field starts null, is created on the first bind with a non-null item, and is then
     * reused for every later item.
     */
    private com.sybenor.sybenor.databinding.MainMineFragmentFunctionItemBindingImpl.FunctionClickListenerI mClickListenerIKotlinJavaLangObjectJavaLangObject;
    private com.sybenor.sybenor.databinding.MainMineFragmentFunctionItemBindingImpl.FunctionClickListenerJ mClickListenerJKotlinJavaLangObjectJavaLangObject;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    /**
     * mapBindings walks the inflated root and fills an array of 17 slots, one per view index used
     * here, before handing it to the private constructor.
     */
    public MainMineFragmentFunctionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private MainMineFragmentFunctionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the count of observable local fields, which matches onFieldChange never
        // reacting to one; the casts must follow the superclass constructor's parameter order, and
        // each slot index matches the table above or a bound view.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // Clearing the tags removes the markers mapBindings used to locate the bound views, so the
        // views no longer carry them.
        this.ixdavioManageLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.smartRabbitRedDotView.setTag(null);
        // Links the root view back to this binding so a later lookup on the same root finds this
        // instance.
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones; invalidateAll replaces
        // that with the full-refresh bit and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, so a pending item bit is dropped; the
                // full-refresh bit alone already passes the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, such as the all-ones start value or the bit from setFunctionItem,
            // counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 43 is handled here; any other id leaves the binding untouched and
        // returns false so the caller can tell the variable was not applied.
        if (43 == variableId) {
            setFunctionItem((com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineFunctionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFunctionItem(@Nullable com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineFunctionItem FunctionItem) {
        // The field is written before the bit is raised, so the executeBindings that follows reads
        // this new item.
        this.mFunctionItem = FunctionItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports property 43 to observers of this binding before the rebind is queued.
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared together inside the lock, so a setFunctionItem arriving
        // while views are being updated raises a fresh bit and gets its own pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int bindLayoutVisibility = 0;
        int smartRabbitRedDotViewVisibility = 0;
        com.sybenor.sybenor.databinding.MainMineFragmentFunctionItemBindingImpl.FunctionClickListenerK itemsMineFunctionItemKotlinJavaLangObjectJavaLangObject = null;
        // The item is read once into a local, so every value in this pass comes from the same
        // item.
        com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineFunctionItem functionItem = mFunctionItem;
        com.sybenor.sybenor.databinding.MainMineFragmentFunctionItemBindingImpl.FunctionClickListenerI itemsMineFunctionItemKotlinJavaLangObjectJavaLangObject1 = null;
        boolean itemsIsRobotActive = false;
        com.sybenor.sybenor.databinding.MainMineFragmentFunctionItemBindingImpl.FunctionClickListenerJ itemsMineFunctionItemKotlinJavaLangObjectJavaLangObject2 = null;
        boolean itemsIsNeedsDeviceCheck = false;

        // Runs on a new item (0x1) or a full refresh (0x2); with neither bit set, no view is
        // changed.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null item leaves all three listeners null and both booleans false. As a result
                // ixdavioManageLayout and the red dot become GONE and the clicks are cleared.
                if (functionItem != null) {
                    // read functionItem::onRobotClick
                    itemsMineFunctionItemKotlinJavaLangObjectJavaLangObject = (((mClickListenerKKotlinJavaLangObjectJavaLangObject == null) ? (mClickListenerKKotlinJavaLangObjectJavaLangObject = new com.sybenor.sybenor.databinding.MainMineFragmentFunctionItemBindingImpl.FunctionClickListenerK()) : mClickListenerKKotlinJavaLangObjectJavaLangObject).setValue(functionItem));
                    // read functionItem.getRobotActive()
                    itemsIsRobotActive = functionItem.getRobotActive();
                    // read functionItem.getNeedsDeviceCheck()
                    itemsIsNeedsDeviceCheck = functionItem.getNeedsDeviceCheck();
                    // read functionItem::onIxdavioClick
                    itemsMineFunctionItemKotlinJavaLangObjectJavaLangObject1 = (((mClickListenerIKotlinJavaLangObjectJavaLangObject == null) ? (mClickListenerIKotlinJavaLangObjectJavaLangObject = new com.sybenor.sybenor.databinding.MainMineFragmentFunctionItemBindingImpl.FunctionClickListenerI()) : mClickListenerIKotlinJavaLangObjectJavaLangObject).setValue(functionItem));
                    // read functionItem::onPenLinkClick
                    itemsMineFunctionItemKotlinJavaLangObjectJavaLangObject2 = (((mClickListenerJKotlinJavaLangObjectJavaLangObject == null) ? (mClickListenerJKotlinJavaLangObjectJavaLangObject = new com.sybenor.sybenor.databinding.MainMineFragmentFunctionItemBindingImpl.FunctionClickListenerJ()) : mClickListenerJKotlinJavaLangObjectJavaLangObject).setValue(functionItem));
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemsIsRobotActive) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemsIsNeedsDeviceCheck) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read (functionItem.getNeedsDeviceCheck()) ? View.VISIBLE : View.GONE
                bindLayoutVisibility = ((itemsIsNeedsDeviceCheck) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (functionItem.getRobotActive()) ? View.VISIBLE : View.GONE
                smartRabbitRedDotViewVisibility = ((itemsIsRobotActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Handler mapping: ixdavioManageLayout calls onIxdavioClick, mboundView1 calls onPenLinkClick, and
        // mboundView2 calls onRobotClick.
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: an item with needsDeviceCheck true and robotActive false shows
            // ixdavioManageLayout and hides the red dot.
            this.ixdavioManageLayout.setVisibility(bindLayoutVisibility);
            // The listeners passed here are the cached stubs, so binding a new item reuses the
            // same listener objects and only swaps the item they point at.
            ViewBindingAdapters.setOnClick(this.ixdavioManageLayout, itemsMineFunctionItemKotlinJavaLangObjectJavaLangObject1, false);
            ViewBindingAdapters.setOnClick(this.mboundView1, itemsMineFunctionItemKotlinJavaLangObjectJavaLangObject2, false);
            ViewBindingAdapters.setOnClick(this.mboundView2, itemsMineFunctionItemKotlinJavaLangObjectJavaLangObject, false);
            this.smartRabbitRedDotView.setVisibility(smartRabbitRedDotViewVisibility);
        }
    }
    // Listener Stub Implementations
    public static class FunctionClickListenerI implements android.view.View.OnClickListener{
        /**
         * The item this stub forwards to; it is replaced on every bind, so after a rebind with a
         * non-null item the stub no longer points at the older one.
         */
        private com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineFunctionItem value;
        public FunctionClickListenerI setValue(com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineFunctionItem value) {
            this.value = value;
            // Returning null for a null item means the caller installs no listener, which is why
            // onClick can call value without a null check.
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on unchanged.
            this.value.onIxdavioClick(arg0); 
        }
    }
    /**
     * Same reuse and null rules as FunctionClickListenerI, forwarding to onPenLinkClick instead.
     */
    public static class FunctionClickListenerJ implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineFunctionItem value;
        public FunctionClickListenerJ setValue(com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineFunctionItem value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPenLinkClick(arg0); 
        }
    }
    /**
     * Same reuse and null rules as FunctionClickListenerI, forwarding to onRobotClick instead.
     */
    public static class FunctionClickListenerK implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineFunctionItem value;
        public FunctionClickListenerK setValue(com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineFunctionItem value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRobotClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: functionItem
        0x2L: invalidate all
        0x4L / 0x8L: functionItem.getNeedsDeviceCheck() false / true
        0x10L / 0x20L: functionItem.getRobotActive() false / true
    flag mapping end*/
}
