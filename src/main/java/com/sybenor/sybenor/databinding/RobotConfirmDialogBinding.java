/*
 * Declares the binding for the robot_confirm_dialog layout. It holds the title, content and two
 * button views and offers inflate and bind factories that delegate to ViewDataBinding, using the
 * default binding component unless one is given.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class RobotConfirmDialogBinding extends ViewDataBinding {

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final FakeBoldTextView contentView;

    @NonNull
    public final FakeBoldTextView titleView;

    /**
     * _localFieldCount is the number of observable slots the concrete binding tracks; the views
     * arrive already cast, in this argument order.
     */
    protected RobotConfirmDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView cancelButton, TextView confirmButton, FakeBoldTextView contentView,
        FakeBoldTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.contentView = contentView;
        this.titleView = titleView;
    }

    @NonNull
    public static RobotConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component set through DataBindingUtil as the default, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RobotConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.robot_confirm_dialog and returns the binding created for it;
        // attachToRoot decides whether the inflated view is added to root.
        return ViewDataBinding.<RobotConfirmDialogBinding>inflateInternal(inflater, R.layout.robot_confirm_dialog, root, attachToRoot, component);
    }

    @NonNull
    public static RobotConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RobotConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent and no attachment, no parent layout params are applied to the inflated
        // root.
        return ViewDataBinding.<RobotConfirmDialogBinding>inflateInternal(inflater, R.layout.robot_confirm_dialog, null, false, component);
    }

    public static RobotConfirmDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RobotConfirmDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding registered for robot_confirm_dialog, so view should be the root of
        // that layout.
        return (RobotConfirmDialogBinding)bind(component, view, R.layout.robot_confirm_dialog);
    }
}
