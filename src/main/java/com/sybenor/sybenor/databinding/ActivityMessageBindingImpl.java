/*
 * Concrete binding that shows three LiveData values from MessageActivityViewModel on the title
 * bar: the title, the right-hand text and that text's color. Each LiveData has a local field index
 * and a dirty bit: actionStr uses 0 and 0x1, actionStrColor 1 and 0x2, title 2 and 0x4.
 * setViewModel sets 0x8, and invalidateAll sets 0x10. onFieldChange turns a LiveData change into
 * its bit. executeBindings re-reads, re-registers and applies only the values whose bit, or the
 * model or full-refresh bit, is set.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.titlebar.CustomTitleBar;
import com.sybenor.sybenor.message.viewmodel.MessageActivityViewModel;

public class ActivityMessageBindingImpl extends ActivityMessageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the container is found by id, at slot 2; the root and title bar are found by
        // binding tags at slots 0 and 1.
        sViewsWithIds.put(R.id.fragment_message_container, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are reserved here, matching the three LiveData values tracked through
        // updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (FrameLayout) bindings[2]
            , (CustomTitleBar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Title bar tag is cleared since it was located by binding tag, not by id.
        this.titleBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 belongs to all three masks used in executeBindings, so a full refresh
                // recomputes every title bar value.
                mDirtyFlags = 0x10L;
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
        // Only variable id 42 is this layout's model; other ids return false.
        boolean variableSet = true;
        if (42 == variableId) {
            setViewModel((MessageActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MessageActivityViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelActionStr((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelActionStrColor((MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a change of the whole value, marks bit 0x1 and returns true; any other field
     * id is ignored.
     */
    private boolean onChangeViewModelActionStr(MutableLiveData<String> viewModelActionStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelActionStrColor(MutableLiveData<Integer> viewModelActionStrColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(MutableLiveData<String> viewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
            mDirtyFlags = 0;
        }
        String viewModelTitleValue = null;
        int viewModelActionStrColorValue = 0;
        String viewModelActionStrValue = null;
        MutableLiveData<Integer> viewModelActionStrColor = null;
        MutableLiveData<String> viewModelTitle = null;
        MessageActivityViewModel viewModel = this.viewModel;
        MutableLiveData<String> viewModelActionStr = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            // Mask 0x19 is the full-refresh bit 0x10, the model bit 0x8 and actionStr's own bit
            // 0x1.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.actionStr
                        viewModelActionStr = viewModel.getActionStr();
                    }
                    // Registering under index 0 even with null swaps observation to the current
                    // LiveData and drops any earlier one, so a replaced model stops driving this
                    // view.
                    updateLiveDataRegistration(0, viewModelActionStr);
                    if (viewModelActionStr != null) {
                        viewModelActionStrValue = viewModelActionStr.getValue();
                    }
            }
            // Mask 0x1a combines 0x10, 0x8 and the color bit 0x2.
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.actionStrColor
                        viewModelActionStrColor = viewModel.getActionStrColor();
                    }
                    updateLiveDataRegistration(1, viewModelActionStrColor);
                    // A missing LiveData or a null value unboxes to 0, so the color passed on is 0
                    // in that case.
                    viewModelActionStrColorValue = ViewDataBinding.safeUnbox(viewModelActionStrColor != null ? viewModelActionStrColor.getValue() : null);
            }
            // Mask 0x1c combines 0x10, 0x8 and the title bit 0x4.
            if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateLiveDataRegistration(2, viewModelTitle);
                    if (viewModelTitle != null) {
                        viewModelTitleValue = viewModelTitle.getValue();
                    }
            }
        }
        // Each setter reuses the same mask as its read branch, so a value is pushed only when it
        // was actually recomputed; a null title or text is passed through as null.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.titleBar.setMiddleTitle(viewModelTitleValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.titleBar.setRightTextColor(viewModelActionStrColorValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.titleBar.setRightTitle(viewModelActionStrValue);
        }
    }
}
