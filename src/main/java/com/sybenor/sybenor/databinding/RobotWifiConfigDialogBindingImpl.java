/*
 * Concrete binding for the Wi-Fi config dialog layout, where no view has a binding expression.
 * viewIdMap finds all thirteen child views by id and the root sits in slot 0. The constructor
 * passes them to the base class with zero observed fields. setViewModel only stores the model and
 * executeBindings only clears the dirty bits, so binding never changes a view.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class RobotWifiConfigDialogBindingImpl extends RobotWifiConfigDialogBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    
    /**
     * Maps each child view id to its slot, 1–13, in a 14-slot array whose slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;
    
    @NonNull
    private final ConstraintLayout rootLayout;
    
    /**
     * Only the constructor's -1 and invalidateAll's 0x2 ever set this value, and executeBindings
     * resets it to 0.
     */
    private long pendingBindings;
    
    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.titleView1, 1);
        viewIdMap.put(R.id.titleView2, 2);
        viewIdMap.put(R.id.closeView, 3);
        viewIdMap.put(R.id.closeImage, 4);
        viewIdMap.put(R.id.wifiSSIDLayout, 5);
        viewIdMap.put(R.id.ssidImage, 6);
        viewIdMap.put(R.id.chooseWifiBtn, 7);
        viewIdMap.put(R.id.ssidInput, 8);
        viewIdMap.put(R.id.wifiPwdLayout, 9);
        viewIdMap.put(R.id.pwdImage, 10);
        viewIdMap.put(R.id.showPwd, 11);
        viewIdMap.put(R.id.pwdInput, 12);
        viewIdMap.put(R.id.nextBtn, 13);
    }
    
    public RobotWifiConfigDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root plus the thirteen mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewIdMap));
    }
    
    private RobotWifiConfigDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (com.sybenor.sybenor.widget.CustomEditText) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.sybenor.sybenor.widget.CustomEditText) bindings[8]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[1]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            );
        // All bits are set only until invalidateAll below replaces the value with 0x2.
        this.pendingBindings = -1L;
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 only makes hasPendingBindings report true until executeBindings clears it.
                pendingBindings = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingBindings != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 118 is accepted. Any other id leaves the binding unchanged and returns
        // false.
        if (118 == variableId) {
            // An argument of another type throws ClassCastException. Null clears the stored model.
            setViewModel((com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel ViewModel) {
        // Stores the model without setting a bit, notifying or requesting a rebind.
        // executeBindings reads nothing from it, so no view would change anyway.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable fields are registered, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bits is the whole binding pass, since no view depends on a variable.
            pendingBindings = 0;
        }
    }
}
