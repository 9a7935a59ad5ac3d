/*
 * Renders one option of the header pop-up from a MainStudyPracticeHeaderOptionItem. It sets the
 * title text, and it picks a background and text colour from the option data's selected state. A
 * click on the row goes to the item's onItemClick. setOption and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings copies and clears them under the lock, and
 * when bit 0x1 (new option) or 0x2 (full invalidation) is set, it recomputes every value and
 * writes all four view properties together. The selected state is read as a plain value, so a
 * change to it shows only after setOption or invalidateAll runs again.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class MainStudyPracticeHeaderPopwindowItemBindingImpl extends MainStudyPracticeHeaderPopwindowItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; mapBindings fills index 0 with the root and index 1 with the
        // title from the layout itself.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OptionClickListener mOptionOnClickAndroidViewViewOnClickListener;

    public MainStudyPracticeHeaderPopwindowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, one for the root layout and one for the title view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MainStudyPracticeHeaderPopwindowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields: the option's data is read as plain values and is not observed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.headerOptionTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        // Only variable id 32 is accepted; any other id returns false.
        if (32 == variableId) {
            setOption((com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOption(@Nullable com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem Option) {
        this.option = Option;
        synchronized(this) {
            // Bit 0x1 falls in the 0x3 mask, so a new option rewrites the title, colour,
            // background and click handler in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String optionDataOptionTitle = null;
        android.graphics.drawable.Drawable headerOptionTitleAndroidDrawableHeaderOptionTitleContextGetDrawableR_drawable_main_study_practice_header_option_selected_bg = null;
        boolean optionDataSelectedState = false;
        int optionTitleTextColor = 0;
        OptionClickListener optionOnClickAndroidViewViewOnClickListener = null;
        com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeHeaderOption optionData = null;
        com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem option = this.option;

        // The listener is created once and reused by this binding; setValue returns null for a
        // null option, so setOnClick then receives null and the row has no click handler.
        if ((dirtyFlags & 0x3L) != 0) {


            // read OptionClickListener
            optionOnClickAndroidViewViewOnClickListener = (((mOptionOnClickAndroidViewViewOnClickListener == null) ? (mOptionOnClickAndroidViewViewOnClickListener = new OptionClickListener()) : mOptionOnClickAndroidViewViewOnClickListener).setValue(option));


                if (option != null) {
                    // read option.data
                    optionData = option.getMData();
                }


                // A null option or null data leaves the title null and the state false, so the row
                // renders as unselected with no text.
                if (optionData != null) {
                    // read option.data.selectedState
                    optionDataSelectedState = optionData.getSelected();
                    // read option.data.optionTitle
                    optionDataOptionTitle = optionData.getTitle();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(optionDataSelectedState) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read option.data.selectedState ? androidx.appcompat.content.res.AppCompatResources.getDrawable(headerOptionTitle.getContext(), R.drawable.main_study_practice_header_option_selected_bg) : null
                headerOptionTitleAndroidDrawableHeaderOptionTitleContextGetDrawableR_drawable_main_study_practice_header_option_selected_bg = ((optionDataSelectedState) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(headerOptionTitle.getContext(), R.drawable.main_study_practice_header_option_selected_bg)) : (null));
                // selected: 0xFF333333, normal: 0xFF666666
                optionTitleTextColor = ((optionDataSelectedState) ? (-13421773) : (-10066330));
        }
        // Example: selected true gives the selected_bg drawable and the first colour; selected
        // false gives a null background, which removes a drawable left from an earlier selected
        // binding, and the second colour.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.headerOptionTitle, headerOptionTitleAndroidDrawableHeaderOptionTitleContextGetDrawableR_drawable_main_study_practice_header_option_selected_bg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerOptionTitle, optionDataOptionTitle);
            this.headerOptionTitle.setTextColor(optionTitleTextColor);
            // Registered on the root layout rather than on the title, so the whole row's root is
            // the click target; the false argument is passed through to the app's own setOnClick
            // adapter.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView0, optionOnClickAndroidViewViewOnClickListener, false);
        }
    }
    // Listener Stub Implementations
    public static class OptionClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem value;
        public OptionClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem value) {
            this.value = value;
            // Returning null for a null item keeps a listener with nothing to call from being
            // installed.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls the item stored at the last setValue.
            this.value.onItemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
