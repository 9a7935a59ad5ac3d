/*
 * Binds one course label item to a single text view inside a ConstraintLayout, styling the label
 * by whether the item sits at adapter position 0. setLabelItem, or setVariable with id 119, stores
 * the item, sets bit 0x1 in mDirtyFlags and requests a rebind, while invalidateAll sets 0x2.
 * executeBindings later takes and clears those flags under the object lock. When either bit was
 * pending, it reads the item's position and text and writes background, text and colour onto
 * labelTextView. onFieldChange always returns false, so a change inside the item never triggers a
 * pass by itself; only setLabelItem or invalidateAll does.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class VisitorCourseFragmentCourseLabelItemBindingImpl extends VisitorCourseFragmentCourseLabelItemBinding {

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

    public VisitorCourseFragmentCourseLabelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: index 0 is the root ConstraintLayout and index 1 the
        // label text view, matching the casts in the private constructor. With sViewsWithIds null,
        // no view is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private VisitorCourseFragmentCourseLabelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.labelTextView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag links the root view to this binding once the bound views have had their tags
        // cleared.
        setRootTag(root);
        // Schedules the first pass, so the views show the null-item styling until an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending bits rather than adding to them, which is
                // harmless because executeBindings tests 0x1 and 0x2 together through the 0x3
                // mask.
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
        // Only variable id 119 is accepted; any other id leaves the binding unchanged and returns
        // false, so the caller can tell it was not handled.
        if (119 == variableId) {
            setLabelItem((com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorCourseLabelItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLabelItem(@Nullable com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorCourseLabelItem LabelItem) {
        this.mLabelItem = LabelItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear of the new item before executeBindings is scheduled.
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means a setter that runs during this pass
        // raises its bit on the fresh zero and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field/local variables
        com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorCourseLabelItem labelItem = mLabelItem;
        int labelItemAdapterPosition = 0;
        int labelItemTextColor = 0;
        java.lang.String labelItemLabel = null;
        android.graphics.drawable.Drawable labelItemIsFirstJavaLangObjectAndroidGraphicsDrawableDrawableLabelTextViewAndroidContentContextDrawableNewUserLabelBg = null;
        boolean labelItemIsFirst = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the position at 0, so it is styled as first: null gives
                // isFirst true, #FF135CFF text, the 1st-label background and null text. A position
                // of 4 gives #666666 and the stop-sale background.
                if (labelItem != null) {
                    // read labelItem.adapterPosition
                    labelItemAdapterPosition = labelItem.getAdapterPosition();
                    // read labelItem.label
                    labelItemLabel = labelItem.getMData();
                }


                // read labelItem.adapterPosition == 0
                labelItemIsFirst = (labelItemAdapterPosition) == (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(labelItemIsFirst) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read labelItem.adapterPosition == 0 ? #FF135CFF : #666666
                labelItemTextColor = labelItemIsFirst ? Color.parseColor("#FF135CFF"):Color.parseColor("#666666");
                // read labelItem.adapterPosition == 0 ? @drawable/course_new_user_vip_1st_label_bg : @drawable/course_new_user_vip_stop_sale_label_bg
                labelItemIsFirstJavaLangObjectAndroidGraphicsDrawableDrawableLabelTextViewAndroidContentContextDrawableNewUserLabelBg = labelItemIsFirst ? androidx.appcompat.content.res.AppCompatResources.getDrawable(labelTextView.getContext(), R.drawable.course_new_user_vip_1st_label_bg) : androidx.appcompat.content.res.AppCompatResources.getDrawable(labelTextView.getContext(), R.drawable.course_new_user_vip_stop_sale_label_bg);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The three view writes run only when bit 0x1 or 0x2 was pending; otherwise the views
            // keep their last values.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.labelTextView, labelItemIsFirstJavaLangObjectAndroidGraphicsDrawableDrawableLabelTextViewAndroidContentContextDrawableNewUserLabelBg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTextView, labelItemLabel);
            this.labelTextView.setTextColor(labelItemTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
