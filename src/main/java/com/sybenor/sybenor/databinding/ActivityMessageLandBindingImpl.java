/*
 * Pushes four LiveData values from a MessageActivityViewModel (title, right-side action text, its
 * color and its visibility) into the CustomTitleBar of the landscape message layout. setViewModel,
 * invalidateAll and the LiveData change callbacks each set bits in mDirtyFlags under the instance
 * lock and then lead to a rebind. executeBindings takes and clears those bits in one locked step.
 * It then re-reads and re-observes only the LiveData whose bits are set, and applies just those
 * values to the title bar.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class ActivityMessageLandBindingImpl extends ActivityMessageLandBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the two frame containers are listed here, in slots 2 and 3; the constructor still
        // reads the root layout from bindings[0] and the title bar from bindings[1].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_messagetype_container, 2);
        sViewsWithIds.put(R.id.fragment_messagelist_container, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMessageLandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 is the highest slot, 3, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMessageLandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count, one per observed LiveData slot 0 to 3 handled in
        // onFieldChange; the casts take bindings[3] before bindings[2] to match the parent
        // constructor's order.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (com.sybenor.sybenor.common.titlebar.CustomTitleBar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBar.setTag(null);
        setRootTag(root);
        // Setting bit 0x20 makes the first executeBindings run every branch, because 0x20 is
        // inside each mask: 0x20 & 0x31, 0x20 & 0x32, 0x20 & 0x34 and 0x20 & 0x38 are all
        // non-zero.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, dropping other pending bits, which is harmless
                // because 0x20 alone already selects every read-and-apply branch.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 42 is the variable id of viewModel; any other id leaves the binding untouched and
        // returns false so the caller knows it was not accepted.
        if (42 == variableId) {
            setViewModel((com.sybenor.sybenor.message.viewmodel.MessageActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.message.viewmodel.MessageActivityViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in all four masks, so a new view model (even null) re-reads every
            // LiveData; with null the reads yield null, observers are dropped and the title bar
            // gets null text, color 0 and visibility false.
            mDirtyFlags |= 0x10L;
        }
        // Listeners of property 42 are told before the rebind is scheduled.
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0
        // visibility, 1 action text, 2 action color, 3 title; unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeActionVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeActionStr((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeActionStrColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelActionVisible, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; only bit 0x1 is set, so the next pass
        // refreshes visibility alone, and returning true reports the binding dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActionStr(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelActionStr, int fieldId) {
        // Sets only bit 0x2, so only the right-side text is re-read and re-applied.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActionStrColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelActionStrColor, int fieldId) {
        // Sets only bit 0x4, so only the right-side text color is re-read and re-applied.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        // Sets only bit 0x8, so only the middle title is re-read and re-applied.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a change arriving while views are being
        // updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelActionStrGetValue = null;
        int viewModelActionStrColorGetValue = 0;
        boolean viewModelActionVisibleGetValue = false;
        com.sybenor.sybenor.message.viewmodel.MessageActivityViewModel viewModel = this.viewModel;
        java.lang.String viewModelTitleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelActionStr = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelActionStrColor = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelActionVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;

        // 0x3f is the union of all six flag bits.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is the visibility bit 0x1 plus the view model bit 0x10 plus the invalidate bit
            // 0x20; if only the title changed, dirtyFlags is 0x8 and 0x8 & 0x31 is 0, so this
            // block is skipped.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionVisible
                        viewModelActionVisible = viewModel.getActionVisible();
                    }
                    // Registering even when the LiveData is null releases whatever was observed in
                    // slot 0 before, so an old view model's LiveData stops marking this binding
                    // dirty.
                    updateLiveDataRegistration(0, viewModelActionVisible);


                    // safeUnbox turns a null Boolean into false, so an unset value hides the
                    // action text.
                    if (viewModelActionVisible != null) {
                        // read viewModel.actionVisible.getValue()
                        viewModelActionVisibleGetValue = ViewDataBinding.safeUnbox(viewModelActionVisible.getValue());
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionStr
                        viewModelActionStr = viewModel.getActionStr();
                    }
                    updateLiveDataRegistration(1, viewModelActionStr);


                    if (viewModelActionStr != null) {
                        // read viewModel.actionStr.getValue()
                        viewModelActionStrGetValue = viewModelActionStr.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionStrColor
                        viewModelActionStrColor = viewModel.getActionStrColor();
                    }
                    updateLiveDataRegistration(2, viewModelActionStrColor);


                    // safeUnbox turns a null Integer into 0, which is what setRightTextColor then
                    // receives.
                    if (viewModelActionStrColor != null) {
                        // read viewModel.actionStrColor.getValue()
                        viewModelActionStrColorGetValue = ViewDataBinding.safeUnbox(viewModelActionStrColor.getValue());
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateLiveDataRegistration(3, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.getValue()
                        viewModelTitleGetValue = viewModelTitle.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x38L) != 0) {

            // Runs for bits 0x8, 0x10 or 0x20; a null title value is passed through unchanged.
            this.titleBar.setMiddleTitle(viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.titleBar.setRightTextColor(viewModelActionStrColorGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Uses the same 0x31 mask as the read step, so the value applied is always the one
            // just read, never the false default.
            this.titleBar.setRightTextVisible(viewModelActionVisibleGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.titleBar.setRightTitle(viewModelActionStrGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.actionVisible
        flag 1 (0x2L): viewModel.actionStr
        flag 2 (0x4L): viewModel.actionStrColor
        flag 3 (0x8L): viewModel.title
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
