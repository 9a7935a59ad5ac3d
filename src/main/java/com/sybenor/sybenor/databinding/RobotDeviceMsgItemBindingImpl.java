/*
 * Binds one message setting row: a switch and a bold-styled title. It maps three view slots,
 * creates one checked-change listener with source id 1, and schedules a first bind.
 * executeBindings acts only on the invalidate bit 0x4, when it attaches that listener to the
 * switch and sets the title to fake bold. When the switch is toggled, onCheckedChange reads the
 * current message item at that moment and passes the event on, so a new item takes effect on the
 * next toggle without a rebind. setMsgSetInfo only stores its value.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RobotDeviceMsgItemBindingImpl extends RobotDeviceMsgItemBinding implements com.sybenor.sybenor.generated.callback.CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With a null id map, all three views are found by the slots tagged in the layout rather
        // than by view id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mboundView1CompoundButtonCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener;

    public RobotDeviceMsgItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 covers the root (slot 0), the title (slot 1) and the switch (slot 2).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RobotDeviceMsgItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Switch) bindings[2]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.msgSwitch.setTag(null);
        this.msgTitle.setTag(null);
        setRootTag(root);
        // listeners
        mboundView1CompoundButtonCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = new com.sybenor.sybenor.generated.callback.CheckedChangeListener(this, 1);
        // The listener above has to exist before this call, because the first binding pass
        // attaches it to the switch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x4 bit drives view work in executeBindings, so this value triggers the
                // listener and title setup.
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
        // 59 is the variable id for the message item and 9 is the one for the setting info. Any
        // other id returns false.
        if (59 == variableId) {
            setMsgItem((com.sybenor.sybenor.robot.viewmodel.RobotMsgFragmentViewModel.RobotDeviceMsgItem) variable);
        }
        else if (9 == variableId) {
            setMsgSetInfo((com.sybenor.sybenor.robot.model.RobotMsgSetInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMsgSetInfo(@Nullable com.sybenor.sybenor.robot.model.RobotMsgSetInfo MsgSetInfo) {
        // Stores the value only: it sets no dirty bit, sends no notification and requests no
        // rebind, so no view reads it here.
        this.mMsgSetInfo = MsgSetInfo;
    }
    @Override
    public void setMsgItem(@Nullable com.sybenor.sybenor.robot.viewmodel.RobotMsgFragmentViewModel.RobotDeviceMsgItem MsgItem) {
        this.mMsgItem = MsgItem;
        synchronized(this) {
            // Bit 0x1 is set and later cleared by executeBindings, but no view work depends on it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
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
            dirtyFlags = mDirtyFlags;
            // Copies the bits and clears them under the lock, so a setter call made during the
            // pass marks the next pass.
            mDirtyFlags = 0;
        }
        // Runs on the first pass and after invalidateAll. A pass started only by setMsgItem (bit
        // 0x1) does nothing.
        if ((dirtyFlags & 0x4L) != 0) {
            // The null third argument means no inverse-binding listener is attached, so the switch
            // state is not written back to any variable.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.msgSwitch, mboundView1CompoundButtonCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener, null);
            this.msgTitle.setTvIsFakeBold(true);
        }
    }
    // callback impls
    @Override
    public final void onCheckedChange(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // msgItem != null
        boolean msgItemJavaLangObjectNull = false;
        // msgItem
        com.sybenor.sybenor.robot.viewmodel.RobotMsgFragmentViewModel.RobotDeviceMsgItem msgItem = mMsgItem;



        // The field is read once into a local above. If the item is null, the toggle is ignored
        // instead of throwing.
        msgItemJavaLangObjectNull = (msgItem) != (null);
        if (msgItemJavaLangObjectNull) {




            // Passes the switch and its new checked state on to the item.
            msgItem.onSwitchCheckedChanged(callbackArg_0, callbackArg_1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): msgItem
        flag 2 (0x4L): null
        flag mapping end*/
}
