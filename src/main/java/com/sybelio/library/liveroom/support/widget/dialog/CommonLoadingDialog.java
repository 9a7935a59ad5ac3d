/*
 * A full-screen, low-priority loading dialog with a message, a loading image and an exit button
 * that finishes the owning Activity. The constructor sizes the window. onCreate inflates the
 * layout, wires the exit button, applies the back-key setting and finally calls an optional
 * CommonLoadingDialogLayout hook so callers can adjust the views. onCreate casts the context to
 * Activity to set the owner, so the context must be an Activity. onDetachedFromWindow drops the
 * context, the text view and the cancel listener.
 */
package com.sybelio.library.liveroom.support.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.baselibrary.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.utils.DialogUtil;
import com.sybelio.logger.YrLogger;
import com.sybelio.view.dialogs.DialogPriority;

public class CommonLoadingDialog extends CommonBaseDialog {
    /**
     * False by default: the exit button is invisible and the back key falls through to the default
     * Dialog handling.
     */
    private boolean supportKeycodeBack = false;

    private Context mContext;
    private String mProgressDialogMsg;
    private TextView mLoadingDialogMsgTextView;
    private ImageView mLoadingDialogImageView;
    private boolean mIsCancelableOnTouchOut;
    private CommonLoadingDialogLayout commonLoadingDialogLayout;
    private RelativeLayout live_loading_btn;
    private DialogInterface.OnCancelListener mCancelListener;

    public CommonLoadingDialog(Context context, int themeResId, String msg,
                               boolean cancelableOnTouchOut, DialogInterface.OnCancelListener cancelListener) {
        super(context, themeResId, DialogPriority.LOW);
        this.mContext = context;
        this.mProgressDialogMsg = msg;
        this.mIsCancelableOnTouchOut = cancelableOnTouchOut;
        this.mCancelListener = cancelListener;
        // A null listener is skipped, so no cancel listener is registered.
        if (cancelListener != null) {
            this.setOnCancelListener(cancelListener);
        }
        // The window already exists here because the Dialog constructor creates it.
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);

        //控制弹框在页面当中的位置
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding and MATCH_PARENT in both directions make the white window cover the
        // whole screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; //设置dialog宽度为屏幕的宽度
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * 设置是否响应用户按钮事件
     */
    public void setSupportKeycodeBack(boolean supported) {
        supportKeycodeBack = supported;
        // Before onCreate the button is null, so only the flag is stored and onCreate applies it.
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (live_loading_btn != null) {
            if (supportKeycodeBack) {
                live_loading_btn.setVisibility(View.VISIBLE);
            } else {
                live_loading_btn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void cancel() {
        YrLogger.i("DIALOG FACTORY", "CANCELING PROGRESS DIALOG");
        super.cancel();
    }

    @Override
    public void dismiss() {
        YrLogger.i("DIALOG FACTORY", "DISMISSING PROGRESS DIALOG");
        super.dismiss();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        LiveLog.d("onContentChanged", "============");

        // Applies the full-screen size again each time content is set, so the size still holds
        // after setContentView in onCreate.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.live_custom_loading_progress_dialog);

        this.setCanceledOnTouchOutside(mIsCancelableOnTouchOut);
        mLoadingDialogMsgTextView = (TextView) findViewById(R.id.live_loading_view_text);
        live_loading_btn = (RelativeLayout) findViewById(R.id.live_loading_btn);
        mLoadingDialogImageView = (ImageView) findViewById(R.id.live_loading_view);
        // A null message keeps the layout's default text.
        if (mProgressDialogMsg != null) {
            mLoadingDialogMsgTextView.setText(mProgressDialogMsg);
        }

        live_loading_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出当前界面
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    dismiss();
                    activity.finish();
                }
            }
        });

        if (supportKeycodeBack) {
            live_loading_btn.setVisibility(View.VISIBLE);
        } else {
            live_loading_btn.setVisibility(View.INVISIBLE);
        }

        ImageSupport.setBackgroundBitmapResource(mLoadingDialogImageView, R.drawable.course_room_loading);
        this.setOwnerActivity((Activity) mContext);
        YrLogger.i("DIALOG FACTORY PROGRESS DIALOG", "BEFORE DISMISS THREAD START");

        // The hook runs last, so it sees the views already configured and can override them.
        if (commonLoadingDialogLayout != null) {
            commonLoadingDialogLayout.onLayout(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores what onDetachedFromWindow dropped when the same dialog is shown again.
        if (mContext == null) {
            mContext = getOwnerActivity();
        }
        if (mLoadingDialogMsgTextView == null) {
            mLoadingDialogMsgTextView = (TextView) findViewById(R.id.live_loading_view_text);
        }
        if (mCancelListener != null) {
            this.setOnCancelListener(mCancelListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach and until the dialog is attached again, mContext is null, so the exit
        // button and the back key no longer finish anything: the instanceof check fails on null.
        mContext = null;
        mLoadingDialogMsgTextView = null;
        this.setOnCancelListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted only when support is on. Its ACTION_DOWN is consumed by
        // returning true, even when there is no Activity to finish.
        if (supportKeycodeBack && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            //退出当前界面
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                dismiss();
                activity.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DialogUtil.INSTANCE.hookHideNavigation(getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            DialogUtil.INSTANCE.hookHideNavigation(getWindow());
        }
    }

    /**
     * Takes effect only if set before onCreate, which runs on the first show. Returns this so it
     * can be chained.
     */
    public CommonLoadingDialog setCommonLoadingDialogLayout(CommonLoadingDialogLayout commonLoadingDialogLayout) {
        this.commonLoadingDialogLayout = commonLoadingDialogLayout;
        return this;
    }

    public interface CommonLoadingDialogLayout {
        void onLayout(CommonLoadingDialog dialog);
    }

    @Override
    public void show() {
        // Here super is CommonBaseDialog.show(), which goes through hookShow again before it
        // reaches BaseDialog.show().
        DialogUtil.INSTANCE.hookShow(this, new DialogUtil.Call() {
            @Override
            public void invoke() {
                CommonLoadingDialog.super.show();
            }
        });
    }
}
