/*
 * Shows a low-priority progress dialog with an optional message and a spinning CustomProgressBar.
 * The constructor stores the message, the outside-touch flag and an optional cancel listener.
 * onCreate inflates the layout, applies those values, sets the spinner drawable and starts it.
 * dismiss and cancel log a line before delegating to the base class.
 */
package com.sybenor.sybenor.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.sybelio.library.views.CustomProgressBar;
import com.sybelio.logger.YrLogger;
import com.sybelio.view.dialogs.BaseDialog;
import com.sybelio.view.dialogs.DialogPriority;
import com.sybenor.sybenor.R;

/**
 * 显示进度提示框
 */
public class LoadingProgressDialog extends BaseDialog {

    private Context context;
    private String message; // 进度字符
    /**
     * 是否可以点击外部取消
     */
    private boolean cancelableOnTouchOutside;
    /**
     * 显示文字view
     */
    private TextView messageView;
    /**
     * 转动的进度条
     */
    private CustomProgressBar progressBar;

    public LoadingProgressDialog(Context context, int theme, String progressDialogMsg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, theme, DialogPriority.LOW);
        this.context = context;
        this.message = progressDialogMsg;
        // The constructor's cancelable argument controls only cancel on outside touch, applied in
        // onCreate; cancel by the back key is left to the base class.
        this.cancelableOnTouchOutside = cancelable;
        // A null listener is skipped rather than passed to setOnCancelListener.
        if (null != cancelListener) {
            setOnCancelListener(cancelListener);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 隐藏进度提示框
     */
    @Override
    public void dismiss() {
        YrLogger.i("DIALOG FACTORY", "DISMISSING PROGRESS DIALOG");
        super.dismiss();
    }

    /**
     * 隐藏进度提示框
     */
    @Override
    public void cancel() {
        YrLogger.i("DIALOG FACTORY", "CANCELING PROGRESS DIALOG");
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_loading_progress_dialog);
        setCanceledOnTouchOutside(cancelableOnTouchOutside);

        messageView = (TextView) findViewById(R.id.loading_view_text);
        progressBar = (CustomProgressBar) findViewById(R.id.loading_view_progressBar);

        // A null message keeps the text from the layout.
        if (null != message) {
            messageView.setText(message);
        }

        Resources res = context.getResources();
        // The drawable is set before startLoading so the spinner starts with it.
        Drawable d = res.getDrawable(R.drawable.normal_loading);
        progressBar.setIndeterminateDrawable(d);
        progressBar.startLoading();
        // context must be an Activity; the cast throws ClassCastException for any other context.
        setOwnerActivity((Activity) context);
        YrLogger.i("DIALOG FACTORY PROGRESS DIALOG", "BEFORE DISMISS THREAD START");
    }

}
