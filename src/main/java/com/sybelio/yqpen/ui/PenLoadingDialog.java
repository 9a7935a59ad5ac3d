/*
 * Shows a low-priority loading dialog on a transparent window with optional message text. Every
 * constructor funnels into the five-argument one, which only stores the message and the
 * outside-touch flag. onCreate later inflates the layout and applies both values. The cancel,
 * dismiss and show overrides only delegate to BaseDialog.
 */
package com.sybelio.yqpen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybelio.utils.Utils;
import com.sybelio.view.dialogs.BaseDialog;
import com.sybelio.view.dialogs.DialogPriority;
import com.sybelio.yqpen.R;

public class PenLoadingDialog extends BaseDialog {

    private Context mContext;
    private TextView mLoadingDialogMsgTextView;
    private String mProgressDialogMsg;
    private boolean mIsCancelableOnTouchOut;

    public PenLoadingDialog(Context context) {
        // Default form: no message, outside touches do not cancel, no cancel listener.
        this(context, R.style.pen_loading_dialog, null, false, null);
    }

    public PenLoadingDialog(Context context, String progressDialogMsg, DialogInterface.OnCancelListener onCancelListener) {
        this(context, R.style.pen_loading_dialog, progressDialogMsg, onCancelListener);
    }

    public PenLoadingDialog(Context context, int theme, String progressDialogMsg, DialogInterface.OnCancelListener onCancelListener) {
        this(context, theme, progressDialogMsg, false, onCancelListener);
    }


    public PenLoadingDialog(Context context, int theme, String progressDialogMsg, boolean isCancelableOnTouchOut, DialogInterface.OnCancelListener onCancelListener) {
        super(context, theme, DialogPriority.LOW);
        // Color 0 is fully transparent, so only the layout's own content is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mContext = context;
        mProgressDialogMsg = progressDialogMsg;
        mIsCancelableOnTouchOut = isCancelableOnTouchOut;
        if (onCancelListener != null) {
            setOnCancelListener(onCancelListener);
        }
    }


    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yqpen_loading_dialog);
        this.setCanceledOnTouchOutside(mIsCancelableOnTouchOut);
        mLoadingDialogMsgTextView = (TextView) findViewById(R.id.tvLoadingText);
        // When the message is empty, the text view keeps whatever visibility the layout declares.
        if (!Utils.isStringEmpty(mProgressDialogMsg)) {
            mLoadingDialogMsgTextView.setVisibility(View.VISIBLE);
            mLoadingDialogMsgTextView.setText(mProgressDialogMsg);
        }
        // The cast requires the constructor's context to be an Activity; any other Context throws
        // ClassCastException here when the dialog is created.
        setOwnerActivity((Activity) mContext);
    }

    @Override
    public void show() {
        super.show();
    }
}
