/*
 * Base for dialogs shown in the middle of the screen. Subclasses supply a layout and bindViews.
 * onCreateDialog creates a title-less Dialog, inflates that layout and binds it. onActivityCreated
 * then sizes the window with applyPhoneOrPadWidth(0.72, 0.3) and sets outside-touch and back-key
 * behaviour through the optional OutsideTouchListener. Each width helper applies the same window
 * setup: center gravity, zero decor padding, wrap-content height, the common animation style and a
 * 0.7 dim behind.
 */
package com.sybenor.sybenor.widget.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;

public abstract class BaseCenterDialogFragment extends BaseDialogFragment {


    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void bindViews(View view);

    /**
     * When null, onActivityCreated lets outside touches cancel and installs no key listener.
     */
    OutsideTouchListener outsideListener;

    /**
     * 按返回键时是否隐藏dialog
     */
    private boolean handleBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the key. Back is swallowed when the listener answers false, and
        // reaches the dialog's default handling when it answers true. This runs for both key down
        // and key up, and is installed only when outsideListener is non-null.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return !outsideListener.onOutsideTouch();
        }
        return false;
    }

    /**
     * 调整Dialog 宽度
     *
     * @param horizontalMargin 左右边距，单位dp
     */
    protected void applyDialogWidth(float horizontalMargin) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);

            // 竖屏
            if (requireActivity().getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                // The margin is subtracted once from the short side: 1080 px minus 32 dp at
                // density 3 (96 px) gives 984 px. Landscape ignores the margin and takes half, 540
                // px.
                wlp.width = DisplayUtils.getScreenShortSide(requireActivity())
                        - DisplayUtils.dpToPx(requireActivity(), horizontalMargin);
            } else {
                wlp.width = DisplayUtils.getScreenShortSide(requireActivity()) / 2;
            }

            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wlp.windowAnimations = R.style.dialog_common;
            wlp.dimAmount = 0.7F;
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
        }
    }

    /**
     * 调整Dialog 宽度(竖屏以及横屏不同)
     *
     * @param phoneHorizontalMargin 竖屏时左右边距，单位dp
     * @param padHorizontalMargin   横屏时宽度占屏幕比例
     */
    protected void applyDialogWidthWithPad(float phoneHorizontalMargin, float padHorizontalMargin) {

        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);

            // 竖屏
            if (requireActivity().getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                wlp.width = DisplayUtils.getScreenShortSide(requireActivity())
                        - DisplayUtils.dpToPx(requireActivity(), phoneHorizontalMargin);
            } else {
                // In landscape the second argument is a fraction of the short side, not a margin:
                // 0.5 on a 1080 px side gives 540 px.
                wlp.width = (int) (DisplayUtils.getScreenShortSide(requireActivity()) * padHorizontalMargin);
            }

            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wlp.windowAnimations = R.style.dialog_common;
            wlp.dimAmount = 0.7F;
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
        }
    }

    /**
     * 将dialog宽度设置成屏幕的几分之几(phone以及pad不同)
     *
     * @param phoneHorizontalMargin dialog phone提示框宽度位屏幕比例
     * @param padHorizontalMargin   dialog pad提示框宽度位屏幕比例
     */
    protected void applyPhoneOrPadWidth(float phoneHorizontalMargin, float padHorizontalMargin) {
        // Both arguments are fractions of the short side, chosen by DisplayUtils.isPad rather than
        // by orientation. The int cast truncates, e.g. 1080 * 0.72 = 777.6 becomes 777.
        if (null != getDialog() && null != getDialog().getWindow()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);

            // phone
            if (!DisplayUtils.isPad(requireActivity())) {
                wlp.width = (int) (DisplayUtils.getScreenShortSide(requireActivity()) * phoneHorizontalMargin);
            } else {
                //pad设置
                wlp.width = (int) (DisplayUtils.getScreenShortSide(requireActivity()) * padHorizontalMargin);
            }

            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wlp.windowAnimations = R.style.dialog_common;
            wlp.dimAmount = 0.7F;
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
        }
    }

    /**
     * 设置指定Window的宽度
     *
     * @param horizontalMarginInPercent 宽按照屏幕的百分比设置
     */
    protected void applyWindowWidth(Window wind, float horizontalMarginInPercent) {
        // Works on any window passed in, not only this fragment's dialog; a null window is
        // ignored.
        if (wind != null) {
            WindowManager.LayoutParams wlp = wind.getAttributes();
            wind.setGravity(Gravity.CENTER);
            wind.getDecorView().setPadding(0, 0, 0, 0);
            wlp.width = (int) (DisplayUtils.getScreenShortSide(requireActivity()) * horizontalMarginInPercent);
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wlp.windowAnimations = R.style.dialog_common;
            wlp.dimAmount = 0.7F;
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wind.setAttributes(wlp);
        }
    }

    public void setOutsideListener(OutsideTouchListener outsideListener) {
        this.outsideListener = outsideListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // There is no dialog when the fragment is not shown as one, so nothing is configured.
        if (dialog == null) {
            return;
        }
        // Runs after the dialog and its window exist. A subclass calling another width helper
        // later overrides this size, since the last setAttributes wins.
        applyPhoneOrPadWidth(0.72f, 0.3f);
        dialog.setCancelable(true);
        if (outsideListener != null) {
            // The listener is asked only once here for outside touches, but handleBackKey asks it
            // on every key event, so later changes in its answer affect only the back key.
            dialog.setCanceledOnTouchOutside(outsideListener.onOutsideTouch());
            dialog.setOnKeyListener(this::handleBackKey);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.confirm_dialog);

        // 去掉标题栏，必须写在setContentView()之前，否则会报错。
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // If inflation or bindViews throws, dismissal is requested and the dialog is still
        // returned, possibly without content.
        try {
            View view = inflater.inflate(getLayoutResId(), null);
            dialog.setContentView(view);
            bindViews(view);
        } catch (Exception e) {
            dismissAllowingStateLoss();
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * True lets outside touches and back cancel the dialog; false keeps it open against both.
     */
    public interface OutsideTouchListener {
        boolean onOutsideTouch();
    }
}
