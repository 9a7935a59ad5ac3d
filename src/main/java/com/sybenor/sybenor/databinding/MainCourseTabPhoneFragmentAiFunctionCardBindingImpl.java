/*
 * Fills a card's image and two text views from one AI function item. setAiFunctionItem stores the
 * item, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes a snapshot of the bits, and when either is set it reads title, showUrl and
 * desc from the item and pushes them to the views, with the image going through ImageLoaderHelper.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.course.model.MainCourseTabData;

public class MainCourseTabPhoneFragmentAiFunctionCardBindingImpl extends MainCourseTabPhoneFragmentAiFunctionCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2, so a
     * first pass always runs.
     */
    private  long mDirtyFlags = -1L;
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final AppCompatImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    static {
        sIncludes = null;
        // No view ids are registered, so mapBindings locates all four views by their binding tags,
        // in slots 0 to 3.
        sViewsWithIds = null;
    }

    public MainCourseTabPhoneFragmentAiFunctionCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MainCourseTabPhoneFragmentAiFunctionCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (CardView) bindings[0];
        // Clears the tag mapBindings read from this view, now that the view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
        // Variable id 10 is the only one handled; other ids return false without effect.
        if (10 == variableId) {
            setAiFunctionItem((MainCourseTabData.AiFunctionData.Item) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAiFunctionItem(@Nullable MainCourseTabData.AiFunctionData.Item AiFunctionItem) {
        this.mAiFunctionItem = AiFunctionItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same property id 10 that setVariable accepts, so observers of this binding hear
        // about the new item.
        notifyPropertyChanged(10);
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
            // Copying and zeroing the bits under the lock means a setter call during this pass
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String aiFunctionItemTitle = null;
        MainCourseTabData.AiFunctionData.Item aiFunctionItem = mAiFunctionItem;
        java.lang.String aiFunctionItemShowUrl = null;
        java.lang.String aiFunctionItemDesc = null;

        // Example: after construction the bits are 0x2, and a setter call makes them 0x3; 0x3 &
        // 0x3 is nonzero, so the item is read and the views are updated.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves all three strings null, so both texts are set to null and the
                // image helper gets a null url.
                if (aiFunctionItem != null) {
                    // read aiFunctionItem.title
                    aiFunctionItemTitle = aiFunctionItem.getTitle();
                    // read aiFunctionItem.showUrl
                    aiFunctionItemShowUrl = aiFunctionItem.getShowUrl();
                    // read aiFunctionItem.desc
                    aiFunctionItemDesc = aiFunctionItem.getDesc();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoaderHelper.loadImageBinding(this.mboundView1, aiFunctionItemShowUrl, null, 0.0f, false);
            TextViewBindingAdapter.setText(this.mboundView2, aiFunctionItemTitle);
            TextViewBindingAdapter.setText(this.mboundView3, aiFunctionItemDesc);
        }
    }
    /* flag mapping
        flag 0 (0x1L): aiFunctionItem
        flag 1 (0x2L): null
    flag mapping end*/
}
