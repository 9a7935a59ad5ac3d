/*
 * Holds typed references to the thirteen views of the robot_wifi_config_dialog layout, plus a
 * bindable RobotAddFragmentViewModel. Every inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.robot_wifi_config_dialog. When no
 * component is passed, they fall back to DataBindingUtil's default component. The subclass
 * provides setViewModel, and getViewModel returns whatever was last stored.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel;
import com.sybenor.sybenor.widget.CustomEditText;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class RobotWifiConfigDialogBinding extends ViewDataBinding {
    @NonNull
    public final FakeBoldTextView chooseWifiBtn;

    @NonNull
    public final AppCompatImageView closeImage;

    @NonNull
    public final ConstraintLayout closeView;

    @NonNull
    public final FakeBoldTextView nextBtn;

    @NonNull
    public final AppCompatImageView pwdImage;

    @NonNull
    public final CustomEditText pwdInput;

    @NonNull
    public final AppCompatImageView showPwd;

    @NonNull
    public final AppCompatImageView ssidImage;

    @NonNull
    public final CustomEditText ssidInput;

    @NonNull
    public final FakeBoldTextView titleView1;

    @NonNull
    public final FakeBoldTextView titleView2;

    @NonNull
    public final ConstraintLayout wifiPwdLayout;

    @NonNull
    public final ConstraintLayout wifiSSIDLayout;

    /**
     * The subclass stores this in setViewModel. No view in the layout reads it during binding.
     */
    @Bindable
    protected RobotAddFragmentViewModel viewModel;

    /**
     * The parameter order must match the casts in the subclass constructor, which takes each view
     * from the bindings array by slot. The subclass passes 0 for _localFieldCount because it
     * observes no LiveData.
     */
    protected RobotWifiConfigDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FakeBoldTextView chooseWifiBtn, AppCompatImageView closeImage, ConstraintLayout closeView,
        FakeBoldTextView nextBtn, AppCompatImageView pwdImage, CustomEditText pwdInput,
        AppCompatImageView showPwd, AppCompatImageView ssidImage, CustomEditText ssidInput,
        FakeBoldTextView titleView1, FakeBoldTextView titleView2, ConstraintLayout wifiPwdLayout,
        ConstraintLayout wifiSSIDLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chooseWifiBtn = chooseWifiBtn;
        this.closeImage = closeImage;
        this.closeView = closeView;
        this.nextBtn = nextBtn;
        this.pwdImage = pwdImage;
        this.pwdInput = pwdInput;
        this.showPwd = showPwd;
        this.ssidImage = ssidImage;
        this.ssidInput = ssidInput;
        this.titleView1 = titleView1;
        this.titleView2 = titleView2;
        this.wifiPwdLayout = wifiPwdLayout;
        this.wifiSSIDLayout = wifiSSIDLayout;
    }

    public abstract void setViewModel(@Nullable RobotAddFragmentViewModel viewModel);

    /**
     * Null until setViewModel is called with a model.
     */
    @Nullable
    public RobotAddFragmentViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static RobotWifiConfigDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RobotWifiConfigDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload: the component goes straight to inflateInternal along with this layout's
     * id.
     */
    @NonNull
    @Deprecated
    public static RobotWifiConfigDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RobotWifiConfigDialogBinding>inflateInternal(inflater, R.layout.robot_wifi_config_dialog, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static RobotWifiConfigDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with a null root and attachToRoot false, so the root view's layout params are
        // not resolved against a container.
        return ViewDataBinding.<RobotWifiConfigDialogBinding>inflateInternal(inflater, R.layout.robot_wifi_config_dialog, null, false, component);
    }

    /**
     * Wraps an already inflated view, which must come from robot_wifi_config_dialog.
     */
    public static RobotWifiConfigDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RobotWifiConfigDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because bind resolves the binding class registered for this layout id.
        return (RobotWifiConfigDialogBinding)bind(component, view, R.layout.robot_wifi_config_dialog);
    }
}
