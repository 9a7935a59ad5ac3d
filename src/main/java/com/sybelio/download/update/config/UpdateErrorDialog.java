/*
 * Shows why an upgrade failed and hands the user's choice, by index, to one listener. The message
 * is kept in a field, so setErrorInfo works both before and after the dialog's views exist.
 */
package com.sybelio.download.update.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybelio.framework.R;
import com.sybelio.utils.Utils;

/**
 * Tells that the upgrade failed and offers to retry (index 0) or give up (index 1).
 */
public class UpdateErrorDialog extends Dialog {

    public interface OnClickBtnDialogListener {
        void onClickBtnListener(int index);
    }

    private OnClickBtnDialogListener mListener;
    private TextView mMessageView;
    private String mErrorInfo;

    /**
     * Only an Activity context becomes the owner activity. Any other context leaves the dialog
     * without one.
     */
    public UpdateErrorDialog(Context context) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framework_update_error_dialog);
        mMessageView = (TextView) findViewById(R.id.framework_update_error_message);
        findViewById(R.id.framework_update_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry closes the dialog first and then reports 0. The listener therefore runs
                // after the cancel, and after any cancel listener set on the Dialog.
                cancel();
                if (mListener != null) {
                    mListener.onClickBtnListener(0);
                }
            }
        });
        findViewById(R.id.framework_update_give_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Give up reports 1 while the dialog is still showing, and only then closes it.
                // This is the reverse of the retry order.
                if (mListener != null) {
                    mListener.onClickBtnListener(1);
                }
                cancel();
            }
        });
        // Puts back the text that a setErrorInfo call stored before onCreate, when mMessageView
        // was still null.
        setErrorInfo(mErrorInfo);
    }

    public void setBtnDialogCallBack(OnClickBtnDialogListener listener) {
        mListener = listener;
    }

    /** The failure's text; empty shows a general failure message. */
    public void setErrorInfo(String errorInfo) {
        mErrorInfo = errorInfo;
        // Before onCreate the view is null. The text is then only stored, and onCreate shows it.
        if (mMessageView != null) {
            mMessageView.setText(Utils.isStringEmpty(errorInfo) ? "更新失败" : errorInfo);
        }
    }
}
