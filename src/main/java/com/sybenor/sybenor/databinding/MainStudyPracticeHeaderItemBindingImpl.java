/*
 * Binds a header row to a StudyPracticeDelegate: the title text follows the delegate's title
 * LiveData, and a click on the row's root layout goes to the delegate's onHeaderClick. Changes
 * arrive through setDelegate or through the observed LiveData. Each change sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later reads and clears those bits under the
 * instance lock and updates only the views whose bits are set. Bit 0x1 marks a title change, 0x2 a
 * new delegate and 0x4 a full invalidation.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class MainStudyPracticeHeaderItemBindingImpl extends MainStudyPracticeHeaderItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only headerArrow is looked up by id, and it lands at index 2 of the bindings array;
        // mapBindings fills index 0 (root layout) and index 1 (title view) from the layout itself.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerArrow, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private DelegateClickListener mDelegateOnClickAndroidViewViewOnClickListener;

    public MainStudyPracticeHeaderItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped because the layout yields three views: root, title and arrow.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MainStudyPracticeHeaderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, matching the single LiveData slot 0 used
        // by updateLiveDataRegistration in executeBindings.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.headerTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills the title and sets the click
        // handler even before any delegate is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough here, because 0x4 lies inside both masks
                // 0x7 and 0x6, so the next pass refreshes every view.
                mDirtyFlags = 0x4L;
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
        // Only variable id 109 is accepted; any other id returns false so the caller knows this
        // layout has no such variable.
        if (109 == variableId) {
            setDelegate((com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDelegate(@Nullable com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate Delegate) {
        this.mDelegate = Delegate;
        synchronized(this) {
            // Bit 0x2 falls in both masks, so a new delegate re-reads the title source and
            // rebuilds the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(androidx.lifecycle.MutableLiveData<java.lang.String> Delegate0HeaderTitle, int fieldId) {
        // Only fieldId 0, a change of the LiveData's value, marks the binding dirty; other ids
        // return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared inside the lock, so a change that arrives during the
            // pass sets fresh bits and schedules another pass.
            mDirtyFlags = 0;
        }
        java.lang.String delegateHeaderTitleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> delegateHeaderTitle = null;
        DelegateClickListener delegateOnClickAndroidViewViewOnClickListener = null;
        com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate delegate = this.mDelegate;

        if ((dirtyFlags & 0x7L) != 0) {



                if (delegate != null) {
                    // read delegate.headerTitle
                    delegateHeaderTitle = delegate.getMHeaderTitle();
                }
                // Runs even when the delegate is null and then passes null, so slot 0 stops
                // observing the LiveData of a previous delegate.
                updateLiveDataRegistration(0, delegateHeaderTitle);


                if (delegateHeaderTitle != null) {
                    // read delegate.headerTitle.getValue()
                    delegateHeaderTitleGetValue = delegateHeaderTitle.getValue();
                }
        }
        // Example: a title emission sets only 0x1; 0x1 & 0x7 is non-zero, so the text updates, but
        // 0x1 & 0x6 is zero, so the listener is left as it is.
        if ((dirtyFlags & 0x6L) != 0) {

                // The listener object is created once and reused; with a null delegate the local
                // listener stays null and setOnClick receives null.
                if (delegate != null) {
                    // read (View v) -> Delegate.onHeaderClick(v)
                    delegateOnClickAndroidViewViewOnClickListener = (((mDelegateOnClickAndroidViewViewOnClickListener == null) ? (mDelegateOnClickAndroidViewViewOnClickListener = new DelegateClickListener()) : mDelegateOnClickAndroidViewViewOnClickListener).setValue(this.mDelegate));
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null title, from a missing delegate or an unset LiveData, is passed through
            // unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTitle, delegateHeaderTitleGetValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView0, delegateOnClickAndroidViewViewOnClickListener, false);
        }
    }
    // Listener Stub Implementations
    public static class DelegateClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate value;
        /**
         * Returns null instead of this when value is null, so a listener with no delegate to call
         * is never handed to the view.
         */
        public DelegateClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls the delegate stored at the last setValue.
            this.value.onHeaderClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
